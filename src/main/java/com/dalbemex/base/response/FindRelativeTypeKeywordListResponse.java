/*
 * Carries a list of RelativeTypeKeywordEntity records as the content of a BaseResponse, passed
 * through a getter and setter without checks or copying.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.RelativeTypeKeywordEntity;

import java.util.List;

public class FindRelativeTypeKeywordListResponse extends BaseResponse {

    private List<RelativeTypeKeywordEntity> content;

    public List<RelativeTypeKeywordEntity> getContent() {
        return content;
    }

    public void setContent(List<RelativeTypeKeywordEntity> content) {
        this.content = content;
    }
}
