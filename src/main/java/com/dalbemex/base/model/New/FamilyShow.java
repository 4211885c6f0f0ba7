package com.dalbemex.base.model.New;

import java.io.Serializable;

/**
 * The text part of a family post: title, category, author, time and counters. moduleId tells an
 * ordinary post from an ad ("FSMD_AD") or a module entry ("FSMD_0001", "FSMD_0002"), whose target
 * is in bizId; contentType "FSCT_HTML" marks a post shown as a web page. The list screens compare
 * moduleId and contentType without a null check, so the server sends both.
 */
public class FamilyShow implements Serializable {

    private String id;
    private String title;
    private String bizId;
    private String categoryType;
    private String moduleId;
    private String contentType;
    /** "FSLV_USER" for a post written by a user */
    private String typeId;
    /** read directly by the detail screen */
    public String createUserId;
    private long createDateTime;
    private int likes;
    private int comments;
    /** 1 marks a sponsored post */
    private int isAd;
    /** 1 when the post takes comments */
    private int commentsType;
    /** 1 shows the post as an advice card */
    private int subFamilyshowType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public int getCommentsType() {
        return commentsType;
    }

    public void setCommentsType(int commentsType) {
        this.commentsType = commentsType;
    }

    public int getSubFamilyshowType() {
        return subFamilyshowType;
    }

    public void setSubFamilyshowType(int subFamilyshowType) {
        this.subFamilyshowType = subFamilyshowType;
    }

    /** Counts one more like locally after the user likes the post. */
    public void addLike() {
        setLikes(++likes);
    }

    /** Counts one like less locally after the user takes a like back. */
    public void reduceLike() {
        setLikes(--likes);
    }

    /** Counts one more comment locally after the user comments. */
    public void addComments() {
        setComments(++comments);
    }
}
