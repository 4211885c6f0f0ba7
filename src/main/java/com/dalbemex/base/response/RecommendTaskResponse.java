package com.dalbemex.base.response;

import com.dalbemex.base.model.shop.ProductBean;
import java.util.List;

/**
 * The answer to the recommended services: products under content.
 */
public class RecommendTaskResponse extends BaseResponse {
    private List<ProductBean> content;

    public List<ProductBean> getContent() {
        return content;
    }

    public void setContent(List<ProductBean> content) {
        this.content = content;
    }
}
