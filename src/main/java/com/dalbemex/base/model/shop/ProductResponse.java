/*
 * Wraps one ProductBean as the content of a BaseResponse; getContent returns null until setContent
 * or a deserializer assigns it.
 */
package com.dalbemex.base.model.shop;

import com.dalbemex.base.response.BaseResponse;

public class ProductResponse extends BaseResponse {
    private ProductBean content;

    public ProductBean getContent() {
        return content;
    }

    public void setContent(ProductBean content) {
        this.content = content;
    }
}
