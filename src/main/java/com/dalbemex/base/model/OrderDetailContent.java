/*
 * Carries one order's id, status and items as plain fields with getters and setters.
 */
package com.dalbemex.base.model;

import java.util.List;

/**
 * An order as the order screen shows it: its status and its items.
 */
public class OrderDetailContent {
    private String orderId;
    private String statusId;
    /**
     * Items reuse ShopCart, the cart's ActiveAndroid model, so an order item has the same fields
     * as a cart row; null until set.
     */
    private List<ShopCart> orderItems;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public List<ShopCart> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<ShopCart> orderItems) {
        this.orderItems = orderItems;
    }
}
