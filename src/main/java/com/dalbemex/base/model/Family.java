/*
 * Holds one family group record that ActiveAndroid maps to the table "family_table". Only the
 * seven fields marked @Column are written to and read from that table. The four unread indicators
 * are plain fields that live on this instance alone. Getters for the name, description and picture
 * URL turn null into an empty string so views can bind them directly.
 */
package com.dalbemex.base.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 家族信息
 */
@Table(name = "family_table")
public class Family extends Model implements Serializable {

    @Column
    private String familyGroupName; // 家族名称
    @Column
    private String familyGroupId; // 家族id
    @Column
    private String description; // 家族描述
    @Column
    private long createDate;
    @Column
    private String familyGroupUrl; // 家族图片
    @Column
    private boolean createdByMe; // 创建人是否是本人
    @Column
    private int personCount;

    private int unReadChatNum;
    private boolean unReadPhoto;
    private boolean unreadDynamic;
    private boolean unReadActivity;

    public String getFamilyGroupUrl() {
        // Null becomes "" here, so a family with no picture yields "" and never null; an image
        // loader must treat "" as "no image".
        return familyGroupUrl == null ? "" : familyGroupUrl;
    }

    public void setFamilyGroupUrl(String familyGroupUrl) {
        this.familyGroupUrl = familyGroupUrl;
    }

    public String getFamilyGroupName() {
        return familyGroupName == null ? "" : familyGroupName;
    }

    public void setFamilyGroupName(String familyGroupName) {
        this.familyGroupName = familyGroupName;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getFamilyGroupId() {
        // Unlike the name, description and URL getters, this returns the raw value, so it is null
        // until setFamilyGroupId is called or a stored row supplies it.
        return familyGroupId;
    }

    public void setFamilyGroupId(String familyGroupId) {
        this.familyGroupId = familyGroupId;
    }

    public boolean isCreatedByMe() {
        return createdByMe;
    }

    public void setCreatedByMe(boolean createdByMe) {
        this.createdByMe = createdByMe;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public int getUnReadChatNum() {
        return unReadChatNum;
    }

    public void setUnReadChatNum(int unReadChatNum) {
        this.unReadChatNum = unReadChatNum;
    }

    public boolean isUnReadPhoto() {
        return unReadPhoto;
    }

    public void setUnReadPhoto(boolean unReadPhoto) {
        this.unReadPhoto = unReadPhoto;
    }

    public boolean isUnreadDynamic() {
        return unreadDynamic;
    }

    public void setUnreadDynamic(boolean unreadDynamic) {
        this.unreadDynamic = unreadDynamic;
    }

    public boolean isUnReadActivity() {
        return unReadActivity;
    }

    public void setUnReadActivity(boolean unReadActivity) {
        this.unReadActivity = unReadActivity;
    }
}
