/*
 * Static helpers shared across screens: preference key names, a blocking wait dialog, banner ads
 * from two networks placed into a caller's container, and a main-thread poll that copies the
 * download percent into a progress bar. The poll and the code that does the downloading share
 * state only through the static downloadProgress field.
 */
package com.app.videodownloader.instagram.Helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.app.videodownloader.instagram.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

public class Constants {

    public static final String IS_ADMOB = "IS_ADMOB";
    public static final String ADCOUNT = "ADCOUNT";

    /**
     * Percent of the clipboard service's running download.
     */
    public static int downloadProgress = 0;

    /**
     * The dialog is returned unshown and is not cancelable by back or an outside touch, so the
     * caller must both show and dismiss it.
     */
    public static Dialog showProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Needs the admob_banner string resource; the view joins the container before its ad request
     * is sent.
     */
    public static void loadAdMobBanner(Context context, LinearLayout adContainer) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getString(R.string.admob_banner));
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadStartAppBanner(Context context, LinearLayout adContainer) {
        // the StartApp banner loads itself once it is in a window
        adContainer.addView(new Banner(context));
    }

    /**
     * Keeps the bar at {@link #downloadProgress} and shows the card only while a download runs,
     * checking again every second until it ends.
     */
    public static void startHandler(final ProgressBar progressBar, final View card) {
        // Posting to the main looper lets the runnable touch views even when startHandler is
        // called off the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(downloadProgress);
                // 0 and 100 both end the loop. For example, 45 shows the card and polls again in a
                // second, while 100 hides it and stops.
                if (downloadProgress > 0 && downloadProgress < 100) {
                    card.setVisibility(View.VISIBLE);
                    // Rescheduling only inside the running range lets the loop end by itself; a
                    // download that starts after it ended needs another startHandler call.
                    handler.postDelayed(this, 1000);
                } else {
                    card.setVisibility(View.GONE);
                }
            }
        });
    }
}
