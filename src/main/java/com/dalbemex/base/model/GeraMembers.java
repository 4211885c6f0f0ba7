/*
 * Holds one member's profile as a plain mutable bean: identity and name fields, face-registration
 * state, health notes, family-show counters, follow and fan flags, and a TelePhone value. Each
 * field has its own getter and setter, with no validation, no required call order and no shared
 * state. Only the profile image getter changes the value it returns; every other getter gives back
 * exactly what was last set, or the field's default.
 */
package com.dalbemex.base.model;

import java.util.List;

/**
 * Fields that are never set keep Java defaults: the int counters and age read 0, the boolean flags
 * read false, birthDateTime reads 0 and the object fields read null. A zero or false here
 * therefore cannot be told apart from a value that was never supplied.
 */
public class GeraMembers {
    //是否已经注册人脸
    private boolean faceRegisted;
    //人脸图片地址
    private String faceImgUrl;
    //年龄
    private int age;
    //过敏药物描述
    private String allergicDrugsDesc;
    //出生时间
    private long birthDateTime;
    //身份证号
    private String cardId;
    //面容识别类型
    private List<String> faceRecognitionAspectCodes;
    //家庭秀粉丝数
    private int familyShowFansCount;
    //家庭秀关注数
    private int familyShowFollowCount;
    //是否为fans
    private boolean fans;
    //姓名
    private String firstName;
    //是否已关注
    private boolean followed;
    //爱好
    private String hobbyListDesc;
    //家庭秀参与数
    private int involvementFamilyShowCount;
    //昵称
    private String lastName;
    //病例
    private String medicalRecordDesc;
    //appPartyId
    private String partyId;
    //个人信息完成度
    private int percentOfPesonalInfo;
    //用户头像
    private String profileImgUrl;
    //家庭秀发布数量
    private int publishedFamilyShowCount;
    //是否是TV用户
    private boolean tvUser;
    //电话
    private TelePhone telePhone;

    public boolean isFaceRegisted() {
        return faceRegisted;
    }

    public void setFaceRegisted(boolean faceRegisted) {
        this.faceRegisted = faceRegisted;
    }

    public String getFaceImgUrl() {
        return faceImgUrl;
    }

    public void setFaceImgUrl(String faceImgUrl) {
        this.faceImgUrl = faceImgUrl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAllergicDrugsDesc() {
        return allergicDrugsDesc;
    }

    public void setAllergicDrugsDesc(String allergicDrugsDesc) {
        this.allergicDrugsDesc = allergicDrugsDesc;
    }

    /**
     * The value is kept as a raw long; no unit check or conversion is applied here.
     */
    public long getBirthDateTime() {
        return birthDateTime;
    }

    public void setBirthDateTime(long birthDateTime) {
        this.birthDateTime = birthDateTime;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * The list is stored and returned by reference, so adding to or removing from the list a
     * caller gets here changes this bean's codes too. Later edits to the list that was passed to
     * the setter also show up here, and the result is null if the setter was never called.
     */
    public List<String> getFaceRecognitionAspectCodes() {
        return faceRecognitionAspectCodes;
    }

    public void setFaceRecognitionAspectCodes(List<String> faceRecognitionAspectCodes) {
        this.faceRecognitionAspectCodes = faceRecognitionAspectCodes;
    }

    public int getFamilyShowFansCount() {
        return familyShowFansCount;
    }

    public void setFamilyShowFansCount(int familyShowFansCount) {
        this.familyShowFansCount = familyShowFansCount;
    }

    public int getFamilyShowFollowCount() {
        return familyShowFollowCount;
    }

    public void setFamilyShowFollowCount(int familyShowFollowCount) {
        this.familyShowFollowCount = familyShowFollowCount;
    }

    public boolean isFans() {
        return fans;
    }

    public void setFans(boolean fans) {
        this.fans = fans;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getHobbyListDesc() {
        return hobbyListDesc;
    }

    public void setHobbyListDesc(String hobbyListDesc) {
        this.hobbyListDesc = hobbyListDesc;
    }

    public int getInvolvementFamilyShowCount() {
        return involvementFamilyShowCount;
    }

    public void setInvolvementFamilyShowCount(int involvementFamilyShowCount) {
        this.involvementFamilyShowCount = involvementFamilyShowCount;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMedicalRecordDesc() {
        return medicalRecordDesc;
    }

    public void setMedicalRecordDesc(String medicalRecordDesc) {
        this.medicalRecordDesc = medicalRecordDesc;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    /**
     * Any int is accepted, including negatives or values above 100; nothing here clamps the
     * percentage.
     */
    public int getPercentOfPesonalInfo() {
        return percentOfPesonalInfo;
    }

    public void setPercentOfPesonalInfo(int percentOfPesonalInfo) {
        this.percentOfPesonalInfo = percentOfPesonalInfo;
    }

    /**
     * A null image address comes back as an empty string, so callers can use the result without a
     * null check. The field itself still holds null, so after setProfileImgUrl(null) the stored
     * value and the returned value differ.
     */
    public String getProfileImgUrl() {
        return profileImgUrl == null ? "" : profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    public int getPublishedFamilyShowCount() {
        return publishedFamilyShowCount;
    }

    public void setPublishedFamilyShowCount(int publishedFamilyShowCount) {
        this.publishedFamilyShowCount = publishedFamilyShowCount;
    }

    public boolean isTvUser() {
        return tvUser;
    }

    public void setTvUser(boolean tvUser) {
        this.tvUser = tvUser;
    }

    /**
     * The TelePhone object is shared by reference, so changes made through the returned object are
     * seen by this bean as well.
     */
    public TelePhone getTelePhone() {
        return telePhone;
    }

    public void setTelePhone(TelePhone telePhone) {
        this.telePhone = telePhone;
    }
}
