package com.dalbemex.base.model;

/**
 * The latest start-screen advertisement: its id (a new id means a new picture to fetch) and
 * the address of its picture.
 */
public class AdvertisementContent {

    private String id;
    private String imageUrl1Url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl1Url() {
        return imageUrl1Url;
    }

    public void setImageUrl1Url(String imageUrl1Url) {
        this.imageUrl1Url = imageUrl1Url;
    }
}
