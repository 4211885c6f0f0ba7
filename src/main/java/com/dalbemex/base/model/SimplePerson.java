/*
 * Carries one person found by phone number as a mutable bean: each getter returns its field and
 * each setter stores the value as given, with no checks or defaults, so every field reads null
 * until set. It implements Serializable with no serialVersionUID declared, so Java derives the
 * stream id from the class shape, and adding or removing a field stops older serialized copies
 * from reading back.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * A person found by phone number while adding a relative: an empty partyId means no user has the
 * number. relativeId is the relation the user picked for the person; spousePerson is the
 * person's spouse when there is one.
 */
public class SimplePerson implements Serializable {

    private String partyId;
    private String userLoginId;
    private String firstName;
    private String lastName;
    private String nickname;
    private String gender;
    private String profileImgUrl;
    /** a MarryStatus value */
    private String maritalStatus;
    private String relativeId;
    /**
     * Holds another SimplePerson, so a person and a spouse nest. Java serialization writes the
     * spouse along with the person and keeps shared references, so a spouse that points back does
     * not loop. The spouse's own relativeId and spousePerson are separate values, and nothing here
     * keeps them in step.
     */
    private SimplePerson spousePerson;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public SimplePerson getSpousePerson() {
        return spousePerson;
    }

    public void setSpousePerson(SimplePerson spousePerson) {
        this.spousePerson = spousePerson;
    }
}
