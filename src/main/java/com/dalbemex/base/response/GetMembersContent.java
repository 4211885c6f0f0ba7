/*
 * Describes one member record as a Serializable bean rather than a BaseResponse. Most accessors
 * pass values through unchanged. getNickname, getRemarkName and getFamilyCallName turn null or
 * empty into "". getProfileImgUrl does the same only for null. getFirstName falls back to
 * userLoginId.
 */
package com.dalbemex.base.response;

import android.text.TextUtils;

import java.io.Serializable;

public class GetMembersContent implements Serializable {

	private String deviceId;
	private String familyCallName;
	private String familyGroupId;
	private String firstName;
	private String gender;
	/**
	 * geneValue and intimacy are primitive ints that default to 0 when absent.
	 */
	private int geneValue;
	private int intimacy;
	private String lastName;
	private String nickname;
	/**
	 * owner and tvUser are primitive booleans that default to false.
	 */
	private boolean owner;
	private String partyId;
	private String profileImgUrl;
	private String remarkName;
	private boolean tvUser;
	private String userLoginId;

	/**
	 * Starts as "" rather than null, but the setter accepts null, after which the getter returns
	 * null.
	 */
	private String sourceEnumId = "";


	private String tvRemarkName;

	public String getTvRemarkName() {
		return tvRemarkName;
	}

	public void setTvRemarkName(String tvRemarkName) {
		this.tvRemarkName = tvRemarkName;
	}

	public String getSourceEnumId() {
		return sourceEnumId;
	}

	public void setSourceEnumId(String sourceEnumId) {
		this.sourceEnumId = sourceEnumId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getNickname() {
		// TextUtils.isEmpty is true for null or a zero-length string, so callers always get a
		// non-null value here; for example, null yields "".
		return TextUtils.isEmpty(nickname) ? "" : nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemarkName() {
		return TextUtils.isEmpty(remarkName) ? "" : remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public String getFamilyCallName() {
		return TextUtils.isEmpty(familyCallName) ? "" : familyCallName;
	}

	public void setFamilyCallName(String familyCallName) {
		this.familyCallName = familyCallName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFamilyGroupId() {
		return familyGroupId;
	}

	public void setFamilyGroupId(String familyGroupId) {
		this.familyGroupId = familyGroupId;
	}

	public String getFirstName() {
		// Falls back to userLoginId when firstName is null or empty, so the result is null only
		// when both are missing; for example, firstName "" with userLoginId "u1" yields "u1".
		return TextUtils.isEmpty(firstName) ? userLoginId : firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public int getGeneValue() {
		return geneValue;
	}

	public void setGeneValue(int geneValue) {
		this.geneValue = geneValue;
	}

	public int getIntimacy() {
		return intimacy;
	}

	public void setIntimacy(int intimacy) {
		this.intimacy = intimacy;
	}

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getProfileImgUrl() {
		// Only null is replaced; an empty string passes through unchanged, unlike the TextUtils
		// checks used by the name getters.
		return profileImgUrl == null ? "" : profileImgUrl;
	}

	public void setProfileImgUrl(String profileImgUrl) {
		this.profileImgUrl = profileImgUrl;
	}

	public boolean isTvUser() {
		return tvUser;
	}

	public void setTvUser(boolean tvUser) {
		this.tvUser = tvUser;
	}

	public String getUserLoginId() {
		return userLoginId;
	}

	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

}
