/*
 * Holds one member's party id, names, gender and portrait address as plain Strings with no checks;
 * unset fields read as null. Serializable lets a whole member pass through Java serialization.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * A member of a care home, as the carer's member list gives it.
 */
public class GeraMember implements Serializable {
    /**
     * partyId is the only identifier here; the other fields are for display, and nothing makes any
     * of them non-null.
     */
    private String partyId;
    private String firstName;
    private String lastName;
    private String gender;
    private String profileImgUrl;

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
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
}
