/*
 * Holds one card's six text fields with no checks: each setter stores the value as given, each
 * getter returns it, and a field never set reads as null. Being Serializable, a whole card can
 * pass through Java serialization, since every field is a String.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * An advertisement or suggestion card: title, picture, web address, and what it opens (bizType, with the product or article in bizId).
 */
public class ADEntity implements Serializable {
    private String adId;
    private String title;
    private String img;
    private String url;
    /**
     * bizType and bizId are read as a pair, but they are set separately, and nothing here checks
     * that they agree or that either is present.
     */
    private String bizType;
    private String bizId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }
}
