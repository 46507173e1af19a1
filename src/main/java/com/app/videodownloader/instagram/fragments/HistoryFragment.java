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
    private Dialog dialog;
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
        FragmentHistoryPagerAdapter pagerAdapter = new FragmentHistoryPagerAdapter(getChildFragmentManager());
        binding.fragmentHistoryViewPager.setOffscreenPageLimit(1);
        binding.fragmentHistoryViewPager.setAdapter(pagerAdapter);
        binding.fragmentHistoryTab.setupWithViewPager(binding.fragmentHistoryViewPager);
        binding.fragmentHistoryViewPager.setCurrentItem(0);
        customTab();
        setUpTab();
        return binding.getRoot();
    }

    private void customTab() {
        View NewView = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        ImageView sicon = NewView.findViewById(R.id.imgIcon);
        TextView stext = NewView.findViewById(R.id.tab);
        sicon.setImageResource(R.drawable.video_camera_s);
        stext.setText("Video");
        stext.setTextColor(getResources().getColor(R.color.colortitle));
        binding.fragmentHistoryTab.getTabAt(0).setCustomView(NewView);

        View rhView = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, null);
        ImageView ricon = rhView.findViewById(R.id.imgIcon);
        TextView rtext = rhView.findViewById(R.id.tab);
        ricon.setImageResource(R.drawable.folder);
        rtext.setText("Downloading");
        rtext.setTextColor(getResources().getColor(R.color.unselected_icon));

        binding.fragmentHistoryTab.getTabAt(1).setCustomView(rhView);
    }

    private void setUpTab() {
        binding.fragmentHistoryTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        View NewView = binding.fragmentHistoryTab.getTabAt(0).getCustomView();
                        TextView stext = NewView.findViewById(R.id.tab);
                        stext.setTextColor(getResources().getColor(R.color.colortitle));
                        ImageView sicon = NewView.findViewById(R.id.imgIcon);
                        sicon.setImageResource(R.drawable.video_camera_s);

                        View rHView = binding.fragmentHistoryTab.getTabAt(1).getCustomView();
                        TextView rText = rHView.findViewById(R.id.tab);
                        rText.setTextColor(getResources().getColor(R.color.unselected_icon));
                        ImageView ricon = rHView.findViewById(R.id.imgIcon);
                        ricon.setImageResource(R.drawable.folder);

                        if (storeUserData.getInt(Constants.ADCOUNT) % 3 == 0 &&
                                storeUserData.getInt(Constants.ADCOUNT) != 0) {
                            storeUserData.setInt(Constants.ADCOUNT, 0);

                            loadAdMobFullScreen();
                        } else {
                            int i = storeUserData.getInt(Constants.ADCOUNT) + 1;
                            storeUserData.setInt(Constants.ADCOUNT, i);
                        }
                        break;
                    case 1:
                        View sView = binding.fragmentHistoryTab.getTabAt(0).getCustomView();
                        TextView sText = sView.findViewById(R.id.tab);
                        sText.setTextColor(getResources().getColor(R.color.unselected_icon));
                        ImageView sIcon = sView.findViewById(R.id.imgIcon);
                        sIcon.setImageResource(R.drawable.video_camera);

                        View roView = binding.fragmentHistoryTab.getTabAt(1).getCustomView();
                        TextView roText = roView.findViewById(R.id.tab);
                        roText.setTextColor(getResources().getColor(R.color.colortitle));
                        ImageView roIcon = roView.findViewById(R.id.imgIcon);
                        roIcon.setImageResource(R.drawable.folder_s);

                        if (storeUserData.getInt(Constants.ADCOUNT) % 3 == 0 &&
                                storeUserData.getInt(Constants.ADCOUNT) != 0) {
                            storeUserData.setInt(Constants.ADCOUNT, 0);
                            loadAdMobFullScreen();
                        } else {
                            int i = storeUserData.getInt(Constants.ADCOUNT) + 1;
                            storeUserData.setInt(Constants.ADCOUNT, i);
                        }
                        break;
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
        dialog.show();
        final InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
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
        final StartAppAd startAppAd = new StartAppAd(getActivity());
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Log.d(TAG, "onReceiveAd: ");
                dialog.dismiss();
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
