/*
 * Holds one entry of the list in TuijianJsonsRootBean: ids, type and category strings, display
 * text, an image string, a link string, a sort number and two times. Every field is private with a
 * plain getter and setter and no checks, so any field may be null.
 */
package com.dalbemex.base.model.tuijian;

import java.sql.Time;

public class Content {

	private String adid;

	private String bizid;

	/**
	 * Stored as java.sql.Time, like startdatetime below, and null until set.
	 */
	private Time createdatetime;

	private String biztype;

	private String category;

	private String content;

	private String datatype;

	private String img;

	private String scope;

	/**
	 * A String, so ordering entries by it compares text: "10" sorts before "9" unless the caller
	 * parses it to a number first.
	 */
	private String sortno;

	private Time startdatetime;

	private String title;

	private String url;

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getAdid() {
		return this.adid;
	}

	public void setBizid(String bizid) {
		this.bizid = bizid;
	}

	public String getBizid() {
		return this.bizid;
	}

	public Time getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(Time createdatetime) {
		this.createdatetime = createdatetime;
	}

	public void setBiztype(String biztype) {
		this.biztype = biztype;
	}

	public String getBiztype() {
		return this.biztype;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return this.category;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getDatatype() {
		return this.datatype;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return this.img;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getScope() {
		return this.scope;
	}

	public void setSortno(String sortno) {
		this.sortno = sortno;
	}

	public String getSortno() {
		return this.sortno;
	}

	public Time getStartdatetime() {
		return startdatetime;
	}

	public void setStartdatetime(Time startdatetime) {
		this.startdatetime = startdatetime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * A separate field from biztype above. setBiztype and setBizType each change only their own
	 * field, so the two can hold different values.
	 */
	private String bizType;

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}
}
