/*
 * Models a posted event ("动态") that can be serialized: its content, type and color, images, dates,
 * like and comment counts, and creator and owner details. Most String getters return an empty
 * string for null, and getImagList returns an empty list for null. addLike, reduceLike and
 * addComments change the counters in place, and getDes builds a one-line summary from the
 * null-safe getters.
 */
package com.dalbemex.base.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class BigEvent implements Serializable {

	/**
	 * 用户姓名
	 */
	private String lastName;
	private String firstName;



	/**
	 * 动态ID
	 */
	private String eventsId;

	/**
	 * 动态-点赞数
	 */
	private int likes;

	private boolean hasLikes;
	/**
	 * 动态-评论数量
	 */
	private int commentCount;

	/**
	 * 动态-图片类型
	 */
	private String imageType;

	/**
	 * 动态-图片列表
	 */
	private List<FamilyEventsImg> imagList;

	/**
	 * 动态-触发时间
	 */
	private long happenDate;

	/**
	 * 动态-开始时间
	 */
	private Timestamp beginDate;

	/**
	 * 动态-创建时间（时间戳）
	 */
	private long createDate;

	/**
	 * 动态创建者Id
	 */
	private String createPartyId;

	/**
	 * 动态所有人头像
	 */
	private String ownerPartyUrl;
	/**
	 * 动态创建者头像
	 */
	private String createrImgUrl;

	private String nickName;

	/**
	 * 动态内容
	 */
	private String eventsContent;

	private String memberId;

	/**
	 * 动态名称
	 */
	private String eventsName;
	/**
	 * 动态类型描述
	 */
	private String eventsTypeName;
	/**
	 * 动态类型描述Id
	 */
	private String eventsType;

	private String eventsTypeColor;

	private String partyId;
	private String bizType;
	private String sharePageUrl;
	/**
	 * Package-private rather than private like the other fields, so classes in this package can
	 * read it directly.
	 */
	String dataType;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getLastName() {
		return lastName==null?"":lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName==null?"":firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * sharePageUrl, eventsId, memberId, createPartyId, ownerPartyUrl and createrImgUrl are
	 * returned raw and may be null, unlike the other strings.
	 */
	public String getSharePageUrl() {
		return sharePageUrl;
	}

	public void setSharePageUrl(String sharePageUrl) {
		this.sharePageUrl = sharePageUrl;
	}

	public String getBizType() {
		return bizType==null?"":bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getPartyId() {
		return partyId==null?"":partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getEventsTypeColor() {
		// Accepts only a non-empty value exactly as long as the fallback "#bbbbbb". For example,
		// "#ff0000" is returned, while "red" or "#f00" fall back to "#bbbbbb". Only the length is
		// checked, not the characters.
		if(!TextUtils.isEmpty(eventsTypeColor)&&eventsTypeColor.length()==7){
			return eventsTypeColor;
		}else{
			return"#bbbbbb";
		}
	}

	public void setEventsTypeColor(String eventsTypeColor) {
		this.eventsTypeColor = eventsTypeColor;
	}

	public String getEventsTypeName() {
		return eventsTypeName==null?"":eventsTypeName;
	}

	public void setEventsTypeName(String eventsTypeName) {
		this.eventsTypeName = eventsTypeName;
	}

	public String getImageType() {
		return imageType==null?"":imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Independent of likes: addLike and reduceLike change the count but never this flag.
	 */
	public boolean isHasLikes() {
		return hasLikes;
	}

	public void setHasLikes(boolean hasLikes) {
		this.hasLikes = hasLikes;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public String getEventsId() {
		return eventsId;
	}

	public void setEventsId(String eventsId) {
		this.eventsId = eventsId;
	}

	public String getEventsType() {
		return eventsType==null?"":eventsType;
	}

	public void setEventsType(String eventsType) {
		this.eventsType = eventsType;
	}

	public String getEventsName() {
		return eventsName==null?"":eventsName;
	}

	public void setEventsName(String eventsName) {
		this.eventsName = eventsName;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getEventsContent() {
		return eventsContent==null?"":eventsContent;
	}

	public void setEventsContent(String eventsContent) {
		this.eventsContent = eventsContent;
	}

	public String getCreatePartyId() {
		return createPartyId;
	}

	public void setCreatePartyId(String createPartyId) {
		this.createPartyId = createPartyId;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	/**
	 * beginDate is a java.sql.Timestamp and may be null, while happenDate and createDate are long
	 * values that default to 0.
	 */
	public Timestamp getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Timestamp beginDate) {
		this.beginDate = beginDate;
	}

	public long getHappenDate() {
		return happenDate;
	}

	public void setHappenDate(long happenDate) {
		this.happenDate = happenDate;
	}

	public List<FamilyEventsImg> getImagList() {
		// When the field is null, returns a new empty ArrayList without storing it, so items added
		// to that list do not persist. Call setImagList first if the list must be changed.
		return imagList==null?new ArrayList<FamilyEventsImg>():imagList;
	}

	public void setImagList(List<FamilyEventsImg> imagList) {
		this.imagList = imagList;
	}

	public String getOwnerPartyUrl() {
		return ownerPartyUrl;
	}

	public void setOwnerPartyUrl(String ownerPartyUrl) {
		this.ownerPartyUrl = ownerPartyUrl;
	}

	/**
	 * Increments the field in place, then passes the new value to setLikes, so 4 becomes 5.
	 */
	public void addLike() {
		setLikes(++likes);
	}

	/**
	 * Decrements the count the same way; calling it at 0 gives -1.
	 */
	public void reduceLike() {
		setLikes(--likes);
	}

	/**
	 * Adds one to commentCount the same way as addLike; the class has no matching decrement.
	 */
	public void addComments() {
		setCommentCount(++commentCount);
	}

	public String getCreaterImgUrl() {
		return createrImgUrl;
	}

	public void setCreaterImgUrl(String createrImgUrl) {
		this.createrImgUrl = createrImgUrl;
	}

	public String getNickName() {
		return nickName==null?"":nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Uses the null-safe getters, so a missing nickname or event name appears as empty text rather
	 * than "null". For example, nickname "A" and event name "B" give A发布了动态“B”.
	 */
	public String getDes(){
		return getNickName() + "发布了动态“" + getEventsName() + "”";
	}
}
