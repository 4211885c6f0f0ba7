/*
 * Wraps an OrderDetailContent object as the content of a BaseResponse. The getter may return null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.OrderDetailContent;

public class OrderResponse extends BaseResponse {
    private OrderDetailContent content;


    public OrderDetailContent getContent() {
        return content;
    }

    public void setContent(OrderDetailContent content) {
        this.content = content;
    }
}
