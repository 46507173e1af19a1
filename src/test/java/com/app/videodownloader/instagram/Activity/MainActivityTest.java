/*
 * Robolectric checks of the main screen. The launcher opens it on the first of three custom tabs,
 * picking a tab recolors the labels and drives an ad counter kept in StoreUserData, and the drawer
 * lists four items. The counter rises with each pick; on the fourth it resets to 0 while a wait
 * dialog shows until the ad attempts finish on the main looper. Each test builds its own activity
 * and idles the looper, so posted setup work has run before any assertion.
 */
package com.app.videodownloader.instagram.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.fragments.VideoFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainActivityWithThreeTabsOnVideo() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launch intent through the package manager shows that the manifest's
        // launcher entry points at MainActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] names = {"Video", "Download", "Setting"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            // Labels live in each tab's custom view, not in the tab's own text.
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab);
            assertEquals(names[i], label.getText().toString());
        }
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // The first fragment the manager holds is the Video page, matching pager position 0.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof VideoFragment);
    }

    /**
     * Reads the text color of one tab's custom label.
     */
    private static int tabColor(TabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tab)).getCurrentTextColor();
    }

    @Test
    public void pickedTabIsHighlightedAndEveryFourthPickShowsTheAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The expected colors come from the same resources the tabs use.
        int selected = activity.getResources().getColor(R.color.colortitle);
        int unselected = activity.getResources().getColor(R.color.unselected_icon);

        tabs.getTabAt(2).select();
        assertEquals(unselected, tabColor(tabs, 0));
        assertEquals(unselected, tabColor(tabs, 1));
        // Only the picked tab takes the title color.
        assertEquals(selected, tabColor(tabs, 2));
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        // Three picks on a fresh activity give 3, so the selection made during setup is not
        // counted.
        assertEquals(3, new StoreUserData(activity).getInt(Constants.ADCOUNT));
        // Below the fourth pick, no dialog has been shown at all.
        assertNull(ShadowDialog.getLatestDialog());

        // the fourth pick: the wait dialog shows, both ad networks answer no fill, and it closes
        tabs.getTabAt(2).select();
        // The fourth pick resets the counter to 0 instead of reaching 4, so the cycle starts
        // again.
        assertEquals(0, new StoreUserData(activity).getInt(Constants.ADCOUNT));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper();
        // The dialog stays open until the looper runs, so its closing comes from posted work and
        // not from the select call itself.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerListsItsFourItems() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView drawer = activity.findViewById(R.id.drawer_list);
        // Expected labels in adapter order.
        String[] names = {"Home", "Rate us", "Update", "Feedback"};
        assertEquals(4, drawer.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            // After idling, all four holders exist, so every drawer item has been laid out.
            TextView name = drawer.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.drawer_item_name);
            assertEquals(names[i], name.getText().toString());
        }
    }
}
