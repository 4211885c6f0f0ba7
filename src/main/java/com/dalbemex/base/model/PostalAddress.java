/*
 * Holds one address as seven strings with getters and setters; every setter stores its value as
 * given, with no trimming or checks.
 */
package com.dalbemex.base.model;

/**
 * A delivery address as the address form sends it.
 */
public class PostalAddress {
    private String contactMechId;
    private String toName; // 收货人
    private String address2; // 电话
    private String address1; // 详细地址
    /**
     * stateProvinceGeoId, city and countyGeoId are independent; nothing here checks that the
     * county lies in the province or the city.
     */
    private String stateProvinceGeoId;
    private String city;
    /**
     * Any field left unset stays null, since none has a default.
     */
    private String countyGeoId;

    public String getContactMechId() {
        return contactMechId;
    }

    public void setContactMechId(String contactMechId) {
        this.contactMechId = contactMechId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getStateProvinceGeoId() {
        return stateProvinceGeoId;
    }

    public void setStateProvinceGeoId(String stateProvinceGeoId) {
        this.stateProvinceGeoId = stateProvinceGeoId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountyGeoId() {
        return countyGeoId;
    }

    public void setCountyGeoId(String countyGeoId) {
        this.countyGeoId = countyGeoId;
    }
}
