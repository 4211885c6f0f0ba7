package com.dalbemex.base.response;

/**
 * The server's answer to whether an order has been paid.
 */
public class PayResultContent {
    private String orderId;
    private boolean paySuccess;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }
}
