/*
 * Holds a serializable address: a contact id, a description, a street line, and a province, city
 * and county, each as an id plus display text. Most getters turn a null field into an empty
 * string, so callers can join the parts without null checks.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

public class Address implements Serializable{

	/**
	 * 联系地址ID
	 */
	private String contactMechId = "";

	/**
	 * 联系地址描述
	 */
	private String addressDesc;

	/**
	 * 街道，城镇地址
	 */
	private String address1;

	/**
	 * 城市选择文字
	 */
	private String cityText;

	/**
	 * 城市ID
	 */
	private String city;

	/**
	 * 区县文字
	 */
	private String countyGeoText;

	/**
	 * 区县ID
	 */
	private String countyGeoId;

	/**
	 * 省份文字
	 */
	private String stateProvinceGeoText;

	/**
	 * 省份ID
	 */
	private String stateProvinceGeoId;

	public String getContactMechId() {
		return contactMechId;
	}

	/**
	 * contactMechId starts as an empty string, but this setter can still store null, and
	 * getContactMechId returns that null unchanged.
	 */
	public void setContactMechId(String contactMechId) {
		this.contactMechId = contactMechId;
	}

	/**
	 * Rewrites the stored field on every call: commas become spaces and each literal "null"
	 * substring is removed. For example, "Hubei,null" becomes "Hubei " and is kept that way.
	 * Calling the method again returns the same text, because no commas or "null" substrings
	 * remain.
	 */
	public String getAddressDesc() {
		if (addressDesc == null){
			return "";
		}else {
			addressDesc = addressDesc.replace(",", " ");
			addressDesc = addressDesc.replace("null", "");
			return addressDesc;
		}
	}

	public void setAddressDesc(String addressDesc) {
		this.addressDesc = addressDesc;
	}

	/**
	 * The remaining getters only replace null with an empty string. They return the value as is
	 * otherwise, without trimming or checking that an id matches its text.
	 */
	public String getAddress1() {
		return address1 == null ? "" : address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getStateProvinceGeoText() {
		return stateProvinceGeoText == null ? "" : stateProvinceGeoText;
	}

	public void setStateProvinceGeoText(String stateProvinceGeoText) {
		this.stateProvinceGeoText = stateProvinceGeoText;
	}

	public String getCityText() {
		return cityText == null ? "" : cityText;
	}

	public void setCityText(String cityText) {
		this.cityText = cityText;
	}

	public String getCity() {
		return city == null ? "" : city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountyGeoText() {
		return countyGeoText == null ? "" : countyGeoText;
	}

	public void setCountyGeoText(String countyGeoText) {
		this.countyGeoText = countyGeoText;
	}

	public String getCountyGeoId() {
		return countyGeoId == null ? "" : countyGeoId;
	}

	public void setCountyGeoId(String countyGeoId) {
		this.countyGeoId = countyGeoId;
	}

	public String getStateProvinceGeoId() {
		return stateProvinceGeoId == null ? "" : stateProvinceGeoId;
	}

	public void setStateProvinceGeoId(String stateProvinceGeoId) {
		this.stateProvinceGeoId = stateProvinceGeoId;
	}

	
}
