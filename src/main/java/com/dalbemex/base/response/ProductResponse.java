/*
 * Response whose content is one ProductBean; getContent returns the stored reference or null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.shop.ProductBean;

public class ProductResponse extends BaseResponse {
    private ProductBean content;

    public ProductBean getContent() {
        return content;
    }

    public void setContent(ProductBean content) {
        this.content = content;
    }
}
