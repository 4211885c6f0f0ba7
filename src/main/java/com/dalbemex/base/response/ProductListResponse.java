/*
 * Response carrying a single ProductListContent object as content, null until set.
 */
package com.dalbemex.base.response;

public class ProductListResponse extends BaseResponse{

    private ProductListContent content;

    public ProductListContent getContent() {
        return content;
    }

    public void setContent(ProductListContent content) {
        this.content = content;
    }
}
