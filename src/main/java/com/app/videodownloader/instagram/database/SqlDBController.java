/*
 * SQLite store of download records in a single table at schema version 1. Each public method opens
 * the database, does one insert, count or full read, and closes the helper before returning, so
 * callers never manage a connection; each call pays for a reopen.
 */
package com.app.videodownloader.instagram.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.videodownloader.instagram.model.InstaImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded videos, one row each. Each call opens the database and closes it again.
 */
public class SqlDBController extends SQLiteOpenHelper {

    private static final String TABLE = "images";

    public SqlDBController(Context context) {
        super(context, "InstaDownloader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key or unique constraint: the same id can be stored twice, and the implicit
        // rowid records the insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER, name TEXT, url TEXT, path TEXT, caption TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addimage(InstaImage image) {
        ContentValues values = new ContentValues();
        values.put("id", image.getId());
        values.put("name", image.getName());
        values.put("url", image.getUrl());
        values.put("path", image.getPath());
        values.put("caption", image.getCaption());
        getWritableDatabase().insert(TABLE, null, values);
        close();
    }

    public int getTotalImages() {
        // queryNumEntries returns a long; the cast to int is exact up to Integer.MAX_VALUE rows.
        int count = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
        close();
        return count;
    }

    public List<InstaImage> getAllImages() {
        List<InstaImage> images = new ArrayList<>();
        // Ordering by rowid returns rows in insertion order, oldest first, which
        // DownloadActivityTest relies on through rows.get(0).
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "name", "url", "path", "caption"},
                null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            // Column indexes follow the projection above: 0 id, 1 name, 2 url, 3 path, 4 caption.
            images.add(new InstaImage(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        // Closes the helper's database only after the cursor has been closed.
        close();
        return images;
    }
}
