/*
 * Holds a person's profile and social counts as mutable fields with getters and setters. Five
 * string getters (fullProfileImgUrl, familyCallName, firstName, gender, lastName) turn a null
 * field into "", so callers can use them without null checks. maritalStatus, partyId and
 * sourceEnumId are returned as stored and may be null. Ints default to 0 and booleans to false
 * until set.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class Personvo implements Serializable {
	private String fullProfileImgUrl;
	private String familyCallName;
	private int familyShowFansCount;
	private int familyShowFollowCount;
	private boolean fans;
	private String firstName;
	private boolean followed;
	private String gender;
	private int involvementFamilyShowCount;
	private String lastName;
	private String maritalStatus;
	private String partyId;
	private int percentOfPesonalInfo;
	private int publishedFamilyShowCount;
	private String sourceEnumId;
	private boolean tvUser;

	/**
	 * The setter stores null as null, but this getter reports it as "". After
	 * setFullProfileImgUrl(null), or with the field never set, it returns "", so callers cannot
	 * tell an unset value from an empty one.
	 */
	public String getFullProfileImgUrl() {
		return fullProfileImgUrl == null ? "" : fullProfileImgUrl;
	}

	public void setFullProfileImgUrl(String fullProfileImgUrl) {
		this.fullProfileImgUrl = fullProfileImgUrl;
	}
	public String getFamilyCallName() {
		return familyCallName == null ? "" : familyCallName;
	}

	public void setFamilyCallName(String familyCallName) {
		this.familyCallName = familyCallName;
	}
	public int getFamilyShowFansCount() {
		return familyShowFansCount;
	}

	public void setFamilyShowFansCount(int familyShowFansCount) {
		this.familyShowFansCount = familyShowFansCount;
	}
	public int getFamilyShowFollowCount() {
		return familyShowFollowCount;
	}

	public void setFamilyShowFollowCount(int familyShowFollowCount) {
		this.familyShowFollowCount = familyShowFollowCount;
	}
	/**
	 * Boolean properties here use the is prefix for their getters.
	 */
	public boolean isFans() {
		return fans;
	}

	public void setFans(boolean fans) {
		this.fans = fans;
	}
	public String getFirstName() {
		return firstName == null ? "" : firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
	public String getGender() {
		return gender == null ? "" : gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
	public int getInvolvementFamilyShowCount() {
		return involvementFamilyShowCount;
	}

	public void setInvolvementFamilyShowCount(int involvementFamilyShowCount) {
		this.involvementFamilyShowCount = involvementFamilyShowCount;
	}
	public String getLastName() {
		return lastName == null ? "" : lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	/**
	 * Unlike the name getters above, returns the raw field, so a never-set maritalStatus comes
	 * back as null.
	 */
	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}
	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}
	/**
	 * Returned exactly as set; nothing here clamps it to a range or derives it from the other
	 * fields.
	 */
	public int getPercentOfPesonalInfo() {
		return percentOfPesonalInfo;
	}

	public void setPercentOfPesonalInfo(int percentOfPesonalInfo) {
		this.percentOfPesonalInfo = percentOfPesonalInfo;
	}
	public int getPublishedFamilyShowCount() {
		return publishedFamilyShowCount;
	}

	public void setPublishedFamilyShowCount(int publishedFamilyShowCount) {
		this.publishedFamilyShowCount = publishedFamilyShowCount;
	}
	public String getSourceEnumId() {
		return sourceEnumId;
	}

	public void setSourceEnumId(String sourceEnumId) {
		this.sourceEnumId = sourceEnumId;
	}
	public boolean isTvUser() {
		return tvUser;
	}

	public void setTvUser(boolean tvUser) {
		this.tvUser = tvUser;
	}

}
