package com.app.videodownloader.instagram.adapter;

import android.content.Context;

/**
 * The same list of downloads, for DisplayImageFragment.
 */
public class DownloadImagesAdapter extends DownloadHistoryAdapter {

    public DownloadImagesAdapter(Context context) {
        super(context);
    }
}
