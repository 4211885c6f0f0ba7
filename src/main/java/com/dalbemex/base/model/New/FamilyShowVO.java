/*
 * Bundles one family show with its image, audio and video lists, its author, share and forward
 * data, a type number, the like flag and an address block. Most getters replace null with a fresh
 * empty object, list or string, and that value is not stored back. getShareUrl, getFamilyshowType
 * and isHasLikes return their fields as stored.
 */
package com.dalbemex.base.model.New;

import com.dalbemex.base.model.fabulocation.Content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyShowVO implements Serializable {
	private FamilyShow familyShow;
	private List<FamilyImage> familyImages;

	private List<FamilyAudio> familyMusics;
	private List<FamilyVideo> familyVideos;
	private String forwardPartyId;
	private String shareUrl;

	/**
	 * Plain int with no range check; reads as 0 until set.
	 */
	private int familyshowType;
	private boolean hasLikes;
	private PersonVO personVO;

	/**
	 * This Content is the fabulocation class, not the bindlocation one of the same name. The field
	 * is package-private, unlike the others, so code in this package can read it directly and
	 * bypass the getter's fallback.
	 */
	Content sysAddressInfo;

	public Content getSysAddressInfo() {
		return sysAddressInfo == null ? new Content():sysAddressInfo;
	}

	public void setSysAddressInfo(Content sysAddressInfo) {
		this.sysAddressInfo = sysAddressInfo;
	}

	public int getFamilyshowType() {
		return familyshowType;
	}

	public void setFamilyshowType(int familyshowType) {
		this.familyshowType = familyshowType;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getForwardPartyId() {
		return forwardPartyId == null ? "":forwardPartyId;
	}

	public void setForwardPartyId(String forwardPartyId) {
		this.forwardPartyId = forwardPartyId;
	}

	public List<FamilyAudio> getFamilyMusics() {
		return familyMusics == null ? new ArrayList<FamilyAudio>():familyMusics;
	}

	public void setFamilyMusics(List<FamilyAudio> familyMusics) {
		this.familyMusics = familyMusics;
	}

	public List<FamilyVideo> getFamilyVideos() {
		return familyVideos == null ? new ArrayList<FamilyVideo>():familyVideos;
	}

	public void setFamilyVideos(List<FamilyVideo> familyVideos) {
		this.familyVideos = familyVideos;
	}

	public boolean isHasLikes() {
		return hasLikes;
	}

	public void setHasLikes(boolean hasLikes) {
		this.hasLikes = hasLikes;
	}

	public PersonVO getPersonVO() {
		return personVO == null ? new PersonVO():personVO;
	}

	public void setPersonVO(PersonVO personVO) {
		this.personVO = personVO;
	}

	public FamilyShow getFamilyShow() {
		return familyShow == null ? new FamilyShow():familyShow;
	}

	public void setFamilyShow(FamilyShow familyShow) {
		this.familyShow = familyShow;
	}

	public List<FamilyImage> getFamilyImages() {
		return familyImages == null ? new ArrayList<FamilyImage>():familyImages;
	}

	public void setFamilyImages(List<FamilyImage> familyImages) {
		this.familyImages = familyImages;
	}

	@Override
	public String toString() {
		// Reads fields directly, so unset values print as null rather than the getters' defaults,
		// and sysAddressInfo is left out.
		return "FamilyShowVO{" + "familyShow=" + familyShow + ", familyImages="
				+ familyImages + ", familyMusics=" + familyMusics
				+ ", familyVideos=" + familyVideos + ", forwardPartyId='"
				+ forwardPartyId + '\'' + ", shareUrl='" + shareUrl + '\''
				+ ", familyshowType=" + familyshowType + ", hasLikes="
				+ hasLikes + ", personVO=" + personVO + '}';
	}

}
