/*
 * Lists external MediaStore videos whose file names start with the app name, with duration, size
 * in MB and date, and attaches a DownloadHistoryAdapter to the history RecyclerView. makeTask is
 * the one entry point and runs on view creation, on every resume, and one second after the page
 * becomes visible; each run rebuilds the adapter and re-registers the refresh listener.
 * printNamesToLogCat does the MediaStore query into mediaPlayerList, while getAllVideosFromDevice
 * is a separate query that builds InstaImagePojo items from paths containing a fixed substring.
 */
package com.app.videodownloader.instagram.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.adapter.DownloadHistoryAdapter;
import com.app.videodownloader.instagram.database.InstaImagePojo;
import com.app.videodownloader.instagram.database.SqlDBController;
import com.app.videodownloader.instagram.databinding.FragmentDisplayVideoBinding;
import com.app.videodownloader.instagram.model.InstaImage;
import com.app.videodownloader.instagram.model.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DisplayVideoFragment extends Fragment {

    /**
     * Static, so it can be reached through the class from elsewhere; each makeTask run and each
     * pull-to-refresh replace it with a new instance.
     */
    public static DownloadHistoryAdapter downloadHistoryAdapter;
    private SqlDBController sqlDBController;
    private FragmentDisplayVideoBinding binding;
    private String[] projection;
    private Cursor videocursor;
    private SqlDBController dbcon;
    private String TAG = "DisplayVideoFragment";
    private Bitmap bMap = null;
    private boolean isAdMob = true;

    private List<MediaPlayer> mediaPlayerList = new ArrayList<>();
    private List<InstaImage> instaImages = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Handler() binds to the calling thread's looper, so makeTask runs on that thread 1000
            // ms later rather than during the visibility change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    makeTask();

                }
            }, 1000);

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_display_video, container, false);
        StoreUserData userData = new StoreUserData(getContext());
        // Same alternating flag as DisplayImageFragment: the stored value picks the banner
        // provider and is then inverted for the next fragment created.
        isAdMob = userData.getBoolean(Constants.IS_ADMOB);

        if (isAdMob) {
            userData.setBoolean(Constants.IS_ADMOB, false);
            Constants.loadAdMobBanner(getContext(), binding.frag2AdView);
        } else {
            userData.setBoolean(Constants.IS_ADMOB, true);
            Constants.loadStartAppBanner(getContext(), binding.frag2AdView);
        }

        makeTask();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        makeTask();
    }

    public List<InstaImagePojo> getAllVideosFromDevice(final Context context) {

        final List<InstaImagePojo> tempVideoList = new ArrayList<>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Only index 0 (path) and index 1 (title) are read below, so they must stay first and
        // second in this projection.
        String[] projection = {MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.MediaColumns.DISPLAY_NAME,};
        // The LIKE pattern has % on both sides, so it keeps rows whose path contains the substring
        // anywhere; a null cursor gives back an empty list.
        Cursor c = context.getContentResolver().query(uri,
                projection,
                MediaStore.Audio.Media.DATA + " like ? ",
                new String[]{"%utm%"},
                null);
        if (c != null) {
            while (c.moveToNext()) {

                InstaImagePojo instaImagePojo = new InstaImagePojo();
                String path = c.getString(0);
                String title = c.getString(1);

                instaImagePojo.setName(title);
                instaImagePojo.setPhoneImageUrl(path);

                tempVideoList.add(instaImagePojo);
            }
            c.close();
        }

        return tempVideoList;
    }


    private void makeTask() {
        try {
            sqlDBController = new SqlDBController(getContext());
            sqlDBController.getTotalImages();

            // Only the size of the returned list is logged; the adapter below is built from the
            // context alone. A ParseException or IOException from this call jumps to the catch
            // blocks and skips the RecyclerView setup.
            List<MediaPlayer> player = printNamesToLogCat();
            Log.d(TAG, "onCreateView: " + player.size());

            binding.recHistory.setLayoutManager(new LinearLayoutManager(getContext()));
            downloadHistoryAdapter = new DownloadHistoryAdapter(getContext());
            binding.recHistory.setAdapter(downloadHistoryAdapter);

            binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is cleared first, then a new adapter is attached, which also
                    // replaces the static reference.
                    binding.swipeRefresh.setRefreshing(false);
                    downloadHistoryAdapter = new DownloadHistoryAdapter(getContext());
                    binding.recHistory.setAdapter(downloadHistoryAdapter);
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public List<MediaPlayer> printNamesToLogCat() throws ParseException, IOException {
        // A fixed timestamp is parsed in the default time zone and used as a lower bound: only
        // files last modified after it are added to the list.
        Date time = new SimpleDateFormat(
                "yyyy-MM-dd hh:mm:ss").parse("1970-01-01 05:30:00");
        Date changedTime = new Date(time.getTime());

        // A fresh list on each call, so repeated makeTask runs do not pile up entries.
        mediaPlayerList = new ArrayList<>();
        mediaPlayerList.clear();

        String[] proj = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            videocursor = getActivity().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null,
                    null);
        }

        System.gc();
        if (videocursor != null) {
            while (videocursor.moveToNext()) {
                int columnData = videocursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                String path = videocursor.getString(columnData);
                File file = new File(path);
                String name = file.getName();
                String videoName = null;
                Log.i("videopath", name);

                // The prefix test does not depend on i, so a name matches when it starts with the
                // trimmed app_name string; an empty name skips the loop and stays unmatched.
                for (int i = 0; i < name.length(); i++) {
                    if (name.startsWith(getResources().getString(R.string.app_name).trim())) {
                        Log.i("VideoPath", name);
                        videoName = name;
                    }

                }
                if (videoName != null) {

                    int columnDuration = videocursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                    String duration = videocursor.getString(columnDuration);
                    int columnSize = videocursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                    // Integer division truncates to whole kilobytes before the MB step; for
                    // example 5,500,000 bytes gives 5371 KB, and 5371 / 1024.0 = 5.245...,
                    // formatted as "5.25".
                    long VideoFileSizeinkb = videocursor.getLong(columnSize) / 1024;
                    // Locale.ROOT keeps '.' as the decimal separator, so Double.parseDouble can
                    // read the formatted text under any device locale.
                    DecimalFormat fnum = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    double VideoFileSizeInMb = Double.parseDouble(fnum.format(VideoFileSizeinkb / 1024.0));

                    Date lastModDate = new Date(file.lastModified());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(lastModDate);
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, hence +1; fields are not padded, so day 5 with
                    // MONTH 2 gives "5-3-" followed by the year.
                    int months = calendar.get(Calendar.MONTH) + 1;
                    int days = calendar.get(Calendar.DAY_OF_MONTH);

                    String date = days + "-" + months + "-" + year;

                    MediaPlayer mediaPlayer = new MediaPlayer(videoName, duration, String.valueOf(VideoFileSizeInMb), bMap,
                            path, date, false);
                    if (lastModDate.after(changedTime)) {
                        mediaPlayerList.add(mediaPlayer);
                    }
                }
            }
            videocursor.close();
            // The refresh spinner is stopped only when a cursor was obtained.
            binding.swipeRefresh.setRefreshing(false);
        }

        return mediaPlayerList;
    }

}
