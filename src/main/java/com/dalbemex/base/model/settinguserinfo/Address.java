/*
 * Holds one postal address as plain strings: a free-text description, a city, a county and a state
 * or province, each area kept as both an id and a display text, plus a contact mechanism id.
 * Accessors store and return values unchanged, so unset fields read null.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class Address implements Serializable{

	private String addressdesc;
	/**
	 * city and citytext are separate fields, and setting one does not update the other; the same
	 * holds for each geoid and geotext pair.
	 */
	private String city;
	private String citytext;
	private String contactmechid;
	private String countygeoid;
	private String countygeotext;
	private String stateprovincegeoid;
	private String stateprovincegeotext;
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
