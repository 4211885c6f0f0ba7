/*
 * Holds one related person's profile and family-tree data: names, birth date, gender, family and
 * member ids, health attention flag and status, gene and intimacy scores, avatar link and a
 * TV-user flag. Every field is private and reached through a getter and setter that read or write
 * it directly, with no validation or derived values. The boolean fields use is-prefixed getters,
 * while all other fields use get-prefixed getters.
 */
package com.dalbemex.base.model.health;

public class AttentionFriendsEntity {

	/**
	 * 是否成员树被选中
	 */
	private boolean activedOnFamilyTree;
	/**
	 * 生日
	 */
	private long birthDate;
	/**
	 * All the String id fields here, including familyId and familyTreeMemberId, start as null and
	 * accept any value. Callers must handle null before comparing them.
	 */
	private String deviceId;
	/**
	 * 家人称呼
	 */
	private String familyCallName;
	/**
	 * 所属家庭
	 */
	private String familyId;
	/**
	 * 家庭成员id
	 */
	private String familyTreeMemberId;
	/**
	 * 名
	 */
	private String firstName;
	/**
	 * 性别
	 */
	private String gender;
	/**
	 * 基因值
	 */
	private int geneValue;
	/**
	 * 是否关注健康
	 */
	private boolean healthAttention;
	/**
	 * 健康关注状态
	 */
	private int healthAttentionStatus;
	/**
	 * 关系值
	 */
	private int intimacy;
	/**
	 * 姓
	 */
	private String lastName;
	private String partyId;
	/**
	 * 头像地址
	 */
	private String profileImgUrl;
	private String relativeId;
	/**
	 * 备注名
	 */
	private String remarkName;
	private String sourceEnumId;
	/**
	 * 是否电视端用户
	 */
	private boolean tvUser;

	/**
	 * Defaults to false, so an unset flag reads the same as an explicit false.
	 */
	public boolean isActivedOnFamilyTree() {
		return activedOnFamilyTree;
	}

	public void setActivedOnFamilyTree(boolean activedOnFamilyTree) {
		this.activedOnFamilyTree = activedOnFamilyTree;
	}

	/**
	 * Returns the birth date as a raw long with no unit or epoch enforced here. It reads 0 when
	 * never set, so 0 cannot be told apart from a missing value.
	 */
	public long getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(long birthDate) {
		this.birthDate = birthDate;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getFamilyCallName() {
		return familyCallName;
	}

	public void setFamilyCallName(String familyCallName) {
		this.familyCallName = familyCallName;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getFamilyTreeMemberId() {
		return familyTreeMemberId;
	}

	public void setFamilyTreeMemberId(String familyTreeMemberId) {
		this.familyTreeMemberId = familyTreeMemberId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * geneValue and intimacy are plain ints with no range check, and both default to 0.
	 */
	public int getGeneValue() {
		return geneValue;
	}

	public void setGeneValue(int geneValue) {
		this.geneValue = geneValue;
	}

	/**
	 * healthAttention and healthAttentionStatus are separate fields, and setting one never updates
	 * the other. A caller that changes one must set the other as well if they need to agree.
	 */
	public boolean isHealthAttention() {
		return healthAttention;
	}

	public void setHealthAttention(boolean healthAttention) {
		this.healthAttention = healthAttention;
	}

	public int getHealthAttentionStatus() {
		return healthAttentionStatus;
	}

	public void setHealthAttentionStatus(int healthAttentionStatus) {
		this.healthAttentionStatus = healthAttentionStatus;
	}

	public int getIntimacy() {
		return intimacy;
	}

	public void setIntimacy(int intimacy) {
		this.intimacy = intimacy;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getProfileImgUrl() {
		return profileImgUrl;
	}

	public void setProfileImgUrl(String profileImgUrl) {
		this.profileImgUrl = profileImgUrl;
	}

	public String getRelativeId() {
		return relativeId;
	}

	public void setRelativeId(String relativeId) {
		this.relativeId = relativeId;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getSourceEnumId() {
		return sourceEnumId;
	}

	public void setSourceEnumId(String sourceEnumId) {
		this.sourceEnumId = sourceEnumId;
	}

	/**
	 * Defaults to false when the field was never set.
	 */
	public boolean isTvUser() {
		return tvUser;
	}

	public void setTvUser(boolean tvUser) {
		this.tvUser = tvUser;
	}

}
