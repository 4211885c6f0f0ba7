/*
 * Holds a list of HealthMeaEcg records as the content of a BaseResponse; getContent returns the
 * field exactly as stored, null included.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaEcg;

import java.util.List;

public class FindNewestHealthDataEcgListResponse extends BaseResponse{

	private List<HealthMeaEcg> content;

	public List<HealthMeaEcg> getContent() {
		return content;
	}

	public void setContent(List<HealthMeaEcg> content) {
		this.content = content;
	}
}
