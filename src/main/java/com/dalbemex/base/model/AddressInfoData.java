/*
 * Carries the same address fields as Address: a contact id, a description, and province, city and
 * county ids with their display texts. It is a plain bean that is not Serializable. Its getters
 * return fields exactly as stored, so null stays null.
 */
package com.dalbemex.base.model;

public class AddressInfoData {

	/**
	 * 用户选择的城市文字描述
	 */
	private String cityText;

	/**
	 * 地址描述
	 */
	private String addressDesc;

	/**
	 * 用户选择的市级ID
	 */
	private String city;

	/**
	 * 用户选择的县级文字描述
	 */
	private String countyGeoText;

	/**
	 * 省级文字描述
	 */
	private String stateProvinceGeoText;

	/**
	 * 用户选择的联系方式ID
	 */
	private String contactMechId;

	/**
	 * 用户选择的县级ID
	 */
	private String countyGeoId;

	/**
	 * 用户选择的省级ID
	 */
	private String stateProvinceGeoId;

	/**
	 * Returns the raw description, without the comma and "null" cleanup that
	 * Address.getAddressDesc applies.
	 */
	public String getAddressDesc() {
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

	/**
	 * This field has no initial value, so it is null until set, whereas Address starts the same
	 * field as an empty string.
	 */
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

	/**
	 * The ids and texts are set independently; nothing keeps a province id consistent with its
	 * text.
	 */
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

}
