/*
 * Holds one user's profile: names and nickname, gender, birth date, height and weight, marital
 * status, minority and occupation with their descriptions, an Address, a hobby list, credit
 * balances, follow and fan flags, family-show activity counts, an invite code, a login id and a
 * profile image link. Every accessor reads or writes its field with no checks or defaults, so
 * unset references read null and unset numbers read zero.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;
import java.sql.Time;
import java.util.List;

public class Deviceusers implements Serializable{

	/**
	 * The Address object is stored by reference, so edits made to it after it is set are visible
	 * through this user.
	 */
	private Address address;
	/**
	 * availablecredits and historycredits are separate counters; nothing here derives one from the
	 * other or keeps either one non-negative.
	 */
	private int availablecredits;
	/**
	 * This is typed as java.sql.Time, which extends java.util.Date and holds a millisecond
	 * instant; callers must pass that exact type, not a plain Date.
	 */
	private Time birthdate;
	private String familycallname;
	private String familyshowbackgroundimg;
	private int familyshowfanscount;
	private int familyshowfollowcount;
	/**
	 * fans and followed are independent booleans, and both default to false when never set.
	 */
	private boolean fans;
	private String firstname;
	private boolean followed;
	private String gender;
	/**
	 * height and weight are doubles with no unit fixed here, and each reads 0.0 when unset.
	 */
	private double height;
	private int historycredits;
	/**
	 * The setter keeps the caller's list itself rather than a copy, and null is accepted and
	 * returned unchanged.
	 */
	private List<Hobbylist> hobbylist;
	private String invitecode;
	private int involvementfamilyshowcount;
	private String lastname;
	private String maritalstatus;
	/**
	 * minority and occupation each pair with a separate desc field, and setting one leaves its
	 * description as it was.
	 */
	private String minority;
	private String minoritydesc;
	private String nickname;
	private String occupation;
	private String occupationdesc;
	/**
	 * This is spelled partyid here, while settinguserinfo Content uses partyId, so the two classes
	 * expose different property names.
	 */
	private String partyid;
	/**
	 * This is a plain int with no bound, so values outside 0 to 100 are kept as given.
	 */
	private int percentofpesonalinfo;
	private String profileimgurl;
	private int publishedfamilyshowcount;
	/**
	 * This is held as a String, so any value is accepted without being checked against a fixed
	 * set.
	 */
	private String sourceenumid;
	private boolean tvuser;
	private String userloginid;
	private double weight;
	public void setAddress(Address address) {
		this.address = address;
	}
	public Address getAddress() {
		return address;
	}
	
	public void setAvailablecredits(int availablecredits) {
		this.availablecredits = availablecredits;
	}
	public int getAvailablecredits() {
		return availablecredits;
	}
	
	public void setBirthdate(Time birthdate) {
		this.birthdate = birthdate;
	}
	public Time getBirthdate() {
		return birthdate;
	}
	
	public void setFamilycallname(String familycallname) {
		this.familycallname = familycallname;
	}
	public String getFamilycallname() {
		return familycallname;
	}
	
	public void setFamilyshowbackgroundimg(String familyshowbackgroundimg) {
		this.familyshowbackgroundimg = familyshowbackgroundimg;
	}
	public String getFamilyshowbackgroundimg() {
		return familyshowbackgroundimg;
	}
	
	public void setFamilyshowfanscount(int familyshowfanscount) {
		this.familyshowfanscount = familyshowfanscount;
	}
	public int getFamilyshowfanscount() {
		return familyshowfanscount;
	}
	
	public void setFamilyshowfollowcount(int familyshowfollowcount) {
		this.familyshowfollowcount = familyshowfollowcount;
	}
	public int getFamilyshowfollowcount() {
		return familyshowfollowcount;
	}
	
	public void setFans(boolean fans) {
		this.fans = fans;
	}
	/**
	 * JavaBean introspection accepts get as well as is for boolean getters, so fans, followed and
	 * tvuser are still read as properties.
	 */
	public boolean getFans() {
		return fans;
	}
	
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getFirstname() {
		return firstname;
	}
	
	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
	public boolean getFollowed() {
		return followed;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getGender() {
		return gender;
	}
	
	public void setHeight(double height) {
		this.height = height;
	}
	public double getHeight() {
		return height;
	}
	
	public void setHistorycredits(int historycredits) {
		this.historycredits = historycredits;
	}
	public int getHistorycredits() {
		return historycredits;
	}
	
	public void setHobbylist(List<Hobbylist> hobbylist) {
		this.hobbylist = hobbylist;
	}
	public List<Hobbylist> getHobbylist() {
		return hobbylist;
	}
	
	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}
	public String getInvitecode() {
		return invitecode;
	}
	
	public void setInvolvementfamilyshowcount(int involvementfamilyshowcount) {
		this.involvementfamilyshowcount = involvementfamilyshowcount;
	}
	public int getInvolvementfamilyshowcount() {
		return involvementfamilyshowcount;
	}
	
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public String getLastname() {
		return lastname;
	}
	
	public void setMaritalstatus(String maritalstatus) {
		this.maritalstatus = maritalstatus;
	}
	public String getMaritalstatus() {
		return maritalstatus;
	}
	
	public void setMinority(String minority) {
		this.minority = minority;
	}
	public String getMinority() {
		return minority;
	}
	
	public void setMinoritydesc(String minoritydesc) {
		this.minoritydesc = minoritydesc;
	}
	public String getMinoritydesc() {
		return minoritydesc;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	public String getOccupation() {
		return occupation;
	}
	
	public void setOccupationdesc(String occupationdesc) {
		this.occupationdesc = occupationdesc;
	}
	public String getOccupationdesc() {
		return occupationdesc;
	}
	
	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}
	public String getPartyid() {
		return partyid;
	}
	
	public void setPercentofpesonalinfo(int percentofpesonalinfo) {
		this.percentofpesonalinfo = percentofpesonalinfo;
	}
	public int getPercentofpesonalinfo() {
		return percentofpesonalinfo;
	}
	
	public void setProfileimgurl(String profileimgurl) {
		this.profileimgurl = profileimgurl;
	}
	public String getProfileimgurl() {
		return profileimgurl;
	}
	
	public void setPublishedfamilyshowcount(int publishedfamilyshowcount) {
		this.publishedfamilyshowcount = publishedfamilyshowcount;
	}
	public int getPublishedfamilyshowcount() {
		return publishedfamilyshowcount;
	}
	
	public void setSourceenumid(String sourceenumid) {
		this.sourceenumid = sourceenumid;
	}
	public String getSourceenumid() {
		return sourceenumid;
	}
	
	public void setTvuser(boolean tvuser) {
		this.tvuser = tvuser;
	}
	public boolean getTvuser() {
		return tvuser;
	}
	
	public void setUserloginid(String userloginid) {
		this.userloginid = userloginid;
	}
	public String getUserloginid() {
		return userloginid;
	}
	
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public double getWeight() {
		return weight;
	}
}
