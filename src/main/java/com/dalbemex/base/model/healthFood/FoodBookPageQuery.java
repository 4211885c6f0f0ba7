/*
 * Bean for one recipe entry in a paged listing: five fields, each with a getter and setter that
 * store and return the value unchanged. Unlike the response classes in this package it does not
 * extend BaseResponse. collectTimes defaults to 0 and collectByMyself to false.
 */
package com.dalbemex.base.model.healthFood;

public class FoodBookPageQuery {
    private boolean collectByMyself;

    private int collectTimes;

    private String cookBookName;

    private String cookBookUrl;

    private String wikiId;

    public boolean isCollectByMyself() {
        return collectByMyself;
    }

    public void setCollectByMyself(boolean collectByMyself) {
        this.collectByMyself = collectByMyself;
    }

    public int getCollectTimes() {
        return collectTimes;
    }

    public void setCollectTimes(int collectTimes) {
        this.collectTimes = collectTimes;
    }

    public String getCookBookName() {
        return cookBookName;
    }

    public void setCookBookName(String cookBookName) {
        this.cookBookName = cookBookName;
    }

    public String getCookBookUrl() {
        return cookBookUrl;
    }

    public void setCookBookUrl(String cookBookUrl) {
        this.cookBookUrl = cookBookUrl;
    }

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
    }
}
