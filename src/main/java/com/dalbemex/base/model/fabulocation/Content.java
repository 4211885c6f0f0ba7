/*
 * Serializable location record holding address text, the ids and names of province, city, county
 * and country, and latitude and longitude, all as strings. Every getter except getAddress1 returns
 * its field as stored, so callers must expect null for any field the data left unset.
 */
package com.dalbemex.base.model.fabulocation;

import java.io.Serializable;

public class Content implements Serializable {

    private String address1;
    private String addressname;
    private String cityid;
    private String citytext;
    private String countryid;
    private String countyid;
    private String countytext;
    /**
     * Coordinates are stored as text, so callers must parse them before any numeric use, and a
     * missing value stays null.
     */
    private String latitude;
    private String longitude;
    private String provinceid;
    private String provincetext;

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    /**
     * Only this getter guards against null, returning an empty string so address1 can be joined or
     * shown without a check.
     */
    public String getAddress1() {
        return address1 == null ? "" : address1;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getAddressname() {
        return addressname;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCitytext(String citytext) {
        this.citytext = citytext;
    }

    public String getCitytext() {
        return citytext;
    }

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    public String getCountryid() {
        return countryid;
    }

    public void setCountyid(String countyid) {
        this.countyid = countyid;
    }

    public String getCountyid() {
        return countyid;
    }

    public void setCountytext(String countytext) {
        this.countytext = countytext;
    }

    public String getCountytext() {
        return countytext;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvincetext(String provincetext) {
        this.provincetext = provincetext;
    }

    public String getProvincetext() {
        return provincetext;
    }
}
