/*
 * Groups one gift with its sender and its attached media lists: images, videos, audio, cakes and
 * red packets. The person, gift, image, video and cake getters replace null with a new empty
 * object or list. That replacement is not stored back, so all writes must go through the setters.
 */
package com.dalbemex.base.model.New;

import com.dalbemex.base.model.family.SendRedPacketBean;
import com.dalbemex.base.model.family.SendWishGiftBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyGiftVO implements Serializable {
	private PersonVO personVO;
	private FamilyGift familyGift;
	private List<FamilyImage> giftImages;
	private List<FamilyVideo> giftVideos;

	private List<FamilyAudio> giftMusics;
	private List<SendWishGiftBean> giftCakes;
	private List<SendRedPacketBean> giftRedPacket;

	public PersonVO getPersonVO() {
		return personVO == null ? new PersonVO() : personVO;
	}

	public void setPersonVO(PersonVO personVO) {
		this.personVO = personVO;
	}

	public FamilyGift getFamilyGift() {
		return familyGift == null ? new FamilyGift() : familyGift;
	}

	public void setFamilyGift(FamilyGift familyGift) {
		this.familyGift = familyGift;
	}

	public List<FamilyImage> getGiftImages() {
		return giftImages == null ? new ArrayList<FamilyImage>() : giftImages;
	}

	public void setGiftImages(List<FamilyImage> giftImages) {
		this.giftImages = giftImages;
	}

	public List<FamilyVideo> getGiftVideos() {
		return giftVideos == null ? new ArrayList<FamilyVideo>() : giftVideos;
	}

	public void setGiftVideos(List<FamilyVideo> giftVideos) {
		this.giftVideos = giftVideos;
	}

	public List<SendWishGiftBean> getGiftCakes() {
		return giftCakes == null ? new ArrayList<SendWishGiftBean>() : giftCakes;
	}

	public void setGiftCakes(List<SendWishGiftBean> giftCakes) {
		this.giftCakes = giftCakes;
	}

	public List<SendRedPacketBean> getGiftRedPacket() {
		// Unlike the getters above, this returns the field as stored, so it can be null when
		// nothing was set.
		return giftRedPacket;
	}

	public void setGiftRedPacket(List<SendRedPacketBean> giftRedPacket) {
		this.giftRedPacket = giftRedPacket;
	}

	public List<FamilyAudio> getGiftMusics() {
		// Also has no empty-list fallback; check for null before iterating.
		return giftMusics;
	}

	public void setGiftMusics(List<FamilyAudio> giftMusics) {
		this.giftMusics = giftMusics;
	}

}
