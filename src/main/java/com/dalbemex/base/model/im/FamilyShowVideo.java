/*
 * Adds one field to everything inherited from FamilyShowImage: the URL of the video's display
 * image.
 */
package com.dalbemex.base.model.im;

public class FamilyShowVideo extends FamilyShowImage {

	// 视频展示图URL
	private String urlVideoImage;

	public String getUrlVideoImage() {
		return urlVideoImage;
	}

	public void setUrlVideoImage(String urlVideoImage) {
		this.urlVideoImage = urlVideoImage;
	}

	
}
