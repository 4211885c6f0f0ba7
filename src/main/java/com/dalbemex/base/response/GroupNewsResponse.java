/*
 * Wraps one GroupNewsContent object as the content of a BaseResponse through plain accessors.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.community.GroupNewsContent;

public class GroupNewsResponse extends BaseResponse {

	private GroupNewsContent content;

	public GroupNewsContent getContent() {
		return content;
	}

	public void setContent(GroupNewsContent content) {
		this.content = content;
	}
}
