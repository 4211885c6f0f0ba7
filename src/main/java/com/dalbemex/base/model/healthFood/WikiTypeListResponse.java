/*
 * Response model whose content is a list of WikiType entries on top of BaseResponse; null until
 * set.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

public class WikiTypeListResponse extends BaseResponse {

    private List<WikiType> content;

    public List<WikiType> getContent() {
        return content;
    }

    public void setContent(List<WikiType> content) {
        this.content = content;
    }
}
