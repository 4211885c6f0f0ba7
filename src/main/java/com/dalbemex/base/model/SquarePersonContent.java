/*
 * Plain data holder for one person's profile summary: credit totals, counts, follow relations,
 * personal details and image references. Each field has a matching getter and setter with no
 * checks. The one exception is getNickname, which returns an empty string for a missing nickname
 * so callers can display or join it without a null test. The primitive fields read as 0 or false
 * until they are set.
 */
package com.dalbemex.base.model;

public class SquarePersonContent {
    /**
     * availableCredits and historyCredits are stored separately, and neither setter changes the
     * other, so any relation between them has to be kept by callers.
     */
    private int availableCredits;

    private int familyShowFansCount;

    private int familyShowFollowCount;

    /**
     * The fans and followed flags are exposed as isFans and isFollowed. Each setter writes only
     * its own field, so the two relations stay independent.
     */
    private boolean fans;

    private boolean followed;

    /**
     * gender, maritalStatus and sourceEnumId are free strings. No accessor checks them or gives
     * them a default, so their getters return null until they are set.
     */
    private String gender;

    private int historyCredits;

    private int involvementFamilyShowCount;

    private String maritalStatus;

    private String nickname;

    private String partyId;

    private int percentOfPesonalInfo;

    private int publishedFamilyShowCount;

    private String sourceEnumId;

    private boolean tvUser;

    /**
     * The plain background image field and the one ending in Url are stored separately, and
     * neither setter derives the other.
     */
    private String familyShowBackgroundImg;

    private String familyShowBackgroundImgUrl;

    private String profileImgUrl;

    public int getAvailableCredits() {
        return availableCredits;
    }

    public void setAvailableCredits(int availableCredits) {
        this.availableCredits = availableCredits;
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

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getHistoryCredits() {
        return historyCredits;
    }

    public void setHistoryCredits(int historyCredits) {
        this.historyCredits = historyCredits;
    }

    public int getInvolvementFamilyShowCount() {
        return involvementFamilyShowCount;
    }

    public void setInvolvementFamilyShowCount(int involvementFamilyShowCount) {
        this.involvementFamilyShowCount = involvementFamilyShowCount;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getNickname() {
        // Only the returned value is defaulted. After setNickname(null) the getter yields "",
        // while the field itself stays null.
        return nickname==null?"":nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public int getPercentOfPesonalInfo() {
        return percentOfPesonalInfo;
    }

    public void setPercentOfPesonalInfo(int percentOfPesonalInfo) {
        this.percentOfPesonalInfo = percentOfPesonalInfo;
    }

    public int getPublishedFamilyShowCount() {
        return publishedFamilyShowCount;
    }

    public void setPublishedFamilyShowCount(int publishedFamilyShowCount) {
        this.publishedFamilyShowCount = publishedFamilyShowCount;
    }

    public String getSourceEnumId() {
        return sourceEnumId;
    }

    public void setSourceEnumId(String sourceEnumId) {
        this.sourceEnumId = sourceEnumId;
    }

    public boolean isTvUser() {
        return tvUser;
    }

    public void setTvUser(boolean tvUser) {
        this.tvUser = tvUser;
    }

    public String getFamilyShowBackgroundImg() {
        return familyShowBackgroundImg;
    }

    public void setFamilyShowBackgroundImg(String familyShowBackgroundImg) {
        this.familyShowBackgroundImg = familyShowBackgroundImg;
    }

    public String getFamilyShowBackgroundImgUrl() {
        return familyShowBackgroundImgUrl;
    }

    public void setFamilyShowBackgroundImgUrl(String familyShowBackgroundImgUrl) {
        this.familyShowBackgroundImgUrl = familyShowBackgroundImgUrl;
    }

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }
}
