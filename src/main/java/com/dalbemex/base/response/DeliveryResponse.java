/*
 * Response carrying a single DeliveryBean payload; getContent returns it unchanged, null when
 * unset.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.DeliveryBean;

public class DeliveryResponse extends BaseResponse {
    private DeliveryBean content;

    public DeliveryBean getContent() {
        return content;
    }

    public void setContent(DeliveryBean content) {
        this.content = content;
    }
}
