/*
 * Shows the usage steps as a horizontal list that snaps one page at a time; HowToWorkAdapter pairs
 * each picture with the text at the same index.
 */
package com.app.videodownloader.instagram.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.adapter.HowToWorkAdapter;

public class HowToWorkActivity extends AppCompatActivity {

    /**
     * The two arrays pair by index, so both hold four entries and the picture order follows the
     * order of the texts.
     */
    private int[] images = new int[]{R.drawable.ss1, R.drawable.ss3, R.drawable.ss2, R.drawable.ss4};
    private String[] text = new String[]{"Turn on 'Auto Saver' option for download instagram videos automatically.", "Click on Three Dot option on top right corner of post, and press 'Copy Link'.", "Click on 'Paste Link and Download'", "Open application again. Now just click on 'Paste Link' and then press download to start\n Thank You... Enjoy:)"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_work);

        RecyclerView recycleView = findViewById(R.id.recycleView);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleView.setLayoutManager(horizontalLayoutManager);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        HowToWorkAdapter imageAdapter = new HowToWorkAdapter(this, images, text);

        recycleView.setAdapter(imageAdapter);

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Clears any fling listener first, because attaching a PagerSnapHelper throws
        // IllegalStateException when one is already set.
        recycleView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recycleView);

    }
}
