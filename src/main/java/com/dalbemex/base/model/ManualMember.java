/*
 * Describes one member entry: party and login ids, invite code, names, gender, profile image,
 * credit counts, birth date, marital status and two boolean flags. Most accessors store and return
 * values unchanged. The display-name getters are the exception: they chain remarkName to nickname
 * to userLoginId, so a label comes back whenever any of the three is set. The selection flag is
 * plain mutable state with no link to the other fields.
 */
package com.dalbemex.base.model;

import android.text.TextUtils;

public class ManualMember {

    private String familyCallName;
    private String profileImgUrl;
    /**
     * The credit counts are primitive ints, so a count that was never set reads as 0 rather than
     * null.
     */
    private int historyCredits;
    private String userLoginId;
    private int availableCredits;
    private String nickname;
    /**
     * Written through setIsChildSelected and read through isChildSelected; the setter name keeps
     * the "Is" prefix.
     */
    private boolean isChildSelected;
    private boolean tvUser;

    private String partyId;
    private String sourceEnumId;
    private String inviteCode;
    private String remarkName;
    private String firstName;
    private String lastName;
    private String gender;
    private String firstLetter;
    /**
     * Stored as a raw long with no unit or conversion applied here, and it is 0 when never set.
     */
    private long birthDate;
    private String maritalStatus;
    private String relativeId;


    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public int getAvailableCredits() {
        return availableCredits;
    }

    public void setAvailableCredits(int availableCredits) {
        this.availableCredits = availableCredits;
    }

    public long getBirthDate() {
        return  birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public String getFamilyCallName() {
        return familyCallName;
    }

    public void setFamilyCallName(String familyCallName) {
        this.familyCallName = familyCallName;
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

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either falls back to userLoginId,
     * which may itself be null.
     */
    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? userLoginId : nickname;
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

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    /**
     * Goes through getNickname rather than the nickname field, which makes a three-step chain:
     * remarkName "", nickname null and userLoginId "u1" yields "u1".
     */
    public String getRemarkName() {
        return TextUtils.isEmpty(remarkName) ? getNickname() : remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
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

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isChildSelected() {
        return isChildSelected;
    }

    public void setIsChildSelected(boolean isChildSelected) {
        this.isChildSelected = isChildSelected;
    }



}
