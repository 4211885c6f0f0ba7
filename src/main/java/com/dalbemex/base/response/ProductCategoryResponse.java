/*
 * Response whose content is a list of ProductCategoryContent entries; getContent returns null
 * until setContent runs.
 */
package com.dalbemex.base.response;

import java.util.List;

public class ProductCategoryResponse extends BaseResponse {

    private List<ProductCategoryContent> content;


    public List<ProductCategoryContent> getContent() {
        return content;
    }

    public void setContent(List<ProductCategoryContent> content) {
        this.content = content;
    }
}
