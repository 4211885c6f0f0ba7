/*
 * Holds one news item as plain data: title, brief, full content, category and source, with
 * per-item favorite and read flags and a collect timestamp. Every field is set and read through
 * its own accessor pair, and no method checks or changes a value.
 */
package com.dalbemex.base.model;

public class PlatNewsEntity {

	private String categoryName;
	/**
	 * Kept as a primitive long, so it reads 0 until set, not null.
	 */
	private long collectTime;
	/**
	 * Both flags start false. Their getters use the isHas prefix, so code that maps names to
	 * properties sees hasFavorite and hasRead.
	 */
	private boolean hasFavorite;
	private boolean hasRead;
	/**
	 * A String rather than a boolean, so any text the source sends is kept as it is and no getter
	 * converts it.
	 */
	private String isDisplay;
	private String newsBrife;
	private String newsContent;
	private String newsId;
	private String newsOrigUrl;
	private String newsSourceId;
	private String newsTitle;
	private String titleImageUrl;

	

	public String getTitleImageUrl() {
		return titleImageUrl;
	}

	public void setTitleImageUrl(String titleImageUrl) {
		this.titleImageUrl = titleImageUrl;
	}

	/**
	 * Gives a no-argument way to build the object, so it can be created empty and then filled
	 * through the setters.
	 */
	public PlatNewsEntity() {

	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public long getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(long collectTime) {
		this.collectTime = collectTime;
	}

	public boolean isHasFavorite() {
		return hasFavorite;
	}

	public void setHasFavorite(boolean hasFavorite) {
		this.hasFavorite = hasFavorite;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public String getIsDisplay() {
		return isDisplay;
	}

	public void setIsDisplay(String isDisplay) {
		this.isDisplay = isDisplay;
	}

	public String getNewsBrife() {
		return newsBrife;
	}

	public void setNewsBrife(String newsBrife) {
		this.newsBrife = newsBrife;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsOrigUrl() {
		return newsOrigUrl;
	}

	public void setNewsOrigUrl(String newsOrigUrl) {
		this.newsOrigUrl = newsOrigUrl;
	}

	public String getNewsSourceId() {
		return newsSourceId;
	}

	public void setNewsSourceId(String newsSourceId) {
		this.newsSourceId = newsSourceId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

}
