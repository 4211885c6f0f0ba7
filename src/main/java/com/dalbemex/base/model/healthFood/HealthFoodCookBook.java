/*
 * Bean for one recipe summary: nine fields, each with a getter and setter that store and return
 * values unchanged. The fields match TodaySuggestResponse.Content name for name, but the two types
 * are unrelated, so converting between them means copying field by field. The three counters
 * default to 0 and the two flags to false.
 */
package com.dalbemex.base.model.healthFood;

public class HealthFoodCookBook {


    /**
     * browTimes, collectTimes and likeTimes are independent ints; setting collectByMyself or
     * likeByMyself never adjusts a counter.
     */
    private int browTimes;

    private boolean collectByMyself;

    private int collectTimes;

    private String cookBookDesc;

    private String cookBookName;

    private String cookBookUrl;

    private boolean likeByMyself;

    private int likeTimes;

    private String wikiId;

    public int getBrowTimes() {
        return browTimes;
    }

    public void setBrowTimes(int browTimes) {
        this.browTimes = browTimes;
    }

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

    public String getCookBookDesc() {
        return cookBookDesc;
    }

    public void setCookBookDesc(String cookBookDesc) {
        this.cookBookDesc = cookBookDesc;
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

    public boolean isLikeByMyself() {
        return likeByMyself;
    }

    public void setLikeByMyself(boolean likeByMyself) {
        this.likeByMyself = likeByMyself;
    }

    public int getLikeTimes() {
        return likeTimes;
    }

    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
    }
}
