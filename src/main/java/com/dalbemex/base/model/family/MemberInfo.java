/*
 * Serializable record for one family or group member, mapped by ActiveAndroid annotations to a
 * table so its @Column fields can be stored locally. Most string getters return an empty string
 * for null. The display names fall back in a chain from family call name to nickname to login id.
 * Three boolean flags without @Column are held only in memory and by Java serialization.
 */
package com.dalbemex.base.model.family;

import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "_table_group_chat_member")
public class MemberInfo implements Serializable {
    @Column
    private String nickname;
    @Column
    private String firstName;
    @Column
    private String relativeId;

    @Column
    private String userLoginId;
    @Column
    private String availableCredits;
    @Column
    private String birthDate;
    @Column
    private String familySenior;
    @Column
    private String gender;
    @Column
    private String historyCredits;
    @Column
    private String inviteCode;
    @Column
    private String maritalStatus;
    @Column
    private String partyId;
    @Column
    private String profileImgUrl;
    @Column
    private String sourceEnumId;
    @Column
    private String lastName;

    @Column
    private String familyCallName;


    /**
     * tvUser and tvRemarkName are stored columns; getTvRemarkName returns the raw value, so it can
     * return null.
     */
    @Column
    private boolean tvUser;

    @Column
    private String tvRemarkName;


    private boolean isExclude;
    private boolean isAddBtn;
    private boolean isRemoveBtn;


    public boolean isExclude() {
        return isExclude;
    }

    /**
     * The setter names drop the is prefix (setExclude, setAddBtn, setRemoveBtn), so as bean
     * properties these are exclude, addBtn and removeBtn.
     */
    public void setExclude(boolean exclude) {
        isExclude = exclude;
    }

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public void setAddBtn(boolean addBtn) {
        isAddBtn = addBtn;
    }

    public boolean isRemoveBtn() {
        return isRemoveBtn;
    }

    public void setRemoveBtn(boolean removeBtn) {
        isRemoveBtn = removeBtn;
    }

    public String getTvRemarkName() {
        return tvRemarkName;
    }

    public void setTvRemarkName(String tvRemarkName) {
        this.tvRemarkName = tvRemarkName;
    }

    public String getLastName() {
        // lastName and firstName come back as "" rather than null, so joining them cannot produce
        // the text "null".
        return lastName == null ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFamilyCallName() {
        // Falls back to getNickname when familyCallName is null or empty, and that getter falls
        // back to the login id. For example, a call name of "", a null nickname and a userLoginId
        // of "u1" give "u1", and if all three are unset the result is "".
        return TextUtils.isEmpty(familyCallName) ? getNickname() : familyCallName;
    }

    public void setFamilyCallName(String familyCallName) {
        this.familyCallName = familyCallName;
    }

    public String getRelativeId() {
        return relativeId == null ? "" : relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public String getUserLoginId() {
        return userLoginId == null ? "" : userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    /**
     * Credits are stored as strings, and an unset value reads as "", so a caller parsing it as a
     * number must handle the empty case.
     */
    public String getAvailableCredits() {
        return availableCredits == null ? "" : availableCredits;
    }

    public void setAvailableCredits(String availableCredits) {
        this.availableCredits = availableCredits;
    }

    public String getBirthDate() {
        return birthDate == null ? "" : birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getFamilySenior() {
        return familySenior == null ? "" : familySenior;
    }

    public void setFamilySenior(String familySenior) {
        this.familySenior = familySenior;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHistoryCredits() {
        return historyCredits == null ? "" : historyCredits;
    }

    public void setHistoryCredits(String historyCredits) {
        this.historyCredits = historyCredits;
    }

    public String getInviteCode() {
        return inviteCode == null ? "" : inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getMaritalStatus() {
        return maritalStatus == null ? "" : maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getNickname() {
        // TextUtils.isEmpty treats null and "" alike, so an empty nickname also falls back to
        // getUserLoginId, which never returns null.
        return TextUtils.isEmpty(nickname) ? getUserLoginId() :nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPartyId() {
        return partyId == null ? "" : partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getProfileImgUrl() {
        return profileImgUrl == null ? "" : profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    public String getSourceEnumId() {
        return sourceEnumId == null ? "" : sourceEnumId;
    }

    public void setSourceEnumId(String sourceEnumId) {
        this.sourceEnumId = sourceEnumId;
    }

    /**
     * A primitive flag, so it is false unless set.
     */
    public boolean isTvUser() {
        return tvUser;
    }

    public void setTvUser(boolean tvUser) {
        this.tvUser = tvUser;
    }
}
