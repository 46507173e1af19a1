/*
 * Robolectric tests for MainActivity's second tab, which holds a video grid, a history list, two
 * ad slots, a progress card and inner tabs. Rows reach both lists through SqlDBController, either
 * before the tab opens or before a pull-down. openDownloadTab drains the main looper around the
 * tab switch so the tab's fragment exists before any view lookup. Two pieces of state are JVM-wide
 * and shared with other tests: Constants.downloadProgress and the default time zone and locale.
 * Each test that changes them puts them back when it ends.
 */
package com.app.videodownloader.instagram.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.videodownloader.instagram.Activity.MainActivity;
import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.database.SqlDBController;
import com.app.videodownloader.instagram.model.InstaImage;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Builds the activity through its full lifecycle and then selects tab index 1, so every caller
     * gets a tab whose views can be looked up.
     */
    private MainActivity openDownloadTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup before the tabs are touched; a tab switched too early
        // might not have its fragment attached yet.
        ShadowLooper.idleMainLooper();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this only
     * works for positions already on screen.
     */
    private static String rowName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.download_name)).getText().toString();
    }

    /** What the layout calls when a pull-down ends (its spinner's end, which needs a drawn frame). */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The layout offers no getter for its refresh listener, so the field is read by
        // reflection; a library that renames it makes getDeclaredField throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Runs whatever the listener posted, so the lists are rebuilt before the caller asserts on
        // them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bothListsShowRecordedDownloadsAndRefresh() throws Exception {
        // The row is written before the tab opens, so the count of 1 below shows the lists load
        // from the database when they are created.
        SqlDBController db = new SqlDBController(RuntimeEnvironment.getApplication());
        db.addimage(new InstaImage(1, "First.mp4", "https://www.instagram.com/v/1.mp4", "/sdcard/First.mp4", "First"));
        MainActivity activity = openDownloadTab();
        RecyclerView videos = activity.findViewById(R.id.recy_display_image);
        RecyclerView history = activity.findViewById(R.id.rec_history);
        assertEquals(1, history.getAdapter().getItemCount());
        // the two lists' ad slots, created one after the other, get the two networks' banners
        ViewGroup firstSlot = activity.findViewById(R.id.frag_image_ad_view);
        ViewGroup secondSlot = activity.findViewById(R.id.frag2_ad_view);
        // Each slot holds exactly one child view, the banner put into it.
        assertEquals(1, firstSlot.getChildCount());
        // The two slots' banners must be of different classes, one per ad network.
        assertNotEquals(firstSlot.getChildAt(0).getClass(), secondSlot.getChildAt(0).getClass());

        // This row is added after the lists were built, so they show it only after the pull-downs
        // below.
        db.addimage(new InstaImage(2, "Second.mp4", "https://www.instagram.com/v/2.mp4", "/sdcard/Second.mp4", "Second"));
        // Each list has its own SwipeRefreshLayout, so both must be pulled for both lists to
        // reload.
        pullDown(activity.findViewById(R.id.swipe_refresh));
        pullDown(activity.findViewById(R.id.swipe_refresh_layout));
        // Both lists must show the two rows in insertion order: First.mp4 at position 0 and
        // Second.mp4 at position 1.
        for (RecyclerView list : new RecyclerView[]{videos, history}) {
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("First.mp4", rowName(list, 0));
            assertEquals("Second.mp4", rowName(list, 1));
        }
        // The video grid lays its rows out in 3 columns.
        assertEquals(3, ((GridLayoutManager) videos.getLayoutManager()).getSpanCount());
    }

    @Test
    public void opensInAnyTimeZoneAndLocale() {
        // one of the app's videos on the device, in India's time zone and a German locale
        ContentValues video = new ContentValues();
        // Adds a 1,600,000-byte video row to MediaStore, so the tab has a device entry whose size
        // and date it must format.
        video.put(MediaStore.Video.Media.DISPLAY_NAME, "Video Downloader 1.mp4");
        video.put(MediaStore.Video.Media.SIZE, 1_600_000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        // The defaults are JVM-wide, so they are saved here and restored in finally; otherwise
        // they would leak into later tests in the same JVM.
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Locale.setDefault(Locale.GERMANY);
        try {
            // Passes as long as opening the tab under these settings throws nothing and the
            // history list exists.
            assertNotNull(openDownloadTab().findViewById(R.id.rec_history));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void progressCardShowsOnlyWhileTheServiceDownloads() {
        // downloadProgress is static and shared with the download service; 40 before the tab opens
        // makes it look like a download is running, so the card starts visible.
        Constants.downloadProgress = 40;
        MainActivity activity = openDownloadTab();
        View card = activity.findViewById(R.id.crd_video);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.downloading_progress)).getProgress());

        Constants.downloadProgress = 100;
        // Runs main-looper tasks due within the next second, so a delayed check of the progress
        // value gets to see 100 and hides the card.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, card.getVisibility());
        // Resets the static so later tests don't open with the card showing.
        Constants.downloadProgress = 0;
    }

    @Test
    public void pickingAnInnerTabHighlightsItAndCountsTowardTheAd() {
        MainActivity activity = openDownloadTab();
        StoreUserData userData = new StoreUserData(activity);
        // The counter is read before the inner tab is picked, as the baseline for the final
        // assertion.
        int count = userData.getInt(Constants.ADCOUNT);
        TabLayout tabs = activity.findViewById(R.id.fragment_history_tab);
        tabs.getTabAt(1).select();
        int selected = activity.getResources().getColor(R.color.colortitle);
        int unselected = activity.getResources().getColor(R.color.unselected_icon);
        assertEquals(selected, ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab)).getCurrentTextColor());
        assertEquals(unselected, ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab)).getCurrentTextColor());
        assertEquals("Downloading", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab)).getText().toString());
        // One inner-tab selection raises the ad counter by exactly one.
        assertEquals(count + 1, userData.getInt(Constants.ADCOUNT));
    }
}
