/*
 * Holds one invite-reward record that has two overlapping sets of fields: a product name and time
 * pair, and a credits id, type, amount and time group. The name and time getters fall back to the
 * matching field of the other set when their own field is unset, so callers get a value whichever
 * set was filled.
 */
package com.dalbemex.base.model;

public class InviteRecordDetail {
    private double amount;
    private String productName;
    private long time;
    private double creditsAmount;
    private long creditsTime;
    private String creditsId;
    private String creditsType;
    private String description;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Returns description only when productName is null; an empty productName is returned as is.
     */
    public String getProductName() {
        return productName != null ? productName : description;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Zero counts as unset: time 0 and creditsTime 500 gives 500, and both zero gives 0.
     * getCreditsTime applies the same rule the other way round.
     */
    public long getTime() {
        return time != 0 ? time : creditsTime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCreditsTime() {
        return creditsTime != 0 ? creditsTime : time;
    }

    public void setCreditsTime(long creditsTime) {
        this.creditsTime = creditsTime;
    }

    public double getCreditsAmount() {
        return creditsAmount;
    }

    public void setCreditsAmount(double creditsAmount) {
        this.creditsAmount = creditsAmount;
    }

    public String getCreditsId() {
        return creditsId;
    }

    public void setCreditsId(String creditsId) {
        this.creditsId = creditsId;
    }

    public String getCreditsType() {
        return creditsType;
    }

    public void setCreditsType(String creditsType) {
        this.creditsType = creditsType;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The fallback is copied when this setter runs, so it picks up productName only if
     * setProductName was called first.
     */
    public void setDescription(String description) {
        this.description = description != null ? description : productName;
    }
}
