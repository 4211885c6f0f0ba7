/*
 * Holds the id, name and portrait address of one person as three plain strings with getters and
 * setters.
 */
package com.dalbemex.base.model;

/**
 * An elderly person who can be picked for a measurement at a station.
 */
public class OldManBean {

    /**
     * Any field may be null, since nothing here sets a default.
     */
    private String partyId;
    private String firstName;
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

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }
}
