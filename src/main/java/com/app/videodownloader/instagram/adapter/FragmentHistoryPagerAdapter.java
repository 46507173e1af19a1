package com.app.videodownloader.instagram.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.videodownloader.instagram.fragments.DisplayImageFragment;
import com.app.videodownloader.instagram.fragments.DisplayVideoFragment;

/**
 * The Download tab's pages: the saved videos, and the list with the download in progress.
 */
public class FragmentHistoryPagerAdapter extends FragmentPagerAdapter {

    public FragmentHistoryPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new DisplayImageFragment() : new DisplayVideoFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
