/*
 * Bean for one recipe suggestion. It has the same eight fields as HealthFoodCookBook except
 * cookBookDesc, with plain getters and setters and no shared supertype, so moving data between the
 * two types is a field-by-field copy. Counters default to 0 and flags to false when absent.
 */
package com.dalbemex.base.model.healthFood;

public class HotFoodBookSuggest {
    private int collectTimes;

    private int likeTimes;

    private boolean likeByMyself;

    private boolean collectByMyself;

    private int browTimes;

    private String cookBookName;

    private String cookBookUrl;

    /**
     * A String, so it can be compared with the wikiId of other recipe beans in this package as
     * text.
     */
    private String wikiId;

    public int getCollectTimes() {
        return collectTimes;
    }

    public void setCollectTimes(int collectTimes) {
        this.collectTimes = collectTimes;
    }

    public int getLikeTimes() {
        return likeTimes;
    }

    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }

    public boolean isLikeByMyself() {
        return likeByMyself;
    }

    public void setLikeByMyself(boolean likeByMyself) {
        this.likeByMyself = likeByMyself;
    }

    public boolean isCollectByMyself() {
        return collectByMyself;
    }

    public void setCollectByMyself(boolean collectByMyself) {
        this.collectByMyself = collectByMyself;
    }

    public int getBrowTimes() {
        return browTimes;
    }

    public void setBrowTimes(int browTimes) {
        this.browTimes = browTimes;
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
