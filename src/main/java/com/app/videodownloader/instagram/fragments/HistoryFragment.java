/*
 * Hosts a two-tab pager of history pages with custom tab views, and shows a full-screen ad on some
 * tab selections. onCreateView wires the pager to the tab layout, customTab fills both tabs' icon
 * and label, and setUpTab swaps colours and icons when a tab is selected. A counter kept in
 * StoreUserData under ADCOUNT decides when loadAdMobFullScreen runs. That method shows the
 * progress dialog and falls back to loadStartAppFullScreen if the AdMob interstitial fails to
 * load. The dialog field is shared by both ad paths and is closed by whichever callback ends the
 * attempt.
 */
package com.app.videodownloader.instagram.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.adapter.FragmentHistoryPagerAdapter;
import com.app.videodownloader.instagram.databinding.FragmentDownloadHistoryBinding;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    private String TAG = "HistoryFragment";
    private FragmentDownloadHistoryBinding binding;
    /**
     * Progress dialog created once per view; it is shown while an ad loads and dismissed by the ad
     * callbacks.
     */
    private Dialog dialog;
    /**
     * Reads and writes the ADCOUNT counter that spaces out full-screen ads across tab selections.
     */
    StoreUserData storeUserData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_download_history, container, false);
        dialog = Constants.showProgressDialog(getActivity());
        storeUserData = new StoreUserData(getActivity());

        List<Fragment> siteList = new ArrayList<>();
        siteList.clear();
        siteList.add(new DisplayImageFragment());
        siteList.add(new DisplayVideoFragment());
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        FragmentHistoryPagerAdapter pagerAdapter = new FragmentHistoryPagerAdapter(getChildFragmentManager());
        // A limit of 1 keeps one page on each side alive, so with two pages both stay created
        // while either is shown.
        binding.fragmentHistoryViewPager.setOffscreenPageLimit(1);
        binding.fragmentHistoryViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page; customTab and setUpTab run after it
        // because getTabAt(0) and getTabAt(1) must already exist.
        binding.fragmentHistoryTab.setupWithViewPager(binding.fragmentHistoryViewPager);
        binding.fragmentHistoryViewPager.setCurrentItem(0);
        customTab();
        setUpTab();
        return binding.getRoot();
    }

    private void customTab() {
        // Tab 0 starts in the selected look (colortitle text, video_camera_s icon), matching
        // setCurrentItem(0) above.
        View videoTab = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        ImageView videoIcon = videoTab.findViewById(R.id.imgIcon);
        TextView videoText = videoTab.findViewById(R.id.tab);
        videoIcon.setImageResource(R.drawable.video_camera_s);
        videoText.setText("Video");
        videoText.setTextColor(getResources().getColor(R.color.colortitle));
        binding.fragmentHistoryTab.getTabAt(0).setCustomView(videoTab);

        View downloadingTab = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        ImageView downloadingIcon = downloadingTab.findViewById(R.id.imgIcon);
        TextView downloadingText = downloadingTab.findViewById(R.id.tab);
        downloadingIcon.setImageResource(R.drawable.folder);
        downloadingText.setText("Downloading");
        // Tab 1 starts in the unselected look until setUpTab's listener restyles it.
        downloadingText.setTextColor(getResources().getColor(R.color.unselected_icon));

        binding.fragmentHistoryTab.getTabAt(1).setCustomView(downloadingTab);
    }

    private void setUpTab() {
        binding.fragmentHistoryTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case restyles both tabs: the chosen one gets colortitle and its _s icon,
                // the other gets unselected_icon and its plain icon. Reselecting a tab does
                // nothing.
                switch (tab.getPosition()) {
                    case 0: {
                        View videoTab = binding.fragmentHistoryTab.getTabAt(0).getCustomView();
                        TextView videoText = videoTab.findViewById(R.id.tab);
                        videoText.setTextColor(getResources().getColor(R.color.colortitle));
                        ImageView videoIcon = videoTab.findViewById(R.id.imgIcon);
                        videoIcon.setImageResource(R.drawable.video_camera_s);

                        View downloadingTab = binding.fragmentHistoryTab.getTabAt(1).getCustomView();
                        TextView downloadingText = downloadingTab.findViewById(R.id.tab);
                        downloadingText.setTextColor(getResources().getColor(R.color.unselected_icon));
                        ImageView downloadingIcon = downloadingTab.findViewById(R.id.imgIcon);
                        downloadingIcon.setImageResource(R.drawable.folder);

                        // The ad fires when ADCOUNT is a non-zero multiple of 3; otherwise the
                        // count goes up by one. Starting from 0, selections one to three raise it
                        // to 1, 2, 3, and the fourth sees 3, resets it to 0 and loads the ad, so
                        // an ad comes on every fourth selection.
                        if (storeUserData.getInt(Constants.ADCOUNT) % 3 == 0 &&
                                storeUserData.getInt(Constants.ADCOUNT) != 0) {
                            storeUserData.setInt(Constants.ADCOUNT, 0);

                            loadAdMobFullScreen();
                        } else {
                            int count = storeUserData.getInt(Constants.ADCOUNT) + 1;
                            storeUserData.setInt(Constants.ADCOUNT, count);
                        }
                        break;
                    }
                    case 1: {
                        View videoTab = binding.fragmentHistoryTab.getTabAt(0).getCustomView();
                        TextView videoText = videoTab.findViewById(R.id.tab);
                        videoText.setTextColor(getResources().getColor(R.color.unselected_icon));
                        ImageView videoIcon = videoTab.findViewById(R.id.imgIcon);
                        videoIcon.setImageResource(R.drawable.video_camera);

                        View downloadingTab = binding.fragmentHistoryTab.getTabAt(1).getCustomView();
                        TextView downloadingText = downloadingTab.findViewById(R.id.tab);
                        downloadingText.setTextColor(getResources().getColor(R.color.colortitle));
                        ImageView downloadingIcon = downloadingTab.findViewById(R.id.imgIcon);
                        downloadingIcon.setImageResource(R.drawable.folder_s);

                        // Same counter rule as case 0, so both tabs advance one shared count.
                        if (storeUserData.getInt(Constants.ADCOUNT) % 3 == 0 &&
                                storeUserData.getInt(Constants.ADCOUNT) != 0) {
                            storeUserData.setInt(Constants.ADCOUNT, 0);
                            loadAdMobFullScreen();
                        } else {
                            int count = storeUserData.getInt(Constants.ADCOUNT) + 1;
                            storeUserData.setInt(Constants.ADCOUNT, count);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadAdMobFullScreen() {
        // The dialog stays up until the interstitial loads or closes, or until the StartApp
        // fallback responds.
        dialog.show();
        final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Guarded because onAdLoaded already dismisses the dialog before the ad is shown.
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On AdMob failure the dialog stays shown and the StartApp interstitial is tried
                // instead.
                loadStartAppFullScreen();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Dismissed before show(), so the progress dialog is gone when the ad appears.
                dialog.dismiss();
                interstitialAd.show();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    private void loadStartAppFullScreen() {
        // Last fallback: the dialog is dismissed whether StartApp returns an ad or fails, so both
        // outcomes end the progress dialog.
        final StartAppAd startAppAd = new StartAppAd(getActivity());
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Log.d(TAG, "onReceiveAd: ");
                dialog.dismiss();
                // The display callbacks only log; nothing here depends on the ad being seen or
                // clicked.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        Log.d(TAG, "adHidden: ");
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                        Log.d(TAG, "adDisplayed: ");
                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {

                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.d(TAG, "onFailedToReceiveAd: ");
                dialog.dismiss();
            }
        });
    }

}
