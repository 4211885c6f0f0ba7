/*
 * Wraps an OrderListContent object as the content of a BaseResponse. The getter may return null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.OrderListContent;

public class OrderListResponse extends BaseResponse {
    private OrderListContent content;

    public OrderListContent getContent() {
        return content;
    }

    public void setContent(OrderListContent content) {
        this.content = content;
    }
}
