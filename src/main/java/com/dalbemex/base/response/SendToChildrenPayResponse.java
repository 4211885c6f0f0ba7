/*
 * Holds a relative's pay request: the TV set's name, the order and product ids, and the product
 * itself. It extends nothing, so it carries none of the BaseResponse fields.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.shop.ProductBean;

/**
 * A relative's request to pay for a product they picked (sent as a message).
 */
public class SendToChildrenPayResponse {
    private String tvName;
    private String orderId;
    private String productId;
    /**
     * Null until set; productId is a separate string, and nothing here keeps it equal to this
     * product's own id.
     */
    private ProductBean productDetail;

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductBean getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ProductBean productDetail) {
        this.productDetail = productDetail;
    }
}
