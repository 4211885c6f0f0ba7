/*
 * One record of a Content page, holding address, city, business type, device id and info id text,
 * plus latitude and longitude as doubles and two boxed Long begin times. The Long fields can be
 * null when absent, while lat and lon fall back to 0.0. ischeck starts as false rather than null,
 * though setIscheck can still store null.
 */
package com.dalbemex.base.model.mapguiji;

public class Datalist {

	private String address;

	private String biztype;

	private String city;

	private Long datebegin;

	private String deviceid;

	private String infoid;

	private double lat;

	private double lon;

	private Long timebegin;
	
	private Boolean ischeck = false;
	
	public Boolean getIscheck() {
		return ischeck;
	}

	public void setIscheck(Boolean ischeck) {
		this.ischeck = ischeck;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}

	public void setBiztype(String biztype) {
		this.biztype = biztype;
	}

	public String getBiztype() {
		return this.biztype;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return this.city;
	}

	public void setDatebegin(Long datebegin) {
		this.datebegin = datebegin;
	}

	public Long getDatebegin() {
		return this.datebegin;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDeviceid() {
		return this.deviceid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getInfoid() {
		return this.infoid;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLat() {
		return this.lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLon() {
		return this.lon;
	}

	public void setTimebegin(Long timebegin) {
		this.timebegin = timebegin;
	}

	public Long getTimebegin() {
		return this.timebegin;
	}

}
