/*
 * Serializable bean for one posted recipe show. It holds the author details, the like and comment
 * counters, the viewer's own like flag and the attached images. It is the content of
 * CookBookDetailResponse, and lists of it form the content of
 * FindRandomCookBookShowVoListResponse. The accessors only store and return values, so likeTimes
 * is not changed when likeByMyself is set.
 */
package com.dalbemex.base.model.healthFood;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs the runtime list in imgList and each CookFoodImg in
 * it to be serializable, or writeObject throws NotSerializableException.
 */
public class CookBookShowDetail implements Serializable {
    private String id;

    private String cookBookWikiId;

    private String cookDesc;

    private String createdByPartyId;

    /**
     * A primitive long, so an unset date reads as 0 rather than null.
     */
    private long createdDate;

    private String createdUserImgUrl;

    private String createdUserNickname;

    /**
     * Separate from createdByPartyId; setting one never changes the other, so a caller that needs
     * both must fill both.
     */
    private String createdUserPartyId;

    /**
     * A primitive boolean that defaults to false, so a response without this flag reads as not
     * liked.
     */
    private boolean likeByMyself;

    /**
     * likeTimes and commentTimes are primitive ints that default to 0 when absent, and they are
     * not kept in step with likeByMyself or any comment list.
     */
    private int likeTimes;

    private int commentTimes;

    private String relFamilyShowId;

    /**
     * Null until set; callers iterating the images must handle null as well as an empty list.
     */
    private List<CookFoodImg> imgList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCookBookWikiId() {
        return cookBookWikiId;
    }

    public void setCookBookWikiId(String cookBookWikiId) {
        this.cookBookWikiId = cookBookWikiId;
    }

    public String getCookDesc() {
        return cookDesc;
    }

    public void setCookDesc(String cookDesc) {
        this.cookDesc = cookDesc;
    }

    public String getCreatedByPartyId() {
        return createdByPartyId;
    }

    public void setCreatedByPartyId(String createdByPartyId) {
        this.createdByPartyId = createdByPartyId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedUserImgUrl() {
        return createdUserImgUrl;
    }

    public void setCreatedUserImgUrl(String createdUserImgUrl) {
        this.createdUserImgUrl = createdUserImgUrl;
    }

    public String getCreatedUserNickname() {
        return createdUserNickname;
    }

    public void setCreatedUserNickname(String createdUserNickname) {
        this.createdUserNickname = createdUserNickname;
    }

    public String getCreatedUserPartyId() {
        return createdUserPartyId;
    }

    public void setCreatedUserPartyId(String createdUserPartyId) {
        this.createdUserPartyId = createdUserPartyId;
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

    public int getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(int commentTimes) {
        this.commentTimes = commentTimes;
    }

    public String getRelFamilyShowId() {
        return relFamilyShowId;
    }

    public void setRelFamilyShowId(String relFamilyShowId) {
        this.relFamilyShowId = relFamilyShowId;
    }

    public List<CookFoodImg> getImgList() {
        return imgList;
    }

    public void setImgList(List<CookFoodImg> imgList) {
        this.imgList = imgList;
    }
}
