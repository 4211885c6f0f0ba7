/*
 * Holds a list of GeraMember records as the content of a BaseResponse, and the getter never
 * returns null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.GeraMember;

import java.util.ArrayList;
import java.util.List;

public class GeraMemberResponse extends BaseResponse {

	private List<GeraMember> content;

	public List<GeraMember> getContent() {
		// When content is null, each call returns a new, unstored empty list, so additions to it
		// do not reach the field.
		return content == null ? new ArrayList<GeraMember>() : content;
	}

	public void setContent(List<GeraMember> content) {
		this.content = content;
	}
}
