/*
 * Immutable record that mirrors one row of the images table, with its fields in the same order as
 * the columns, so SqlDBController can build it straight from a cursor and write it back field by
 * field.
 */
package com.app.videodownloader.instagram.model;

/**
 * One downloaded video, as SqlDBController stores it.
 */
public class InstaImage {

    /**
     * Not unique, because the table has no key on id.
     */
    private int id;
    private String name;
    private String url;
    private String path;
    private String caption;

    public InstaImage(int id, String name, String url, String path, String caption) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.path = path;
        this.caption = caption;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getCaption() {
        return caption;
    }
}
