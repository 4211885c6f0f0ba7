package com.dalbemex.base.model;

/**
 * The user-info update that sets the occupation: sent as JSON, occupation is the chosen
 * skillTypeId.
 */
public class OccupationUpdateEntity {

    private String occupation;

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }
}
