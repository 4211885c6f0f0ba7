/*
 * Holds one family-show item for push delivery. It carries text, image, audio and video lists, a
 * byte type code (1 to 4 per its field comment), a liked flag and the poster's Person. The three
 * media list getters return a new empty list while unset, so callers can iterate without null
 * checks, while the other getters return the stored value as is, including null.
 */
package com.dalbemex.base.model.im;

import com.dalbemex.base.model.shop.Person;

import java.util.ArrayList;
import java.util.List;

public class FamilyShowPush {

	// 家秀图片
	private List<FamilyShowImage> familyImages;
	// 家秀音频
	private List<FamilyShowMusic> familyMusics;
	// 家秀视频
	private List<FamilyShowVideo> familyVideos;
	// 家秀文本信息
	private FamilyShow familyShow;
	// 1， 文字 2，家秀图片 3. 家秀音频 4.家秀视频
	private byte familyshowType;
	// 已点赞
	private boolean hasLikes;
	// 用户详情
	private Person personVO;

	/**
	 * The empty list returned while familyImages is unset is made per call and not kept, so adding
	 * to it is lost; use the setter to store media.
	 */
	public List<FamilyShowImage> getFamilyImages() {
		if (familyImages == null) {
			return new ArrayList<FamilyShowImage>();
		}
		return familyImages;
	}

	public void setFamilyImages(List<FamilyShowImage> familyImages) {
		this.familyImages = familyImages;
	}

	public List<FamilyShowMusic> getFamilyMusics() {
		if (familyMusics == null) {
			return new ArrayList<FamilyShowMusic>();
		}
		return familyMusics;
	}

	public void setFamilyMusics(List<FamilyShowMusic> familyMusics) {
		this.familyMusics = familyMusics;
	}

	public List<FamilyShowVideo> getFamilyVideos() {
		if (familyVideos == null) {
			return new ArrayList<FamilyShowVideo>();
		}
		return familyVideos;
	}

	public void setFamilyVideos(List<FamilyShowVideo> familyVideos) {
		this.familyVideos = familyVideos;
	}

	public FamilyShow getFamilyShow() {
		return familyShow;
	}

	public void setFamilyShow(FamilyShow familyShow) {
		this.familyShow = familyShow;
	}

	public byte getFamilyshowType() {
		return familyshowType;
	}

	public void setFamilyshowType(byte familyshowType) {
		this.familyshowType = familyshowType;
	}

	public boolean isHasLikes() {
		return hasLikes;
	}

	public void setHasLikes(boolean hasLikes) {
		this.hasLikes = hasLikes;
	}

	public Person getPersonVO() {
		return personVO;
	}

	public void setPersonVO(Person personVO) {
		this.personVO = personVO;
	}

}
