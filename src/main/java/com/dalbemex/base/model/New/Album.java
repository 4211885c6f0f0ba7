/*
 * Holds one album picture with its creator, creation time, a count, a comment total, an attached
 * ContentAddition and the current user's like, favourite and read flags, all set and read through
 * plain accessors. The getters for creator id, creator name, image id and url turn a missing value
 * into an empty string. The other getters return fields as stored, so unset numbers read as 0,
 * booleans as false, and hasRead and contentAddition may come back null.
 */
package com.dalbemex.base.model.New;

import java.io.Serializable;

public class Album implements Serializable{
	//创建日期
	private long createDateTime;
	//该主题下该类型的总数
	private int count;
	//创建人姓名
	private String createUserName;
	
	/**
	 * Kept as a String, not a boolean, and its getter has no empty-string fallback, so callers
	 * must handle null.
	 */
	private String hasRead;
	
	public String getHasRead() {
		return hasRead;
	}
	public void setHasRead(String hasRead) {
		this.hasRead = hasRead;
	}
	//创建人id
	private String createUserId;
	//相册图片familyImageId
	private String familyImageId;
	//相册图片Url
	private String url;
	//是否点赞
	private boolean hasLikes;
	private ContentAddition contentAddition;
	//是否收藏
	private boolean hasFavorite;
	//评论数
	private int comments;

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public boolean isHasFavorite() {
		return hasFavorite;
	}

	public void setHasFavorite(boolean hasFavorite) {
		this.hasFavorite = hasFavorite;
	}

	public boolean isHasLikes() {
		return hasLikes;
	}

	public void setHasLikes(boolean hasLikes) {
		this.hasLikes = hasLikes;
	}

	public ContentAddition getContentAddition() {
		return contentAddition;
	}

	public void setContentAddition(ContentAddition contentAddition) {
		this.contentAddition = contentAddition;
	}

	public int getCount() {
		return count;
	}


	public void setCount(int count) {
		this.count = count;
	}

	public long getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(long createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getCreateUserId() {
		// Null becomes an empty string, so a call such as equals on the result needs no null
		// check.
		return createUserId == null ? "":createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return createUserName == null ? "":createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getFamilyImageId() {
		return familyImageId == null? "" : familyImageId;
	}

	public void setFamilyImageId(String familyImageId) {
		this.familyImageId = familyImageId;
	}

	public String getUrl() {
		return url == null ? "":url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
