/*
 * Response whose payload is a list of BoundProductBean; getContent returns the stored list without
 * an empty-list fallback, so callers must check for null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.BoundProductBean;

import java.util.List;

public class FindBoundProductsResponse extends BaseResponse{
    private List<BoundProductBean> content;

    public List<BoundProductBean> getContent() {
        return content;
    }

    public void setContent(List<BoundProductBean> content) {
        this.content = content;
    }
}
