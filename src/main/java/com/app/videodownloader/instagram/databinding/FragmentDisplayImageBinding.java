/*
 * Binding for the fragment_display_image layout. It looks each view up once by id in the
 * constructor and exposes it as a final field. An id missing from the inflated layout leaves its
 * field null instead of failing here.
 */
package com.app.videodownloader.instagram.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.videodownloader.instagram.R;

public class FragmentDisplayImageBinding extends PlainBinding {

    public final ProgressBar downloadingProgress;
    public final CardView crdVideo;
    public final LinearLayout fragImageAdView;
    public final RecyclerView recyDisplayImage;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public FragmentDisplayImageBinding(Object component, View root) {
        super(component, root);
        downloadingProgress = root.findViewById(R.id.downloading_progress);
        crdVideo = root.findViewById(R.id.crd_video);
        fragImageAdView = root.findViewById(R.id.frag_image_ad_view);
        recyDisplayImage = root.findViewById(R.id.recy_display_image);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        // Runs after the lookups and tags the root view with this binding, so DataBindingUtil can
        // later find the binding from that view.
        setRootTag(root);
    }
}
