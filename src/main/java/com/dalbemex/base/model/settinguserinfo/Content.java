/*
 * Holds a device record with its ids, IMEI, SIM phone, software version, power and mute state,
 * trail data and wifi, plus nested health-device, raw-data and person objects. Several string
 * getters turn a stored null into an empty string, while others return the field as stored, so
 * callers must know which kind they call.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class Content implements Serializable{

	private String deviceid;
	private Healthdevicevo healthdevicevo;
	private String imei;
	private String infoid;
	private String mute;
	private String name;
	private String partyId;
	private Rawdata rawdata;
	private String remainingpower;
	private String simphone;
	private String softwareversion;
	private String tel;
	private String trail;
	private String trailTime;
	private String type;
	private String wifi;

	/**
	 * The field and accessors are spelled personVO with a capital VO, so the bean property is
	 * personVO while the type is Personvo.
	 */
	private Personvo personVO;



	/**
	 * tel has no null guard, unlike simphone, so getTel can return null.
	 */
	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * This getter maps null to "", as do the getters for trailTime, partyId, name, imei, infoid,
	 * mute, simphone and trail. Because the setters store null unchanged, these getters cannot
	 * show whether a value was never set or was set empty.
	 */
	public String getWifi() {
		return wifi == null ? "" : wifi;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	public String getTrailTime() {
		return trailTime == null ? "" : trailTime;
	}

	public void setTrailTime(String trailTime) {
		this.trailTime = trailTime;
	}

	public String getPartyId() {
		return partyId == null ? "" : partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public String getDeviceid() {
		return deviceid;
	}
	
	public void setHealthdevicevo(Healthdevicevo healthdevicevo) {
		this.healthdevicevo = healthdevicevo;
	}
	public Healthdevicevo getHealthdevicevo() {
		return healthdevicevo;
	}
	
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getImei() {
		return imei == null ? "" : imei;
	}
	
	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}
	public String getInfoid() {
		return infoid == null ? "" : infoid;
	}
	
	public void setMute(String mute) {
		this.mute = mute;
	}
	public String getMute() {
		return mute == null ? "" : mute;
	}
	
	public void setRawdata(Rawdata rawdata) {
		this.rawdata = rawdata;
	}
	public Rawdata getRawdata() {
		return rawdata;
	}
	
	public void setRemainingpower(String remainingpower) {
		this.remainingpower = remainingpower;
	}
	/**
	 * remainingpower, softwareversion, type and deviceid are also returned raw and may be null;
	 * the power value is text, not a number.
	 */
	public String getRemainingpower() {
		return remainingpower;
	}
	
	public void setSimphone(String simphone) {
		this.simphone = simphone;
	}
	public String getSimphone() {
		return simphone == null ? "" : simphone;
	}
	
	public void setSoftwareversion(String softwareversion) {
		this.softwareversion = softwareversion;
	}
	public String getSoftwareversion() {
		return softwareversion;
	}
	
	public void setTrail(String trail) {
		this.trail = trail;
	}
	public String getTrail() {
		return trail == null ? "" : trail;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}

	public Personvo getPersonVO() {
		return personVO;
	}

	public void setPersonVO(Personvo personVO) {
		this.personVO = personVO;
	}
}
