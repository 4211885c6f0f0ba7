/*
 * Groups one store's id, display name and its ShopCart entries in a plain bean with getters and
 * setters and no checks.
 */
package com.dalbemex.base.model.shop;

import com.dalbemex.base.model.ShopCart;
import java.util.List;

/**
 * The cart items of one store.
 */
public class ShopCart2 {
    private String productStoreId;
    private String productStoreName;
    /**
     * Stored as the reference handed to setItems and null until then; getItems returns it as is,
     * so callers must check for null.
     */
    private List<ShopCart> items;

    public String getProductStoreId() {
        return productStoreId;
    }

    public void setProductStoreId(String productStoreId) {
        this.productStoreId = productStoreId;
    }

    public String getProductStoreName() {
        return productStoreName;
    }

    public void setProductStoreName(String productStoreName) {
        this.productStoreName = productStoreName;
    }

    public List<ShopCart> getItems() {
        return items;
    }

    public void setItems(List<ShopCart> items) {
        this.items = items;
    }
}
