/*
 * Wraps one GeraStore object as the content of a BaseResponse through plain accessors.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.GeraStore;

public class GeraStoreResponse extends BaseResponse {

	private GeraStore content;

	public GeraStore getContent() {
		return content;
	}

	public void setContent(GeraStore content) {
		this.content = content;
	}
}
