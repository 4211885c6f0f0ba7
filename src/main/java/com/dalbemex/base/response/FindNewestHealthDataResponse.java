/*
 * Holds a list of NewestHealthDataEntity records as the content of a BaseResponse; getContent
 * returns the field exactly as stored, null included.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.NewestHealthDataEntity;

import java.util.List;

public class FindNewestHealthDataResponse extends BaseResponse{

	private List<NewestHealthDataEntity> content;

	public List<NewestHealthDataEntity> getContent() {
		return content;
	}

	public void setContent(List<NewestHealthDataEntity> content) {
		this.content = content;
	}
}
