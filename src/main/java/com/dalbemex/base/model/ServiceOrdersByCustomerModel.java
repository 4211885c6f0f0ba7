package com.dalbemex.base.model;

/**
 * One service order of the customer, as an order list row; its id opens its detail.
 */
public class ServiceOrdersByCustomerModel {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
