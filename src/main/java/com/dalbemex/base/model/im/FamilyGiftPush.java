/*
 * Carries one gift push message, in which the integer familyGiftType selects which other field is
 * meaningful, per the field comments. The cake, video and red-packet lists are carried alongside
 * whatever the type selects. Getters return the stored references, except that reading an unset
 * person or red-packet list yields a fresh empty object instead of null, so readers need no null
 * check.
 */
package com.dalbemex.base.model.im;

import com.dalbemex.base.model.PersonVo;

import java.util.ArrayList;
import java.util.List;

public class FamilyGiftPush {

	// familyGiftType ； 1.家家赠送100元 2.礼物赠送成功（可以是多个） 3. 订单支付 4. 提现申请5. 多个网油
	private int familyGiftType;

	// 礼物赠送成功（familyGiftType＝2时有效）
	private FamilyGift familyGift;

	// 订单支付，提现申请，多个网油（familyGiftType＝3，4，5 时有效)
	private FamilyGiftCategory familyGiftCategory;

	// 爱心蛋糕（可以是多个蛋糕）
	private List<GiftCake> giftCakes;

	// 视频展示
	private List<GiftVideo> giftVideos;

	// 家家赠送100元 （familyGiftType＝1时有效）
	private PersonVo personVo;
	
	// 赠送的红包
	private List<GiftRedPacket> giftRedPacket;

	public FamilyGift getFamilyGift() {
		return familyGift;
	}

	public void setFamilyGift(FamilyGift familyGift) {
		this.familyGift = familyGift;
	}

	public FamilyGiftCategory getFamilyGiftCategory() {
		return familyGiftCategory;
	}

	public void setFamilyGiftCategory(FamilyGiftCategory familyGiftCategory) {
		this.familyGiftCategory = familyGiftCategory;
	}

	public int getFamilyGiftType() {
		return familyGiftType;
	}

	public void setFamilyGiftType(int familyGiftType) {
		this.familyGiftType = familyGiftType;
	}

	public List<GiftCake> getGiftCakes() {
		return giftCakes;
	}

	public void setGiftCakes(List<GiftCake> giftCakes) {
		this.giftCakes = giftCakes;
	}

	public List<GiftVideo> getGiftVideos() {
		return giftVideos;
	}

	public void setGiftVideos(List<GiftVideo> giftVideos) {
		this.giftVideos = giftVideos;
	}

	/**
	 * While personVo is unset, a new PersonVo is built on each call and never stored, so edits to
	 * it are lost; call setPersonVo to keep one.
	 */
	public PersonVo getPersonVo() {
		if (personVo == null) {
			return new PersonVo();
		}
		return personVo;
	}

	public void setPersonVo(PersonVo personVo) {
		this.personVo = personVo;
	}

	public List<GiftRedPacket> getGiftRedPacket() {
		// The empty list is created per call and not kept, so items added to it never reach this
		// object.
		if (giftRedPacket == null) {
			return new ArrayList<GiftRedPacket>();
		}
		return giftRedPacket;
	}

	public void setGiftRedPacket(List<GiftRedPacket> giftRedPacket) {
		this.giftRedPacket = giftRedPacket;
	}

}
