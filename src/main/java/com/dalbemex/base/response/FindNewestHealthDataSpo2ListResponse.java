/*
 * Holds a list of HealthMeaSpo2 records as the content of a BaseResponse; getContent returns the
 * field exactly as stored, null included.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaSpo2;

import java.util.List;

public class FindNewestHealthDataSpo2ListResponse extends BaseResponse{

	private List<HealthMeaSpo2> content;

	public List<HealthMeaSpo2> getContent() {
		return content;
	}

	public void setContent(List<HealthMeaSpo2> content) {
		this.content = content;
	}
}
