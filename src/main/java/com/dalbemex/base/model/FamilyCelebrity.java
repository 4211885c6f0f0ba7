/*
 * Holds one celebrity entry as fifteen plain fields with matching getters and setters and no
 * logic; each value is stored and returned unchanged. Serializable lets a whole entry pass through
 * Java serialization, because all of its fields are Strings or booleans. Strings read as null and
 * the two flags read as false until they are set.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * A notable person (名人词条) of a surname: who they were, and whether the user's clan has taken
 * them into its celebrities (attentioned) and may edit the entry.
 */
public class FamilyCelebrity implements Serializable {

    private String infoId; // 词条id
    /**
     * Links the entry to its surname entry by id, while name holds the surname text itself;
     * nothing here checks that the two agree.
     */
    private String nameId; // 所属姓氏词条id
    private String name; // 姓氏
    private String fullName; // 姓名
    private String gender;
    /**
     * The upload key and the full address are kept as separate fields, and setting one does not
     * update the other. Code that changes the photo must keep both in step.
     */
    private String headPhotoUrl; // 头像（上传的key）
    private String fullHeadPhotoUrl; // 头像地址
    private String otherName; // 别名
    private String shopName; // 字号
    private String times; // 年代
    /**
     * Birth and death dates are kept as text, not as timestamps, so they are shown as given. They
     * are not parsed here, and nothing checks that the death date comes after the birth date.
     */
    private String birthDate; // 出生
    private String deadDate; // 逝世
    private String remark; // 简介
    /**
     * Both flags are primitive booleans, so an entry whose flags were never filled reads as not
     * editable and not joined, the same as an explicit false.
     */
    private boolean canEdit; // 当前用户可否修改
    private boolean attentioned; // 已加入家族名人

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public String getFullHeadPhotoUrl() {
        return fullHeadPhotoUrl;
    }

    public void setFullHeadPhotoUrl(String fullHeadPhotoUrl) {
        this.fullHeadPhotoUrl = fullHeadPhotoUrl;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getDeadDate() {
        return deadDate;
    }

    public void setDeadDate(String deadDate) {
        this.deadDate = deadDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isAttentioned() {
        return attentioned;
    }

    public void setAttentioned(boolean attentioned) {
        this.attentioned = attentioned;
    }
}
