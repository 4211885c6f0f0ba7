package com.dalbemex.base.model.healthFood;

import java.io.Serializable;

/**
 * One picture of a posted dish: its key in the file store and the address it is shown from.
 */
public class CookFoodImg implements Serializable {

    private String imgKey;
    private String imgUrl;

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
