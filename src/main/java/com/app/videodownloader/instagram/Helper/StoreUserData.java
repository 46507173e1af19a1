/*
 * Typed wrapper over one private preferences file named VideoDownloader. Every instance opens that
 * same file, so a value set through one instance can be read through any other.
 */
package com.app.videodownloader.instagram.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and flags, kept in one SharedPreferences file. Unset keys read false, ""
 * and 0.
 */
public class StoreUserData {

    private SharedPreferences preferences;

    public StoreUserData(Context context) {
        preferences = context.getSharedPreferences("VideoDownloader", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but the new value is visible to reads at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
