/*
 * Holds one user linked to a device: names, login and party ids, profile image, gender, marital
 * status, height and weight, birth date, credit totals, family-show counts, follow flags, an
 * invite code and a nested Address. Every accessor stores or returns its field as is, with no
 * defaults or checks. Unset strings and the address therefore read as null, numbers as 0 and
 * booleans as false.
 */
package com.dalbemex.base.model.bindlocation;

public class Deviceusers {
	/**
	 * availablecredits and historycredits are separate ints, and neither setter updates the other.
	 */
	private int availablecredits;

	private String familysenior;

	private String firstname;

	/**
	 * Held by reference, so changes made through the Address that getAddress returns are seen by
	 * this user.
	 */
	private Address address;

	/**
	 * Plain int with no bounds check; any value, negative included, is kept.
	 */
	private int percentofpesonalinfo;

	private String invitecode;

	private int involvementfamilyshowcount;

	private String gender;

	private boolean tvuser;

	/**
	 * height is an int and weight a double, so weight can hold 62.5 while a height of 170.6 must
	 * be cast to 170 before setHeight accepts it.
	 */
	private int height;

	/**
	 * fans and followed are independent flags; setting one never changes the other, and both start
	 * false.
	 */
	private boolean fans;

	private boolean followed;

	/**
	 * Stored as an int, not a date type, and the class applies no format or unit to it.
	 */
	private int birthdate;

	private String lastname;

	private String profileimgurl;

	/**
	 * The published, involvement, follow and fans family-show counts are each set separately; none
	 * is derived from another.
	 */
	private int familyshowfollowcount;

	private int publishedfamilyshowcount;

	private String userloginid;

	private String maritalstatus;

	private String familycallname;

	private int familyshowfanscount;

	private String nickname;

	private String sourceenumid;

	private int historycredits;

	/**
	 * String id with no fallback, so a user without one returns null from getPartyid.
	 */
	private String partyid;

	private double weight;

	/**
	 * Each field has a setter followed by a getter, sorted by field name; booleans use get rather
	 * than is.
	 */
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

	public void setBirthdate(int birthdate) {
		this.birthdate = birthdate;
	}
	public int getBirthdate() {
		return birthdate;
	}

	public void setFamilycallname(String familycallname) {
		this.familycallname = familycallname;
	}
	public String getFamilycallname() {
		return familycallname;
	}

	public void setFamilysenior(String familysenior) {
		this.familysenior = familysenior;
	}
	public String getFamilysenior() {
		return familysenior;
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

	public void setHeight(int height) {
		this.height = height;
	}
	public int getHeight() {
		return height;
	}

	public void setHistorycredits(int historycredits) {
		this.historycredits = historycredits;
	}
	public int getHistorycredits() {
		return historycredits;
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

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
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
