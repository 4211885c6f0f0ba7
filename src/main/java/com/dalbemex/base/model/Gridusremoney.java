package com.dalbemex.base.model;

/**
 * One recharge amount offered on the love-pay recharge screen: a product of the love-coin catalogue.
 */
public class Gridusremoney {
    private String productId;
    private String title;
    private String salePrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }
}
