// Stand-in for the StartApp ads SDK (an ad service, not rebuilt here; see README): the banner
// view. No ad is served, so it stays an empty frame.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
