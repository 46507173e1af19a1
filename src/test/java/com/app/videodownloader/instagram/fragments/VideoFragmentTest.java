/*
 * Robolectric tests for the first tab of MainActivity, which is showing as soon as the activity
 * opens. The tests drive its auto-save switch and its app-launch button, which is gated by the
 * overlay permission. They also drive the manual download button, which is tied to the ad counter,
 * and the in-app browse row. After the clicks, StoreUserData is read back to check the "AUTOSAVE"
 * and "isweb" flags and Constants.ADCOUNT. click drains the main looper and returns the oldest
 * started-activity intent, or null if none.
 */
package com.app.videodownloader.instagram.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.videodownloader.instagram.Activity.DownloadActivity;
import com.app.videodownloader.instagram.Activity.InstaWebActivity;
import com.app.videodownloader.instagram.Activity.MainActivity;
import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.rm.rmswitch.RMSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    private MainActivity activity;
    private StoreUserData userData;

    @Before
    public void openVideoTab() {
        // No tab is selected, because this tab is the one shown on opening.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        userData = new StoreUserData(activity);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void autoSaveSwitchShowsAndFlipsTheSetting() {
        RMSwitch autoSave = activity.findViewById(R.id.swt_autosave);
        // With fresh preferences the switch starts unchecked.
        assertFalse(autoSave.isChecked());
        // RMSwitch does not flip itself on click, so its new state and the AUTOSAVE value both
        // come from the tab's click handling.
        click(R.id.swt_autosave);
        assertTrue(autoSave.isChecked());
        assertTrue(userData.getBoolean("AUTOSAVE"));
        click(R.id.swt_autosave);
        assertFalse(autoSave.isChecked());
        assertFalse(userData.getBoolean("AUTOSAVE"));
    }

    @Test
    public void instagramAsksForTheOverlayPermissionThenOpensTheApp() {
        // Reports the overlay permission as missing, so the button asks for it with a dialog
        // instead of opening the app.
        ShadowSettings.setCanDrawOverlays(false);
        click(R.id.btnInstagram);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining shows a toast and opens no settings screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Provide Required Permission", ShadowToast.getTextOfLatestToast());

        click(R.id.btnInstagram);
        // Accepting opens the overlay-permission settings screen, whose intent is kept so a result
        // can be delivered for it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // isweb is set beforehand so the test can check that the result path clears it.
        userData.setBoolean("isweb", true);
        // Delivers the result as if the user came back from settings with the permission granted.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        // The app is opened by its package, at its profile link.
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("http://instagram.com/_u/", instagram.getDataString());
        assertFalse(userData.getBoolean("isweb"));
    }

    @Test
    public void downloadManuallyOpensTheDownloadScreenAfterTheAdOnTheFourthClick() {
        // A counter of 3 makes this click the fourth.
        userData.setInt(Constants.ADCOUNT, 3);
        // The ad dialog shows at once, but the ad load's failure callback is posted to the main
        // looper. The dialog therefore closes and DownloadActivity starts only after the idle
        // below.
        activity.findViewById(R.id.txtDownloadManually).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browseShowsInstagramInTheAppAndMarksBrowsing() {
        Intent browse = click(R.id.browse_instagram);
        // Builds InstaWebActivity from the very intent the click started, so it gets the extras
        // the tab sent.
        InstaWebActivity web = Robolectric.buildActivity(InstaWebActivity.class, browse).setup().get();
        // The WebView is the first child of the content root.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.instagram.com/", shadowOf(webView).getLastLoadedUrl());
        // Browsing in the app sets isweb, which later makes a copied link download at once.
        assertTrue(userData.getBoolean("isweb"));
    }
}
