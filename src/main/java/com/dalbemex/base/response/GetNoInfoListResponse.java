/*
 * Holds a list of CancelOrderEntity records as the content of a BaseResponse; the getter returns
 * the field as stored, null included.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.CancelOrderEntity;

import java.util.List;

public class GetNoInfoListResponse extends BaseResponse {

    private List<CancelOrderEntity> content;

    public List<CancelOrderEntity> getContent() {
        return content;
    }

    public void setContent(List<CancelOrderEntity> content) {
        this.content = content;
    }
}
