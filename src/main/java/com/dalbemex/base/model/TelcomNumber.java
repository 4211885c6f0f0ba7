package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * A phone number with the id of the contact mechanism it is stored under.
 */
public class TelcomNumber implements Serializable {

    private String contactMechId;
    private String contactNumber;

    public String getContactMechId() {
        return contactMechId;
    }

    public void setContactMechId(String contactMechId) {
        this.contactMechId = contactMechId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
