/*
 * Data holder for one family: its identity, name, pictures, sign and vision text, members, latest
 * member event and family picture, permission flags, a tag, region ids and names, an address and
 * image links. Some string getters and the member list getter substitute an empty value for null.
 * The other getters return fields as stored, so the accessor a caller uses decides whether it can
 * see null. No logic ties the fields together; each accessor touches only its own field.
 */
package com.dalbemex.base.model.family;

import com.dalbemex.base.model.BigEvent;

import java.util.ArrayList;
import java.util.List;

public class FamilyInfo {

    private String familyId;
    private String familyName;
    private String familyPicture;
    private String fullFamilyPicture;
    private String familySign;
    private String familyVision;
    private List<MemberInfo> members;
    private BigEvent lastFamilyMemeberEvent;
    /**
     * canModify and canSeeForOther are plain flags; nothing in this class derives them from
     * myFamily or any other field.
     */
    private boolean canModify;
    private boolean canSeeForOther;
    private LastFamilyPicture lastFamilyPicture;
    private boolean myFamily;
    /**
     * lastPictureUrl is a separate string from lastFamilyPicture, and the two are never kept in
     * step here.
     */
    private String lastPictureUrl;
    /**
     * Region data is held as id and display-name pairs for province, city and county, all nullable
     * strings with no empty-string fallback.
     */
    private String provinceId;
    private String province;
    private String city;
    private String cityId;
    private String countyId;
    private String county;
    /**
     * tag defaults to 0 when the data omits it.
     */
    private int tag;
    private String tvRemarkName;

    private String detailAddr;

    private String houseImgUrl;

    private String customImgUrl;

    /**
     * customImgKey and customImgUrl are independent fields; setting one does not update the other.
     */
    private String customImgKey;
    private String imgId;



    public String getCustomImgKey() {
        return customImgKey;
    }

    public void setCustomImgKey(String customImgKey) {
        this.customImgKey = customImgKey;
    }

    public String getCustomImgUrl() {
        return customImgUrl;
    }

    public void setCustomImgUrl(String customImgUrl) {
        this.customImgUrl = customImgUrl;
    }

    public String getTvRemarkName() {
        return tvRemarkName;
    }

    public void setTvRemarkName(String tvRemarkName) {
        this.tvRemarkName = tvRemarkName;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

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

    public String getLastPictureUrl() {
        // Null becomes an empty string, so a caller testing for a missing picture must check for
        // emptiness rather than null.
        return lastPictureUrl == null ? "" : lastPictureUrl;
    }

    public void setLastPictureUrl(String lastPictureUrl) {
        this.lastPictureUrl = lastPictureUrl;
    }

    public boolean isMyFamily() {
        return myFamily;
    }

    public void setMyFamily(boolean myFamily) {
        this.myFamily = myFamily;
    }



    public LastFamilyPicture getLastFamilyPicture() {
        return lastFamilyPicture;
    }

    public void setLastFamilyPicture(LastFamilyPicture lastFamilyPicture) {
        this.lastFamilyPicture = lastFamilyPicture;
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

    /**
     * createDate is a long that defaults to 0 when unset; it is declared here among the accessors
     * but belongs to the same bean.
     */
    private long createDate;


    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getFamilyId() {
        // The getters for familyId, familyName, familyPicture, fullFamilyPicture, familySign and
        // familyVision all map null to an empty string; for example an unset familyId returns ""
        // rather than null.
        return familyId == null ? "" : familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName == null ? "" : familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyPicture() {
        return familyPicture == null? "" : familyPicture;
    }

    public void setFamilyPicture(String familyPicture) {
        this.familyPicture = familyPicture;
    }

    public String getFullFamilyPicture() {
        return fullFamilyPicture == null ? "" : fullFamilyPicture;
    }

    public void setFullFamilyPicture(String fullFamilyPicture) {
        this.fullFamilyPicture = fullFamilyPicture;
    }

    public String getFamilySign() {
        return familySign == null ? "" : familySign;
    }

    public void setFamilySign(String familySign) {
        this.familySign = familySign;
    }

    public String getFamilyVision() {
        return familyVision == null ? "" : familyVision;
    }

    public void setFamilyVision(String familyVision) {
        this.familyVision = familyVision;
    }

    public List<MemberInfo> getMembers() {
        // A null members list yields a new empty ArrayList on every call, so adding to the
        // returned list stores nothing here until setMembers is called.
        return members == null ? new ArrayList<>() : members;
    }

    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }

    /**
     * Returns the stored event or null; there is no fallback object.
     */
    public BigEvent getLastFamilyMemeberEvent() {
        return lastFamilyMemeberEvent;
    }

    public void setLastFamilyMemeberEvent(BigEvent lastFamilyMemeberEvent) {
        this.lastFamilyMemeberEvent = lastFamilyMemeberEvent;
    }

    /**
     * detailAddr, houseImgUrl and imgId are returned unchanged and may be null.
     */
    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getHouseImgUrl() {
        return houseImgUrl;
    }

    public void setHouseImgUrl(String houseImgUrl) {
        this.houseImgUrl = houseImgUrl;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

}
