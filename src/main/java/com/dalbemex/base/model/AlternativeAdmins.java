/*
 * Holds one user's profile as a plain bean: credit balances, birth date, names, follow and fan
 * state, family-show counts, selection and admin flags, and two identifiers. Every getter returns
 * its field as stored, with no null-to-empty defaults, and no setter validates or derives another
 * field. Numeric fields default to 0 and booleans to false until set.
 */
package com.dalbemex.base.model;

public class AlternativeAdmins {

	/**
	 * 用户当前的可用点币
	 */
	private int availableCredits;

	/**
	 * 用户的生日_毫秒
	 */
	private long birthDate;

	/**
	 * 亲情称谓
	 */
	private String familyCallName;

	/**
	 * 粉丝数
	 */
	private int familyShowFansCount;

	/**
	 * 关注数
	 */
	private int familyShowFollowCount;

	/**
	 * 是否粉丝
	 */
	private boolean fans;

	/**
	 * 姓
	 */
	private String firstName;

	/**
	 * 是否关注
	 */
	private boolean followed;

	/**
	 * 性别
	 */
	private String gender;

	/**
	 * 历史累计点币
	 */
	private int historyCredits;

	/**
	 * 邀请码
	 */
	private String inviteCode;

	/**
	 * 参与数
	 */
	private int involvementFamilyShowCount;

	/**
	 * 是否是族谱的管理员
	 */
	private boolean isFatherTreeAdmin;

	/**
	 * 是否选中
	 */
	private boolean isSelected;

	/**
	 * 名
	 */
	private String lastName;

	/**
	 * 婚姻状态
	 */
	private String maritalStatus;

	/**
	 * 昵称
	 */
	private String nickname;

	/**
	 * 用户的partyId
	 */
	private String partyId;

	/**
	 * 个人资料的完善率
	 */
	private int percentOfPesonalInfo;

	/**
	 * 用户的头像链接
	 */
	private String profileImgUrl;

	/**
	 * 发布数
	 */
	private int publishedFamilyShowCount;

	/**
	 * 来源
	 */
	private String sourceEnumId;

	/**
	 * 是不是电视用户
	 */
	private boolean tvUser;

	/**
	 * 用户的loginId
	 */
	private String userLoginId;

	public String getFamilyCallName() {
		return familyCallName;
	}

	public void setFamilyCallName(String familyCallName) {
		this.familyCallName = familyCallName;
	}

	/**
	 * The field is named isSelected, but its accessors drop the prefix, so under JavaBean naming
	 * the property is "selected".
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getProfileImgUrl() {
		return profileImgUrl;
	}

	public void setProfileImgUrl(String profileImgUrl) {
		this.profileImgUrl = profileImgUrl;
	}

	/**
	 * availableCredits and historyCredits are independent; setting one never updates the other.
	 */
	public int getAvailableCredits() {
		return availableCredits;
	}

	public void setAvailableCredits(int availableCredits) {
		this.availableCredits = availableCredits;
	}

	/**
	 * Holds a millisecond value, 0 when never set. The class does no date conversion.
	 */
	public long getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(long birthDate) {
		this.birthDate = birthDate;
	}

	/**
	 * The fans, follow, involvement and published counts are plain ints with no range checks.
	 */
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

	public boolean isFans() {
		return fans;
	}

	public void setFans(boolean fans) {
		this.fans = fans;
	}

	public String getFirstName() {
		return firstName;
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

	/**
	 * Gender is kept as a free string and is not converted through SexType here.
	 */
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getHistoryCredits() {
		return historyCredits;
	}

	public void setHistoryCredits(int historyCredits) {
		this.historyCredits = historyCredits;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public int getInvolvementFamilyShowCount() {
		return involvementFamilyShowCount;
	}

	public void setInvolvementFamilyShowCount(int involvementFamilyShowCount) {
		this.involvementFamilyShowCount = involvementFamilyShowCount;
	}

	/**
	 * Unlike the selection flag, these accessors keep the "is" prefix, so the bean property name
	 * is "isFatherTreeAdmin".
	 */
	public boolean isIsFatherTreeAdmin() {
		return isFatherTreeAdmin;
	}

	public void setIsFatherTreeAdmin(boolean isFatherTreeAdmin) {
		this.isFatherTreeAdmin = isFatherTreeAdmin;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * partyId and userLoginId are separate identifiers; the class neither links nor checks them.
	 */
	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	/**
	 * Stored exactly as given; nothing limits the value to the range 0 to 100.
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

	/**
	 * A plain boolean; this class does not use the UserType enum.
	 */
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
