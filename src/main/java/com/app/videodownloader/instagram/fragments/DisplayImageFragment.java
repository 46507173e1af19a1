/*
 * Shows the images list built by DownloadImagesAdapter in a RecyclerView, with a banner ad.
 * onCreateView inflates the binding, picks the banner provider from a stored flag and flips that
 * flag, then makeTask wires the adapter and pull-to-refresh. setUserVisibleHint and onResume both
 * pass the binding's progress view and card to Constants.startHandler, so that call repeats each
 * time the page resumes or becomes visible.
 */
package com.app.videodownloader.instagram.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.adapter.DownloadImagesAdapter;
import com.app.videodownloader.instagram.database.SqlDBController;
import com.app.videodownloader.instagram.databinding.FragmentDisplayImageBinding;

public class DisplayImageFragment extends Fragment {

    private String TAG = "DisplayImageFragment";
    private FragmentDisplayImageBinding binding;
    private DownloadImagesAdapter adapter;
    private SqlDBController sqlDBController;
    private boolean isAdMob = true;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView has run, while binding is still null,
        // so the handler is started only once the views exist.
        if (isVisibleToUser && binding != null) {
            Constants.startHandler(binding.downloadingProgress, binding.crdVideo);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_display_image, container, false);
        StoreUserData userData = new StoreUserData(getContext());
        // IS_ADMOB is shared with DisplayVideoFragment and flipped on every creation: a stored
        // true loads an AdMob banner and saves false, so the next fragment created gets a StartApp
        // banner, and so on in turn.
        isAdMob = userData.getBoolean(Constants.IS_ADMOB);
        sqlDBController = new SqlDBController(getContext());
        sqlDBController.getTotalImages();

        if (isAdMob) {
            userData.setBoolean(Constants.IS_ADMOB, false);
            Constants.loadAdMobBanner(getContext(), binding.fragImageAdView);
        } else {
            userData.setBoolean(Constants.IS_ADMOB, true);
            Constants.loadStartAppBanner(getContext(), binding.fragImageAdView);
        }

        makeTask();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No null check here because onCreateView, which sets binding, runs before onResume.
        Constants.startHandler(binding.downloadingProgress, binding.crdVideo);
    }

    private void makeTask() {

        // The list starts as a single column; the refresh listener below switches it to a
        // three-column grid.
        binding.recyDisplayImage.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DownloadImagesAdapter(getContext());
        binding.recyDisplayImage.setAdapter(adapter);

        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is replaced synchronously inside this callback, so the spinner is
                // turned on and off within the same call.
                binding.swipeRefreshLayout.setRefreshing(true);
                binding.recyDisplayImage.setLayoutManager(new GridLayoutManager(getContext(), 3));
                adapter = new DownloadImagesAdapter(getContext());
                binding.recyDisplayImage.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                binding.swipeRefreshLayout.setRefreshing(false);

            }
        });
    }
}
