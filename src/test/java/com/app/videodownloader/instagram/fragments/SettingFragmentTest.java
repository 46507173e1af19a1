/*
 * Robolectric tests for MainActivity's third tab, the settings rows. @Before opens that tab for
 * each test. click performs a click, drains the main looper and takes the oldest started-activity
 * intent from the activity's shadow queue. Each assertion therefore consumes one intent, and the
 * order of clicks must match the order of checks.
 */
package com.app.videodownloader.instagram.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.app.videodownloader.instagram.Activity.HowToWorkActivity;
import com.app.videodownloader.instagram.Activity.MainActivity;
import com.app.videodownloader.instagram.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private MainActivity activity;

    @Before
    public void openSettingTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        ShadowLooper.idleMainLooper();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns; a click that starts nothing yields
        // null, so chained getters on it would throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenHowToStorePagesAndPolicy() {
        // The how-to row and the demo-video row both open HowToWorkActivity.
        assertEquals(HowToWorkActivity.class.getName(), click(R.id.rel_how_to).getComponent().getClassName());
        assertEquals(HowToWorkActivity.class.getName(), click(R.id.rel_demo_video).getComponent().getClassName());
        String store = "market://details?id=" + activity.getPackageName();
        // The more-apps row opens the store page for this app's own package name.
        assertEquals(store, click(R.id.rel_more_apps).getDataString());
        // Only the page name at the end is checked, so the host of the policy page is free to
        // change.
        assertTrue(click(R.id.rel_privacy_policy).getDataString().endsWith("Privacy-Policy-Video-Downloader-Instagram.html"));
    }

    @Test
    public void shareAndMailOpenChoosersWithTheirTexts() {
        Intent share = click(R.id.rel_share);
        // Share opens a chooser; the intent carrying the recommendation text sits in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Let me recommend you"));

        // The mail row also opens a chooser; its inner intent carries the first recipient address
        // and the subject.
        Intent mail = click(R.id.rel_mail_suggestion).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@appmaker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Need Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateDialogOpensTheStoreOrClosesAndAboutShowsTheVersion() {
        // This click starts no activity, so the dialog is fetched from ShadowAlertDialog instead.
        click(R.id.rel_rate_app);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // Later only closes the dialog.
        rate.findViewById(R.id.txtLater).performClick();
        assertFalse(rate.isShowing());

        click(R.id.rel_rate_app);
        rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.findViewById(R.id.txtRateNow).performClick();
        assertFalse(rate.isShowing());
        // Rate Now closes the dialog and opens the same store page as the more-apps row.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        click(R.id.rel_about_us);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        // The about dialog's message is the version string.
        assertEquals("Version 1.0", shadowOf(about).getMessage().toString());
    }
}
