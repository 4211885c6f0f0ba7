/*
 * Carries the full detail of one family. Location is kept as name/id pairs for province, city and
 * county, next to profile text, images, permission flags and three lists: members, recent albums
 * and recent member events. There are no persistence annotations; the class is a plain holder
 * filled through its setters. The three list getters never return null. The name, sign and vision
 * getters substitute defaults, while the other string getters may return null.
 */
package com.dalbemex.base.model;

import android.text.TextUtils;

import com.dalbemex.base.model.New.Album;
import com.dalbemex.base.response.GetMembersContent;

import java.util.ArrayList;
import java.util.List;

public class FamilyDetailContent {
    /**
     * Each place name and its id are set by separate setters; nothing here keeps a name and its id
     * in step, so callers must update both together.
     */
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String county;
    private String countyId;
    private String familyId; // 家族ID
    private String familyName; // 家族姓名
    private String familyPicture; // 家族头像
    private String fullFamilyPicture; // 大图url
    private String familySign; // 家族标语
    private String familyVision; // 家族愿景
    private String houseImgUrl; // 家族堂屋URL
    private String detailAddr;
    private String imgId;

    private List<GetMembersContent> members;

    private List<Album> lastFamilyPictures;
    private List<BigEvent> lastFamilyMemeberEvents;

    /**
     * These flags default to false, so a value that was never set reads as "not my family",
     * "cannot modify" and "not visible to others".
     */
    private boolean myFamily;
    private boolean canModify; // 是否允许修改家族资料
    private boolean canSeeForOther;// 是否允许家族内其他成员看到/不允许

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public boolean isCanModify() {
        return canModify;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public boolean isCanSeeForOther() {
        return canSeeForOther;
    }

    public void setCanSeeForOther(boolean canSeeForOther) {
        this.canSeeForOther = canSeeForOther;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getHouseImgUrl() {
        return houseImgUrl;
    }

    public void setHouseImgUrl(String houseImgUrl) {
        this.houseImgUrl = houseImgUrl;
    }

    public String getFamilyName() {
        // Null is mapped to "" first, and TextUtils.isEmpty then sends both null and "" to the
        // fixed display name "我的家庭". For example, familyName "" returns "我的家庭", while "Li" returns
        // "Li". A blank family is therefore never shown with an empty title.
        return TextUtils.isEmpty(familyName == null ? "" : familyName) ? "我的家庭" : familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyPicture() {
        return familyPicture;
    }

    public void setFamilyPicture(String familyPicture) {
        this.familyPicture = familyPicture;
    }

    public String getFamilySign() {
        // Null and "" both return "", so callers get a non-null string without a fallback label;
        // getFamilyVision below follows the same rule.
        return TextUtils.isEmpty(familySign) ? "" : familySign;
    }

    public void setFamilySign(String familySign) {
        this.familySign = familySign;
    }

    public String getFamilyVision() {
        return TextUtils.isEmpty(familyVision) ? "" : familyVision;
    }

    public void setFamilyVision(String familyVision) {
        this.familyVision = familyVision;
    }

    public List<BigEvent> getLastFamilyMemeberEvents() {
        // When the field is unset, a new empty ArrayList is built on every call and is not stored
        // back. Items added to the returned list are lost, so use the setter to attach events. The
        // two list getters below behave the same way.
        return lastFamilyMemeberEvents == null ? new ArrayList<BigEvent>() : lastFamilyMemeberEvents;
    }

    public void setLastFamilyMemeberEvents(List<BigEvent> lastFamilyMemeberEvents) {
        this.lastFamilyMemeberEvents = lastFamilyMemeberEvents;
    }

    public List<Album> getLastFamilyPictures() {
        return lastFamilyPictures == null ? new ArrayList<Album>() : lastFamilyPictures;
    }

    public void setLastFamilyPictures(List<Album> lastFamilyPictures) {
        this.lastFamilyPictures = lastFamilyPictures;
    }

    public List<GetMembersContent> getMembers() {
        return members == null ? new ArrayList<GetMembersContent>() : members;
    }

    public void setMembers(List<GetMembersContent> members) {
        this.members = members;
    }

    public boolean isMyFamily() {
        return myFamily;
    }

    public void setMyFamily(boolean myFamily) {
        this.myFamily = myFamily;
    }

    public String getFullFamilyPicture() {
        // Kept apart from familyPicture and returned raw, so it may be null even when the small
        // picture is set.
        return fullFamilyPicture;
    }

    public void setFullFamilyPicture(String fullFamilyPicture) {
        this.fullFamilyPicture = fullFamilyPicture;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }
}
