/*
 * Carries one person as plain fields with getters and setters; RedPacketContent.EventPerson
 * extends it to add a birth date, so a field added or renamed here also changes that subclass.
 */
package com.dalbemex.base.model.New;

import java.io.Serializable;

/**
 * A person as posts, comments, gifts and relation lists show them: ids, names, the name the
 * user gave them, portrait and gender. selected is a flag of the screens, not of the server.
 */
public class PersonVO implements Serializable {

    private String partyId;
    private String userLoginId;
    /**
     * firstName, lastName, remarkName and familyCallName are stored separately; nothing here picks
     * which one to show, so callers choose and must handle any of them being null.
     */
    private String firstName;
    private String lastName;
    private String remarkName;
    private String familyCallName;
    private String profileImgUrl;
    /**
     * A String, not an enum, so any value that is set is kept as is.
     */
    private String gender;
    /**
     * followed and selected start false; setSelected only sets this one object, so keeping a
     * single choice across a list is up to the caller.
     */
    private boolean followed;
    private boolean selected;

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getFamilyCallName() {
        return familyCallName;
    }

    public void setFamilyCallName(String familyCallName) {
        this.familyCallName = familyCallName;
    }

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
