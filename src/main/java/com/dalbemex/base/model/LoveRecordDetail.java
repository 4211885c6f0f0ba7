/*
 * Holds one transaction row as plain fields with getters and setters and no logic.
 */
package com.dalbemex.base.model;

/**
 * One love-coin transaction as the transaction list shows it.
 */
public class LoveRecordDetail {
    private String productName;
    /**
     * A boxed Double, so it stays null when no amount is set, whereas time defaults to 0.
     */
    private Double amount;
    private long time;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
