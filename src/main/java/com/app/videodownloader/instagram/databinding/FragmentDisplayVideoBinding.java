/*
 * Looks up the three views of fragment_display_video once and keeps them in final fields; an id
 * absent from the layout leaves its field null.
 */
package com.app.videodownloader.instagram.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.videodownloader.instagram.R;

public class FragmentDisplayVideoBinding extends PlainBinding {

    public final LinearLayout frag2AdView;
    public final RecyclerView recHistory;
    public final SwipeRefreshLayout swipeRefresh;

    public FragmentDisplayVideoBinding(Object component, View root) {
        super(component, root);
        frag2AdView = root.findViewById(R.id.frag2_ad_view);
        recHistory = root.findViewById(R.id.rec_history);
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        // Tags the root with this binding so it can be retrieved from the view.
        setRootTag(root);
    }
}
