/*
 * Binding for fragment_download_history that holds its pager and tab strip, both found by id when
 * the binding is built.
 */
package com.app.videodownloader.instagram.databinding;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.videodownloader.instagram.R;
import com.google.android.material.tabs.TabLayout;

public class FragmentDownloadHistoryBinding extends PlainBinding {

    public final ViewPager fragmentHistoryViewPager;
    public final TabLayout fragmentHistoryTab;

    public FragmentDownloadHistoryBinding(Object component, View root) {
        super(component, root);
        fragmentHistoryViewPager = root.findViewById(R.id.fragment_history_view_pager);
        fragmentHistoryTab = root.findViewById(R.id.fragment_history_tab);
        // Root tagging as in the other bindings.
        setRootTag(root);
    }
}
