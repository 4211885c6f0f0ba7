package com.dalbemex.base.model;

/**
 * A reason the user can pick to cancel an order or ask for a refund or exchange.
 */
public class CancelOrderEntity {
    private String enumId;
    private String description;

    public String getEnumId() {
        return enumId;
    }

    public void setEnumId(String enumId) {
        this.enumId = enumId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
