/*
 * Immutable drawer-list entry holding an id, a label and a drawable resource; the id has no
 * getter.
 */
package com.app.videodownloader.instagram.model;

public class DrawerItem {

    private int id;
    private String name;
    private int image;

    public DrawerItem(int id, String name, int image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
