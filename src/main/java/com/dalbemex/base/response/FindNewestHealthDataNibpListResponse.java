/*
 * Holds a list of HealthMeaNibp records as the content of a BaseResponse; getContent returns the
 * field exactly as stored, null included.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaNibp;

import java.util.List;

public class FindNewestHealthDataNibpListResponse extends BaseResponse{

	private List<HealthMeaNibp> content;

	public List<HealthMeaNibp> getContent() {
		return content;
	}

	public void setContent(List<HealthMeaNibp> content) {
		this.content = content;
	}
}
