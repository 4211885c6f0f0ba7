/*
 * Response carrying a CreateOrderContent payload; getContent returns the stored object, or null
 * until setContent runs.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.CreateOrderContent;

public class CreateOrderResponse extends BaseResponse {
    private CreateOrderContent content;

    public CreateOrderContent getContent() {
        return content;
    }

    public void setContent(CreateOrderContent content) {
        this.content = content;
    }
}
