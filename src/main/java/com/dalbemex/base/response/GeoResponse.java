/*
 * Wraps one GeoContent object as the BaseResponse content through plain accessors.
 */
package com.dalbemex.base.response;

public class GeoResponse extends BaseResponse {

	private GeoContent content;

	public GeoContent getContent() {
		return content;
	}

	public void setContent(GeoContent content) {
		this.content = content;
	}
}
