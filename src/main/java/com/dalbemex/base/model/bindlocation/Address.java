/*
 * Holds one postal address: city, province and county, each stored in two fields, plus a street
 * line, a description and a contact id. Every accessor passes its value through unchanged, so
 * unset fields read as null.
 */
package com.dalbemex.base.model.bindlocation;

public class Address {
	/**
	 * city and citytext carry the same label, but they are separate fields and the class never
	 * copies one into the other.
	 */
	private String city;//城市
	private String citytext;//城市
	private String stateprovincegeoid;//省
	private String stateprovincegeotext;//省
	private String countygeoid;//县
	private String countygeotext;//县
	private String address1;//街道地址
	private String addressdesc;

	private String contactmechid;

	/**
	 * Accessors come as setter-then-getter pairs, and none checks, trims or defaults its input.
	 */
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public String getAddress1() {
		return address1;
	}

	public void setAddressdesc(String addressdesc) {
		this.addressdesc = addressdesc;
	}
	public String getAddressdesc() {
		return addressdesc;
	}

	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}

	public void setCitytext(String citytext) {
		this.citytext = citytext;
	}
	public String getCitytext() {
		return citytext;
	}

	public void setContactmechid(String contactmechid) {
		this.contactmechid = contactmechid;
	}
	public String getContactmechid() {
		return contactmechid;
	}

	public void setCountygeoid(String countygeoid) {
		this.countygeoid = countygeoid;
	}
	public String getCountygeoid() {
		return countygeoid;
	}

	public void setCountygeotext(String countygeotext) {
		this.countygeotext = countygeotext;
	}
	public String getCountygeotext() {
		return countygeotext;
	}

	public void setStateprovincegeoid(String stateprovincegeoid) {
		this.stateprovincegeoid = stateprovincegeoid;
	}
	public String getStateprovincegeoid() {
		return stateprovincegeoid;
	}

	public void setStateprovincegeotext(String stateprovincegeotext) {
		this.stateprovincegeotext = stateprovincegeotext;
	}
	public String getStateprovincegeotext() {
		return stateprovincegeotext;
	}

}
