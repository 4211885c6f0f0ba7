/*
 * Holds one user's profile and session data: ids, names, token, phone, addresses, region ids,
 * family and tree ids, VIP level, role, password, upload token and flags. Several fields are
 * public and also have accessors, so they can be changed directly without the setters. Many String
 * getters return "" for null or empty values.
 */
package com.dalbemex.base.model;

import android.text.TextUtils;

public class SYS_USER {
	/**
	 * Public, so code can read or write it directly as well as through getUSER_ID and setUSER_ID.
	 * The same holds for the other public fields.
	 */
	public String USER_ID;
	public String USER_NAME;// 姓名
	private String lastName;// 名称和姓氏
	private String firstName;
	public String HEAD_PORTRAIT;// 头像
	/**
	 * These three start as "" rather than null, but their setters accept null, and their getters
	 * return it with no fallback.
	 */
	public String APP_DOWN_PAGE_URL = "";//app下载页链接
	public String geraId = "";//世代id
	public String geraName = "";//世代名称
	private String userAddress;//用户地址
	private String address1;//家庭住址
	public int USER_TYPE;// 用户类型
	public String TOKEN;// 用户唯一标识
	public String MOBILE;// 用户手机号
	/**
	 * Also reached through getUserAge and setUserAge, whose names differ from the field's.
	 */
	public int USER_AGE;
	private double height;//身高
	private UploadFileToken uploadFileToken;
	/**
	 * The setter is setIsSigned while the getter is isSigned.
	 */
	private boolean isSigned;


	/**
	 * Kept as a plain String and returned as stored.
	 */
	private String userPwd;//登录密码
	private String helpUrl;//帮助链接
	private String userRole;
	private boolean muiltiFriendAddUsed;
	private long birthday;
	private String sex;
	private String provinceId;
	private String cityId;
	private String geoId;
	//会员等级
	private String vipLevel;

	private String familyId;
	private String familyName;
	private String familyTreeId;

	public SYS_USER() {
	}

	/**
	 * Fills only id, name and portrait. All other fields keep their defaults: "" for the three
	 * initialized strings, null, 0 or false for the rest.
	 */
	public SYS_USER(String userId, String userName, String head_portrait) {
		super();
		this.USER_ID = userId;
		this.USER_NAME = userName;
		this.HEAD_PORTRAIT = head_portrait;
	}

	public boolean isMuiltiFriendAddUsed() {
		return muiltiFriendAddUsed;
	}

	public void setMuiltiFriendAddUsed(boolean muiltiFriendAddUsed) {
		this.muiltiFriendAddUsed = muiltiFriendAddUsed;
	}

	public int getUserAge() {
		return USER_AGE;
	}

	public void setUserAge(int userAge) {
		USER_AGE = userAge;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String USER_ID) {
		this.USER_ID = USER_ID;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String USER_NAME) {
		this.USER_NAME = USER_NAME;
	}

	public int getUSER_TYPE() {
		return USER_TYPE;
	}

	public void setUSER_TYPE(int USER_TYPE) {
		this.USER_TYPE = USER_TYPE;
	}

	public String getHEAD_PORTRAIT() {
		return HEAD_PORTRAIT;
	}

	public void setHEAD_PORTRAIT(String HEAD_PORTRAIT) {
		this.HEAD_PORTRAIT = HEAD_PORTRAIT;
	}

	public String getTOKEN() {
		return TOKEN;
	}

	public void setTOKEN(String TOKEN) {
		this.TOKEN = TOKEN;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String MOBILE) {
		this.MOBILE = MOBILE;
	}

	public String getAPP_DOWN_PAGE_URL() {
		return APP_DOWN_PAGE_URL;
	}

	public void setAPP_DOWN_PAGE_URL(String APP_DOWN_PAGE_URL) {
		this.APP_DOWN_PAGE_URL = APP_DOWN_PAGE_URL;
	}

	public String getGeraId() {
		return geraId;
	}

	public void setGeraId(String geraId) {
		this.geraId = geraId;
	}

	public String getGeraName() {
		return geraName;
	}

	public void setGeraName(String geraName) {
		this.geraName = geraName;
	}

	public UploadFileToken getUploadFileToken() {
		return uploadFileToken;
	}

	public void setUploadFileToken(UploadFileToken uploadFileToken) {
		this.uploadFileToken = uploadFileToken;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getSex() {
		// Only a null check: "" passes through, and a blank sex returns as it was stored.
		return sex==null?"":sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getUserAddress() {
		// TextUtils.isEmpty makes null and "" both return "". The address, region, VIP and
		// family-name getters all use this same fallback.
		return TextUtils.isEmpty(userAddress) ? "" : userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getAddress1() {
		return TextUtils.isEmpty(address1) ? "" : address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getProvinceId() {
		return TextUtils.isEmpty(provinceId) ? "" : provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return TextUtils.isEmpty(cityId) ? "" : cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getGeoId() {
		return TextUtils.isEmpty(geoId) ? "" : geoId;
	}

	public void setGeoId(String geoId) {
		this.geoId = geoId;
	}

	public String getVipLevel() {
		return TextUtils.isEmpty(vipLevel) ? "" : vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getFamilyName() {
		return TextUtils.isEmpty(familyName) ?  "":familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public boolean isSigned() {
		return isSigned;
	}

	public void setIsSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}

	public String getFamilyTreeId() {
		// Returns null when unset, like getFamilyId, unlike getFamilyName.
		return familyTreeId;
	}

	public void setFamilyTreeId(String familyTreeId) {
		this.familyTreeId = familyTreeId;
	}
}
