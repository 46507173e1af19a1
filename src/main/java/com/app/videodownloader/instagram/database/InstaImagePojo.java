package com.app.videodownloader.instagram.database;

/**
 * A video found on the device: its title and path.
 */
public class InstaImagePojo {

    private String name;
    private String phoneImageUrl;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneImageUrl(String phoneImageUrl) {
        this.phoneImageUrl = phoneImageUrl;
    }
}
