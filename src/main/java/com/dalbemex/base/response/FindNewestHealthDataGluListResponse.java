/*
 * Holds a list of HealthMeaGlu records as the content of a BaseResponse; getContent returns the
 * field exactly as stored, null included.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaGlu;

import java.util.List;

public class FindNewestHealthDataGluListResponse extends BaseResponse{

	private List<HealthMeaGlu> content;

	public List<HealthMeaGlu> getContent() {
		return content;
	}

	public void setContent(List<HealthMeaGlu> content) {
		this.content = content;
	}
}
