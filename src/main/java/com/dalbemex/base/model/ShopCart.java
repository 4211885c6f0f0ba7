/*
 * Maps one cart row to shop_cart_table through ActiveAndroid: each @Column field becomes a column
 * named after the field, and the inherited Model gives the row its own id and save and delete
 * calls. Getters and setters only move values; nothing here computes totals.
 */
package com.dalbemex.base.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * An item of the user's shopping cart (or of an order): the product, its price and how many, and
 * the store it comes from. The cart screen keeps the last list it got in this table.
 */
@Table(name = "shop_cart_table")
public class ShopCart extends Model {
    @Column
    private String shoppingListId;
    @Column
    private String shoppingListItemSeqId;
    @Column
    private String productId;
    @Column
    private String productName;
    @Column
    private String imgUrl;
    /**
     * Kept as a String while originalPrice is a float, so comparing or summing prices needs the
     * string parsed first, and a null or non-numeric price fails there.
     */
    @Column
    private String price;
    @Column
    private float originalPrice;
    /**
     * Also a String, even though inventoryCount is a long; a check that quantity stays within
     * stock must parse it first.
     */
    @Column
    private String quantity;
    @Column
    private String pdtDesc;
    /**
     * A long that stays 0 when unset, which reads the same as no stock.
     */
    @Column
    private long inventoryCount;
    /**
     * Items of several stores sit in one table; grouping them by store is left to callers, keyed
     * by this id.
     */
    @Column
    private String productStoreId;
    @Column
    private String productStoreName;

    public String getShoppingListId() {
        return shoppingListId;
    }

    public void setShoppingListId(String shoppingListId) {
        this.shoppingListId = shoppingListId;
    }

    public String getShoppingListItemSeqId() {
        return shoppingListItemSeqId;
    }

    public void setShoppingListItemSeqId(String shoppingListItemSeqId) {
        this.shoppingListItemSeqId = shoppingListItemSeqId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPdtDesc() {
        return pdtDesc;
    }

    public void setPdtDesc(String pdtDesc) {
        this.pdtDesc = pdtDesc;
    }

    public long getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(long inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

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
}
