/*
 * Delivery address record that ActiveAndroid maps to the goods_address table, each @Column field
 * becoming a column; it is also Serializable, so whole instances can be passed as objects. Most
 * getters return fields as stored, but address2 and toName fall back to an empty string for null,
 * and getAddressDesc cleans its field and writes the result back when read.
 */
package com.dalbemex.base.response;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dalbemex.base.table.BaseTable;

import java.io.Serializable;

@Table(name = "goods_address")
public class DeliveryAddress extends BaseTable implements Serializable{
    @Column
    private String partyId;
    /**
     * Primitive boolean, so a record with no value reads false.
     */
    @Column
    private boolean defaultShipAddr;
    @Column
    private String address2;
    @Column
    private String countyGeoId;
    @Column
    private String cityText;
    @Column
    private String stateProvinceGeoId;
    @Column
    private String city;
    @Column
    private String countyGeoText;
    @Column
    private String contactMechId;
    @Column
    private String address1;
    @Column
    private String stateProvinceGeoText;
    @Column
    private String addressDesc;
    @Column
    private String toName;

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public boolean isDefaultShipAddr() {
        return defaultShipAddr;
    }

    public void setDefaultShipAddr(boolean defaultShipAddr) {
        this.defaultShipAddr = defaultShipAddr;
    }

    /**
     * Only address2, toName and addressDesc get an empty-string fallback; address1, city and the
     * geo id and text getters may return null.
     */
    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2 == null ? "" : address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddressDesc() {
       // A null description returns an empty string and leaves the field null.
       if (addressDesc == null){
           return "";
       } else {
           // Commas become spaces, then every literal "null" substring is deleted, and both
           // results are written back to the field, so reading the value also replaces the stored
           // text. Example: "Road 1,null,Gate" becomes "Road 1 null Gate" and then "Road 1  Gate",
           // with two spaces.
           addressDesc = addressDesc.replace(",", " ");
           addressDesc = addressDesc.replace("null", "");
       }
        return addressDesc;
    }

    public void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityText() {
        return cityText;
    }

    public void setCityText(String cityText) {
        this.cityText = cityText;
    }

    public String getContactMechId() {
        return contactMechId;
    }

    public void setContactMechId(String contactMechId) {
        this.contactMechId = contactMechId;
    }

    public String getCountyGeoId() {
        return countyGeoId;
    }

    public void setCountyGeoId(String countyGeoId) {
        this.countyGeoId = countyGeoId;
    }

    public String getCountyGeoText() {
        return countyGeoText;
    }

    public void setCountyGeoText(String countyGeoText) {
        this.countyGeoText = countyGeoText;
    }

    public String getStateProvinceGeoId() {
        return stateProvinceGeoId;
    }

    public void setStateProvinceGeoId(String stateProvinceGeoId) {
        this.stateProvinceGeoId = stateProvinceGeoId;
    }

    public String getStateProvinceGeoText() {
        return stateProvinceGeoText;
    }

    public void setStateProvinceGeoText(String stateProvinceGeoText) {
        this.stateProvinceGeoText = stateProvinceGeoText;
    }

    public String getToName() {
        return toName == null ? "" : toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
