/*
 * Carries one store's descriptive record: its id, name, type, leader, service number, opening and
 * closing times as text, licence code, description and a person count. It can go through Java
 * serialization because every field is a String or an Integer. Every string getter except the id's
 * turns null into an empty string, while the id and person count getters return null unchanged.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * The fields have package access, so other classes in this package can read them directly and see
 * null where the getters would give an empty string. Serialization also writes the raw fields, so
 * a null stays null after a round trip.
 */
public class GeraStore implements Serializable {
    String geraStoreId;
    String geraStoreName;
    String geraStoreType;
    String teamLeader;
    String serviceNumber;
    String openingTime;
    String closingTime;
    String businessLicenseCode;
    String description;
    Integer personCount;

    public String getGeraStoreId() {
        return geraStoreId;
    }

    public void setGeraStoreId(String geraStoreId) {
        this.geraStoreId = geraStoreId;
    }

    /**
     * Callers that unbox this into an int get a NullPointerException when no count was set.
     */
    public Integer getPersonCount() {
        return personCount;
    }

    public void setPersonCount(Integer personCount) {
        this.personCount = personCount;
    }

    public String getGeraStoreName() {
        return geraStoreName == null ? "" : geraStoreName;
    }

    public void setGeraStoreName(String geraStoreName) {
        this.geraStoreName = geraStoreName;
    }

    public String getGeraStoreType() {
        return geraStoreType == null ? "" : geraStoreType;
    }

    public void setGeraStoreType(String geraStoreType) {
        this.geraStoreType = geraStoreType;
    }

    public String getTeamLeader() {
        return teamLeader == null ? "" : teamLeader;
    }

    public void setTeamLeader(String teamLeader) {
        this.teamLeader = teamLeader;
    }

    public String getServiceNumber() {
        return serviceNumber == null ? "" : serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getOpeningTime() {
        return openingTime == null ? "" : openingTime;
    }

    public void setOpeningTime(String openingTime) {
        this.openingTime = openingTime;
    }

    public String getClosingTime() {
        return closingTime == null ? "" : closingTime;
    }

    public void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }

    public String getBusinessLicenseCode() {
        return businessLicenseCode == null ? "" : businessLicenseCode;
    }

    public void setBusinessLicenseCode(String businessLicenseCode) {
        this.businessLicenseCode = businessLicenseCode;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
