/*
 * Supplies the three top-level pages by position, building a new fragment whenever the pager asks
 * for one.
 */
package com.app.videodownloader.instagram.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.videodownloader.instagram.fragments.HistoryFragment;
import com.app.videodownloader.instagram.fragments.SettingFragment;
import com.app.videodownloader.instagram.fragments.VideoFragment;

/**
 * The main screen's pages: Video, Download and Setting.
 */
public class ViewPagerAdapter2 extends FragmentPagerAdapter {

    public ViewPagerAdapter2(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new VideoFragment();
            case 1:
                return new HistoryFragment();
            // Any position other than 0 and 1 gets the settings page; with a count of 3, that is
            // only position 2.
            default:
                return new SettingFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem.
        return 3;
    }
}
