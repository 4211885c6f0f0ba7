/*
 * Wraps a single FollowFansListContent object as the content of a BaseResponse through plain
 * accessors.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.FollowFansListContent;

public class FollowFansListResponse extends BaseResponse {

	private FollowFansListContent content;

	public FollowFansListContent getContent() {
		return content;
	}

	public void setContent(FollowFansListContent content) {
		this.content = content;
	}
}
