/*
 * Holds one entry of the music hall grid as plain fields with paired getters and setters, and no
 * logic of its own. Both kinds of entry share this one class, so a reader tells them apart by the
 * top flag and reads only the fields that kind fills. The other fields stay at their Java
 * defaults: null for strings, false for booleans and 0 for ints.
 */
package com.dalbemex.base.model.music;

/**
 * An entry of the music hall grid: the recommended song on top (top, with the recommendation's
 * fields) or a music category (id, name, img, hasChild: it has subcategories).
 */
public class MusicListContent {

    /**
     * Defaults to false, so an entry whose source never sets it is read as a category.
     */
    private boolean top;
    private String appFullImgUrl;
    private String bizId;
    private String bizType;
    private String dataCategory;
    private String dataName;
    private String recommendId;
    private String id;
    private String name;
    private String img;
    /**
     * A false value reads the same whether the category has no subcategories or the field was
     * never set.
     */
    private boolean hasChild;
    /**
     * A plain int with no ordering applied here, so any sorting by it is the caller's job. An
     * unset value reads 0.
     */
    private int sortNo;

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getAppFullImgUrl() {
        return appFullImgUrl;
    }

    public void setAppFullImgUrl(String appFullImgUrl) {
        this.appFullImgUrl = appFullImgUrl;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getDataCategory() {
        return dataCategory;
    }

    public void setDataCategory(String dataCategory) {
        this.dataCategory = dataCategory;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
