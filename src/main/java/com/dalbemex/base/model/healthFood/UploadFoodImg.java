/*
 * Holds one key string for an uploaded image, null until set.
 */
package com.dalbemex.base.model.healthFood;

public class UploadFoodImg {

    private String imgKey;

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }
}
