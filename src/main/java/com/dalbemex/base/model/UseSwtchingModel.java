/*
 * Holds one entry of the love coin recharge list as a plain bean whose fields, inmageurl and
 * userlogid included, are stored and returned as given.
 */
package com.dalbemex.base.model;

/**
 * A person the user can recharge love coins for: the user or a friend, sorted by letter.
 */
public class UseSwtchingModel {
    private String partyId;
    private String name;
    private String tvRemarkName;
    private String inmageurl;
    private String userlogid;
    /**
     * A primitive, so a new entry starts unchecked (false); the getter is isIscheck because bean
     * naming puts "is" before the field name.
     */
    private boolean ischeck;
    /**
     * The letter the list groups and sorts on. Nothing here derives it from name or tvRemarkName,
     * so it must be set before sorting.
     */
    private String sortLetters;

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTvRemarkName() {
        return tvRemarkName;
    }

    public void setTvRemarkName(String tvRemarkName) {
        this.tvRemarkName = tvRemarkName;
    }

    public String getInmageurl() {
        return inmageurl;
    }

    public void setInmageurl(String inmageurl) {
        this.inmageurl = inmageurl;
    }

    public String getUserlogid() {
        return userlogid;
    }

    public void setUserlogid(String userlogid) {
        this.userlogid = userlogid;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
