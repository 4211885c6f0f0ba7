/*
 * Holds a list of HealthMeaTmp records as the content of a BaseResponse; getContent returns the
 * field exactly as stored, null included.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaTmp;

import java.util.List;

public class FindNewestHealthDataTmpListResponse extends BaseResponse{

	private List<HealthMeaTmp> content;

	public List<HealthMeaTmp> getContent() {
		return content;
	}

	public void setContent(List<HealthMeaTmp> content) {
		this.content = content;
	}
}
