package com.app.videodownloader.instagram.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.app.videodownloader.instagram.Activity.HowToWorkActivity;
import com.app.videodownloader.instagram.CustomViews.FusiTextView;
import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.databinding.FragmentSettingBinding;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class SettingFragment extends Fragment implements View.OnClickListener {


    private FragmentSettingBinding binding;
    StoreUserData storeUserData;
    private Dialog dialog;
    private boolean isAdMob = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false);

        /*--------Variable---------*/
        storeUserData = new StoreUserData(getActivity());
        dialog = Constants.showProgressDialog(getActivity());
        isAdMob = storeUserData.getBoolean(Constants.IS_ADMOB);
        /*--------Variable---------*/

        // Alternate between AdMob and StartApp banners on each creation
        if(isAdMob){
            storeUserData.setBoolean(Constants.IS_ADMOB, false);
            Constants.loadAdMobBanner(getContext(), binding.frag3AdView);
        } else {
            storeUserData.setBoolean(Constants.IS_ADMOB, true);
            Constants.loadStartAppBanner(getContext(), binding.frag3AdView);
        }

        /*--------SetOnClick---------*/
        binding.relAboutUs.setOnClickListener(this);
        binding.relAppNotWorking.setOnClickListener(this);
        binding.relChooseLanguage.setOnClickListener(this);
        binding.relDemoVideo.setOnClickListener(this);
        binding.relHowTo.setOnClickListener(this);
        binding.relMailSuggestion.setOnClickListener(this);
        binding.relMoreApps.setOnClickListener(this);
        binding.relPrivacyPolicy.setOnClickListener(this);
        binding.relRateApp.setOnClickListener(this);
        binding.relShare.setOnClickListener(this);
        /*--------SetOnClick---------*/

        return binding.getRoot();
    }

    private void privacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://appmaker.example/privacy_policy/Privacy-Policy-Video-Downloader-Instagram.html"));
        startActivity(intent);
    }

    private void aboutUs() {
        String version = "";
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage("Version " + version)
                .setPositiveButton("OK", null)
                .show();
    }

    private void support(){
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@appmaker.example"});
        Email.putExtra(Intent.EXTRA_SUBJECT, "Need Support");
        Email.putExtra(Intent.EXTRA_TEXT, "This is email's message");
        Email.setType("text/plain");
        startActivity(Intent.createChooser(Email, "Send mail..."));
    }

    private void demoVideo() {
        startActivity(new Intent(getContext(), HowToWorkActivity.class));
    }

    private void howToUse() {
        startActivity(new Intent(getContext(), HowToWorkActivity.class));
    }

    private void shareWithFriends() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
        String shareMessage = "Let me recommend you the amazing high quality video downloader for Instagram.\n link is here : \n";
        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.repostvideo.videodownloaderfrominstagram.app" + "\n";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    private void moreApps() {
        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }

    private void showRatingDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.rate_us_dialog, null);

        FusiTextView btnRateNow = dialogView.findViewById(R.id.txtRateNow);
        FusiTextView btnLater = dialogView.findViewById(R.id.txtLater);

        alertBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertBuilder.create();
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
            }
        });
        alertDialog.show();

    }

    @Override
    public void onClick(View view) {
        // Show a full-screen ad on every third counted click
        if(storeUserData.getInt(Constants.ADCOUNT) % 3 == 0 && storeUserData.getInt(Constants.ADCOUNT) != 0){
            storeUserData.setInt(Constants.ADCOUNT, 0);
            loadAdMobFullScreen(view);
        } else {
            int count = storeUserData.getInt(Constants.ADCOUNT) + 1;
            storeUserData.setInt(Constants.ADCOUNT, count);
            performSwitch(view);
        }
    }


    private void loadAdMobFullScreen(View view){
        dialog.show();
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                performSwitch(view);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadStartAppFullScreen(view);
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

    private void performSwitch(View view){
        switch (view.getId()) {
            case R.id.rel_how_to:
                howToUse();
                break;

            case R.id.rel_demo_video:
                demoVideo();
                break;

            case R.id.rel_share:
                shareWithFriends();
                break;

            case R.id.rel_rate_app:
                showRatingDialog();
                break;

            case R.id.rel_more_apps:
                moreApps();
                break;

            case R.id.rel_privacy_policy:
                privacyPolicy();
                break;

            case R.id.rel_mail_suggestion:
                support();
                break;

            case R.id.rel_about_us:
                aboutUs();
                break;
        }
    }

    private void loadStartAppFullScreen(View view){
        final StartAppAd startAppAd = new StartAppAd(getActivity());
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Log.d("Constraints", "onReceiveAd: ");
                dialog.dismiss();
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        Log.d("Constraints", "adHidden: ");
                        performSwitch(view);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                        Log.d("Constraints", "adDisplayed: ");
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {

                        performSwitch(view);
                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.d("Constraints", "onFailedToReceiveAd: ");
                dialog.dismiss();
                performSwitch(view);
            }
        });
    }
}
