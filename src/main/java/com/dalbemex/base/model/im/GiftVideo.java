/*
 * Pairs a gift video's URL with the URL of its display image; both stay null until set.
 */
package com.dalbemex.base.model.im;

public class GiftVideo {
	private String url; // 视频URL
	private String urlVideoImage; // 视频展示图URL

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlVideoImage() {
		return urlVideoImage;
	}

	public void setUrlVideoImage(String urlVideoImage) {
		this.urlVideoImage = urlVideoImage;
	}

}
