/*
 * Holds a single QueryRelativesContent object as the content of a BaseResponse, returned by
 * getContent exactly as it was set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.QueryRelativesContent;

public class QueryRelativesResponse extends BaseResponse {

    private QueryRelativesContent content;

    public QueryRelativesContent getContent() {
        return content;
    }

    public void setContent(QueryRelativesContent content) {
        this.content = content;
    }
}
