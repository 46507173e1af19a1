/*
 * Maps a layout resource id to the hand-written binding for that layout, so DataBindingUtil gets a
 * binding whose fields already hold that layout's views. The androidx DataBinderMapperImpl
 * registers this mapper by constructing it. Only the single-root-view lookup is answered; the
 * other lookups give empty results.
 */
package com.app.videodownloader.instagram;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.videodownloader.instagram.databinding.FragmentDisplayImageBinding;
import com.app.videodownloader.instagram.databinding.FragmentDisplayVideoBinding;
import com.app.videodownloader.instagram.databinding.FragmentDownloadHistoryBinding;
import com.app.videodownloader.instagram.databinding.FragmentSettingBinding;

/**
 * The app's layouts that DataBindingUtil inflates, each to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_display_image:
                return new FragmentDisplayImageBinding(component, view);
            case R.layout.fragment_display_video:
                return new FragmentDisplayVideoBinding(component, view);
            case R.layout.fragment_download_history:
                return new FragmentDownloadHistoryBinding(component, view);
            case R.layout.fragment_setting:
                return new FragmentSettingBinding(component, view);
        }
        // Any other layout id yields null: this mapper has no binding for it.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views are not mapped; every id gives null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tag lookups always answer 0, which is no layout id.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No binding variable names are known, so every id gives null.
        return null;
    }
}
