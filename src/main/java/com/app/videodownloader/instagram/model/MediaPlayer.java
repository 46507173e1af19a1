/*
 * Mutable holder of one device video's display data: text fields as preformatted strings, plus a
 * thumbnail bitmap. Every field is public, so callers read and set them directly.
 */
package com.app.videodownloader.instagram.model;

import android.graphics.Bitmap;

/**
 * A video found on the device.
 */
public class MediaPlayer {

    public String name;
    public String duration;
    public String size;
    public Bitmap thumb;
    public String path;
    public String date;
    public boolean selected;

    public MediaPlayer(String name, String duration, String size, Bitmap thumb, String path, String date, boolean selected) {
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.thumb = thumb;
        this.path = path;
        this.date = date;
        this.selected = selected;
    }
}
