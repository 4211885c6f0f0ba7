package com.dalbemex.base.model.newmyservice;

/**
 * A new final amount for a service order (a change or an addition).
 */
public class AddOrderAmountBean {
    private String orderId;
    private float finalAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(float finalAmount) {
        this.finalAmount = finalAmount;
    }
}
