/*
 * Holds a phone number as a country code and a number, both plain strings stored as given with no
 * format check.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * A phone number: country code and number.
 */
public class TelePhone implements Serializable {
    /**
     * Nothing here joins the two parts, so a caller that needs the full number combines them.
     */
    private String countryCode;
    private String contactNumber;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
