/*
 * Response whose payload is a list of DeliveryAddress records, returned as stored and possibly
 * null.
 */
package com.dalbemex.base.response;

import java.util.List;

public class DeliveryListResponse extends BaseResponse {
    private List<DeliveryAddress> content;

    public List<DeliveryAddress> getContent() {
        return content;
    }

    public void setContent(List<DeliveryAddress> content) {
        this.content = content;
    }
}
