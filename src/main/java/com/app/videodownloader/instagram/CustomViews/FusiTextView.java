/*
 * A TextView that adds nothing to AppCompatTextView; it only passes the context and XML attributes
 * on.
 */
package com.app.videodownloader.instagram.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FusiTextView extends AppCompatTextView {

    public FusiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
