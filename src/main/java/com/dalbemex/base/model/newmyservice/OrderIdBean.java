package com.dalbemex.base.model.newmyservice;

/**
 * The id of the service order that a request (cancel, delete) is about, sent as JSON.
 */
public class OrderIdBean {
    private String orderId;

    public OrderIdBean(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
