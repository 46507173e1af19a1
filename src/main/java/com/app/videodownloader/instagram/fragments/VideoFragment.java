package com.app.videodownloader.instagram.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.app.videodownloader.instagram.Activity.DownloadActivity;
import com.app.videodownloader.instagram.Activity.InstaWebActivity;
import com.app.videodownloader.instagram.CustomViews.FusiTextView;
import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.service.InstaClipBoard;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rm.rmswitch.RMSwitch;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class VideoFragment extends Fragment implements View.OnClickListener {

    private FusiTextView btnInstagram;
    private RMSwitch swt_autosave;
    private RelativeLayout txtDownloadManually;
    private LinearLayout frag1_ad_view;
    private ImageView browse_instagram;
    /*-----------Variable-------------*/
    StoreUserData storeUserData;
    private Dialog dialog;
    int OVERLAY_PERMISSION_REQUEST = 120;

    /*-----------Variable-------------*/    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        /*-----------Variable-------------*/
        storeUserData = new StoreUserData(getActivity());
        dialog = Constants.showProgressDialog(getActivity());
        btnInstagram = view.findViewById(R.id.btnInstagram);
        swt_autosave = view.findViewById(R.id.swt_autosave);
        txtDownloadManually = view.findViewById(R.id.txtDownloadManually);
        frag1_ad_view = view.findViewById(R.id.frag1_ad_view);
        browse_instagram = view.findViewById(R.id.browse_instagram);
        /*-----------Variable-------------*/

        /*-----------ClickListner-------------*/
        browse_instagram.setOnClickListener(this);
        btnInstagram.setOnClickListener(this);
        txtDownloadManually.setOnClickListener(this);
        swt_autosave.setOnClickListener(this);

        /*-----------ClickListner-------------*/

        // Alternate between AdMob and StartApp banners on each creation
        if (storeUserData.getBoolean(Constants.IS_ADMOB)) {
            storeUserData.setBoolean(Constants.IS_ADMOB, false);
            Constants.loadAdMobBanner(getContext(), frag1_ad_view);
        } else {
            storeUserData.setBoolean(Constants.IS_ADMOB, true);
            Constants.loadStartAppBanner(getContext(), frag1_ad_view);
        }

        if (storeUserData.getBoolean("AUTOSAVE")) {
            swt_autosave.setChecked(true);
        } else {
            swt_autosave.setChecked(false);
        }

        Intent intent = new Intent(getActivity(), InstaClipBoard.class);
        getContext().startService(intent);

        return view.getRootView();
    }

    @Override
    public void onClick(View view) {
        // Show a full-screen ad on every third counted click
        if (storeUserData.getInt(Constants.ADCOUNT) % 3 == 0 && storeUserData.getInt(Constants.ADCOUNT) != 0) {
            storeUserData.setInt(Constants.ADCOUNT, 0);
            loadAdMobFullScreen(view);
        } else {
            int count = storeUserData.getInt(Constants.ADCOUNT) + 1;
            storeUserData.setInt(Constants.ADCOUNT, count);
            performSwitch(view);
        }


    }

    private void openinstaapp() {
        storeUserData.setBoolean("isweb", false);
        Uri uri = Uri.parse("http://instagram.com/_u/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/")));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @TargetApi(Build.VERSION_CODES.M)
    private void checkOverlayPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.canDrawOverlays(getActivity())) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setIcon(R.drawable.icon).setTitle("Requires Permission")
                        .setMessage("Please Grant This Permission For Further Access").create();
                alertBuilder.setPositiveButton("Grant Permission",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getActivity().getPackageName()));
                                startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST);
                            }
                        });
                alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.cancel();
                        Toast.makeText(getActivity(), "Please Provide Required Permission", Toast.LENGTH_SHORT).show();

                    }
                });
                alertBuilder.show();
            } else {
                openinstaapp();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQUEST) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getActivity())) {
                    openinstaapp();
                } else {
                    Toast.makeText(getActivity(), "Please provide required permission", Toast.LENGTH_SHORT).show();
                    checkOverlayPermission();
                }
            }
        }

    }

    private void loadAdMobFullScreen(View view) {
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

    private void performSwitch(View view) {
        switch (view.getId()) {
            case R.id.browse_instagram:
                Intent intent = new Intent(getActivity(), InstaWebActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.btnInstagram:
                if (!(storeUserData.getBoolean("AUTOSAVE"))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkOverlayPermission();
                    } else {
                        openinstaapp();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkOverlayPermission();
                    } else {
                        openinstaapp();
                    }
                }
                break;

            case R.id.swt_autosave:
                if (swt_autosave.isChecked()) {
                    storeUserData.setBoolean("AUTOSAVE", false);
                    swt_autosave.setChecked(false);
                } else {

                    storeUserData.setBoolean("AUTOSAVE", true);
                    swt_autosave.setChecked(true);
                }
                break;

            case R.id.txtDownloadManually:
                Intent downloadIntent = new Intent(getContext(), DownloadActivity.class);
                startActivity(downloadIntent);
                break;
        }
    }

    private void loadStartAppFullScreen(View view) {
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
