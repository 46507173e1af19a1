/*
 * Builds the main screen: a navigation drawer with four entries and a three-tab pager whose tabs
 * use custom icon-and-label views. onCreate wires things in a fixed order: ad SDK start, drawer
 * list, pager adapter, linking the tabs to the pager, custom tab views, then the tab listener.
 * Each tab selection restyles all three tabs and advances a counter kept in StoreUserData. When
 * that counter reaches its threshold, a full-screen AdMob ad is requested behind a progress
 * dialog, and a StartApp ad is tried if AdMob fails to load. Both ad paths share the one dialog
 * field and dismiss it when they finish.
 */
package com.app.videodownloader.instagram.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.adapter.ViewPagerAdapter2;
import com.app.videodownloader.instagram.fragments.DisplayVideoFragment;
import com.app.videodownloader.instagram.fragments.HistoryFragment;
import com.app.videodownloader.instagram.fragments.SettingFragment;
import com.app.videodownloader.instagram.fragments.VideoFragment;
import com.app.videodownloader.instagram.model.DrawerItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Log tag used by the StartApp load and display callbacks.
     */
    private String TAG = "MainActivity";
    private ViewPagerAdapter2 viewPagerAdapter2;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    public static TextView textAppName;
    private List<Fragment> mFragments;
    private DrawerLayout drawer_layout;
    /**
     * Progress dialog created once in onCreate, shown while an interstitial loads and dismissed by
     * whichever ad callback ends the attempt.
     */
    private Dialog dialog;
    private boolean isRated = false;
    /**
     * Read only by createViewPager; index i is the title for the page at position i.
     */
    private String[] titles = {"Video", "Download", "Setting"};
    /**
     * Holds the ADCOUNT value that the tab listener reads and rewrites on every tab selection.
     */
    StoreUserData storeUserData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        storeUserData = new StoreUserData(this);
        // The dialog must exist before any tab selection, because loadAdMobFullScreen calls
        // dialog.show() with no null check.
        dialog = Constants.showProgressDialog(this);

        // StartApp is initialised here so that the StartAppAd built later in
        // loadStartAppFullScreen can load.
        StartAppSDK.init(this, getResources().getString(R.string.start_app_account_id), getResources().getString(R.string.start_app_id), false);
        StartAppAd.disableSplash();

        drawer_layout = findViewById(R.id.drawer_layout);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);

        List<DrawerItem> drawerItemList = new ArrayList<>();
        mFragments = new ArrayList<>();

        drawerItemList.clear();
        // Each drawer item is given an id from 0 to 3 in list order, but DrawerAdapter binds only
        // its name and image.
        DrawerItem drawerItem = new DrawerItem(0, "Home", R.drawable.home);
        DrawerItem drawerItem2 = new DrawerItem(1, "Rate us", R.drawable.rating_star);
        DrawerItem drawerItem3 = new DrawerItem(2, "Update", R.drawable.update);
        DrawerItem drawerItem4 = new DrawerItem(3, "Feedback", R.drawable.feeedback);
        drawerItemList.add(drawerItem);
        drawerItemList.add(drawerItem2);
        drawerItemList.add(drawerItem3);
        drawerItemList.add(drawerItem4);
        ((RecyclerView) findViewById(R.id.drawer_list)).setAdapter(new DrawerAdapter(drawerItemList));

        mFragments.clear();
        mFragments.add(new VideoFragment());
        mFragments.add(new HistoryFragment());
        mFragments.add(new SettingFragment());


        viewPagerAdapter2 = new ViewPagerAdapter2(getSupportFragmentManager());

        // Keeps one page on each side of the current page alive, so from the middle tab both
        // neighbouring fragments stay created.
        view_pager.setOffscreenPageLimit(1);
        view_pager.setAdapter(viewPagerAdapter2);
        // This creates one tab per adapter page and keeps tab selection and page swipes in sync;
        // customTab relies on the tabs made here, so it has to come after this call.
        tab_layout.setupWithViewPager(view_pager);

        view_pager.setCurrentItem(0);


        // customTab must run before setUpTab, because the listener casts views found inside each
        // tab's custom view, and getCustomView returns null until one is set.
        customTab();

        setUpTab();
    }

    /**
     * Builds a separate adapter holding three fragment and title pairs, with DisplayVideoFragment
     * at position 1, and installs it on the given pager, replacing any adapter it had.
     */
    private void createViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new VideoFragment(), titles[0]);
        adapter.addFrag(new DisplayVideoFragment(), titles[1]);
        adapter.addFrag(new SettingFragment(), titles[2]);
        viewPager.setAdapter(adapter);
    }

    /**
     * The three cases differ only in which tab gets the colortitle colour and its "_s" icon; the
     * other two tabs get unselected_icon and their plain icons.
     */
    private void setUpTab() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Highlight the selected tab; every fourth selection shows a full-screen ad.
                switch (tab.getPosition()) {
                    case 0: {
                        View tabOne = tab_layout.getTabAt(0).getCustomView();
                        ((TextView) tabOne.findViewById(R.id.tab)).setTextColor(getResources().getColor(R.color.colortitle));
                        ((ImageView) tabOne.findViewById(R.id.imgIcon)).setImageResource(R.drawable.video_camera_s);

                        View tabTwo = tab_layout.getTabAt(1).getCustomView();
                        ((TextView) tabTwo.findViewById(R.id.tab)).setTextColor(getResources().getColor(R.color.unselected_icon));
                        ((ImageView) tabTwo.findViewById(R.id.imgIcon)).setImageResource(R.drawable.folder);

                        View tabThree = tab_layout.getTabAt(2).getCustomView();
                        ((TextView) tabThree.findViewById(R.id.tab)).setTextColor(getResources().getColor(R.color.unselected_icon));
                        ((ImageView) tabThree.findViewById(R.id.imgIcon)).setImageResource(R.drawable.settings);

                        // The ad fires only when the stored count is a nonzero multiple of 3.
                        // Starting from 0, the first three selections raise it to 1, 2 and 3, and
                        // the fourth sees 3, resets it and requests the ad.
                        if (storeUserData.getInt(Constants.ADCOUNT) % 3 == 0 && storeUserData.getInt(Constants.ADCOUNT) != 0) {
                            // The counter is reset before the load starts, so a failed or slow ad
                            // still restarts the cycle.
                            storeUserData.setInt(Constants.ADCOUNT, 0);
                            loadAdMobFullScreen();
                        } else {
                            int count = storeUserData.getInt(Constants.ADCOUNT);
                            storeUserData.setInt(Constants.ADCOUNT, count + 1);
                        }

                    }
                    break;
                    // Same restyle and counter step as case 0, with the Download tab highlighted.
                    case 1: {
                        View tabOne = tab_layout.getTabAt(0).getCustomView();
                        ((TextView) tabOne.findViewById(R.id.tab)).setTextColor(getResources().getColor(R.color.unselected_icon));
                        ((ImageView) tabOne.findViewById(R.id.imgIcon)).setImageResource(R.drawable.video_camera);

                        View tabTwo = tab_layout.getTabAt(1).getCustomView();
                        ((TextView) tabTwo.findViewById(R.id.tab)).setTextColor(getResources().getColor(R.color.colortitle));
                        ((ImageView) tabTwo.findViewById(R.id.imgIcon)).setImageResource(R.drawable.folder_s);

                        View tabThree = tab_layout.getTabAt(2).getCustomView();
                        ((TextView) tabThree.findViewById(R.id.tab)).setTextColor(getResources().getColor(R.color.unselected_icon));
                        ((ImageView) tabThree.findViewById(R.id.imgIcon)).setImageResource(R.drawable.settings);

                        if (storeUserData.getInt(Constants.ADCOUNT) % 3 == 0 && storeUserData.getInt(Constants.ADCOUNT) != 0) {
                            storeUserData.setInt(Constants.ADCOUNT, 0);
                            loadAdMobFullScreen();
                        } else {
                            int count = storeUserData.getInt(Constants.ADCOUNT);
                            storeUserData.setInt(Constants.ADCOUNT, count + 1);
                        }
                    }
                    break;
                    // Same restyle and counter step as case 0, with the Setting tab highlighted.
                    case 2: {
                        View tabOne = tab_layout.getTabAt(0).getCustomView();
                        ((TextView) tabOne.findViewById(R.id.tab)).setTextColor(getResources().getColor(R.color.unselected_icon));
                        ((ImageView) tabOne.findViewById(R.id.imgIcon)).setImageResource(R.drawable.video_camera);

                        View tabTwo = tab_layout.getTabAt(1).getCustomView();
                        ((TextView) tabTwo.findViewById(R.id.tab)).setTextColor(getResources().getColor(R.color.unselected_icon));
                        ((ImageView) tabTwo.findViewById(R.id.imgIcon)).setImageResource(R.drawable.folder);

                        View tabThree = tab_layout.getTabAt(2).getCustomView();
                        ((TextView) tabThree.findViewById(R.id.tab)).setTextColor(getResources().getColor(R.color.colortitle));
                        ((ImageView) tabThree.findViewById(R.id.imgIcon)).setImageResource(R.drawable.settings_s);

                        if (storeUserData.getInt(Constants.ADCOUNT) % 3 == 0 && storeUserData.getInt(Constants.ADCOUNT) != 0) {
                            storeUserData.setInt(Constants.ADCOUNT, 0);
                            loadAdMobFullScreen();
                        } else {
                            int count = storeUserData.getInt(Constants.ADCOUNT);
                            storeUserData.setInt(Constants.ADCOUNT, count + 1);
                        }
                    }
                    break;
                }
            }

            // Unselect and reselect do nothing, so tapping the current tab neither restyles nor
            // counts toward an ad.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates one custom_tab view per tab with a null parent and attaches it to the tab. Only tab
     * 0 gets the highlight colour and "_s" icon, to match setCurrentItem(0); the other labels keep
     * the layout's default colour until the first selection restyles them.
     */
    private void customTab() {
        View tabOne = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView tabIcon = tabOne.findViewById(R.id.imgIcon);
        TextView tab_name = tabOne.findViewById(R.id.tab);
        tabIcon.setImageResource(R.drawable.video_camera_s);
        tab_name.setText("Video");
        tab_name.setTextColor(getResources().getColor(R.color.colortitle));
        // getTabAt returns null for a position with no tab, so the pager adapter has to report at
        // least three pages for these calls to succeed.
        tab_layout.getTabAt(0).setCustomView(tabOne);

        View tabTwo = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView tabIcon2 = tabTwo.findViewById(R.id.imgIcon);
        TextView tab_name2 = tabTwo.findViewById(R.id.tab);
        tabIcon2.setImageResource(R.drawable.folder);
        tab_name2.setText("Download");
        tab_layout.getTabAt(1).setCustomView(tabTwo);

        View tabThree = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView tabIcon3 = tabThree.findViewById(R.id.imgIcon);
        TextView tab_name3 = tabThree.findViewById(R.id.tab);
        tabIcon3.setImageResource(R.drawable.settings);
        tab_name3.setText("Setting");
        tab_layout.getTabAt(2).setCustomView(tabThree);
    }

    /**
     * RecyclerView adapter for the drawer list. It keeps a reference to the list passed in, so
     * changes to that list show up only after the adapter is notified.
     */
    public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DrawerItem> drawerItemList;

        public DrawerAdapter(List<DrawerItem> drawerItemList) {
            this.drawerItemList = drawerItemList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.drawer_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever returns this inner ViewHolder, so the check always
            // passes here.
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                DrawerItem drawerItem = drawerItemList.get(position);
                viewHolder.drawerName.setText(drawerItem.getName());
                viewHolder.imageView.setImageResource(drawerItem.getImage());

            }
        }

        @Override
        public int getItemCount() {
            return drawerItemList.size();
        }

        /**
         * Caches the icon and label views of one drawer row so binding does not look them up
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView drawerName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.drawer_item_image);
                drawerName = itemView.findViewById(R.id.drawer_item_name);
            }
        }
    }

    /**
     * FragmentPagerAdapter backed by two parallel lists; position i gives both the fragment and
     * its page title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together so that they stay the same length and aligned by index.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout uses this text when it builds tabs from the pager, before any custom view
            // replaces it.
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Shows the progress dialog, then requests a fresh interstitial. The ad is shown only from
     * onAdLoaded, and a load failure hands off to StartApp with the dialog still open.
     */
    private void loadAdMobFullScreen() {
        dialog.show();
        // A new InterstitialAd is built on every call; the listener keeps it alive by capturing
        // the local variable.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The dialog is normally already dismissed in onAdLoaded, so this check avoids
                // dismissing it a second time.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // The dialog stays up across the fallback; loadStartAppFullScreen dismisses it on
                // either outcome.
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
                // The dialog is dismissed before show() so that it does not sit behind the ad or
                // over the screen after the ad closes.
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

    /**
     * Fallback ad path, reached only from onAdFailedToLoad. It loads a StartApp ad, shows it as
     * soon as it arrives, and closes the shared progress dialog on both success and failure.
     */
    private void loadStartAppFullScreen() {
        StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Log.d(TAG, "onReceiveAd: ");
                // Dismissed before showAd so the dialog does not stay over the screen while the
                // StartApp ad displays.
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
                // Without this dismiss, a failure of both ad networks would leave the progress
                // dialog on screen.
                dialog.dismiss();
            }
        });
    }
}
