/*
 * Data holder for one purchasable suit entry: id, name, description, price, validity days, sort
 * position, creator and creation time, plus a selection flag. Every accessor reads or writes its
 * field directly, with no checks or defaults.
 */
package com.dalbemex.base.model;

public class SuitEntity {
    /**
     * Stored as isSelected but exposed through isSelected() and setSelected(), so bean-style tools
     * see the property as "selected".
     */
    private boolean isSelected;
    private int buyObjectType;
    private String createdByPartyId;
    /**
     * Held as a plain long. No conversion to a date happens in this class.
     */
    private long createdDate;
    private int effectDays;
    /**
     * A float, so arithmetic on prices uses binary floating point and sums can pick up small
     * rounding errors.
     */
    private float price;
    /**
     * No ordering logic is applied here, so any sorting by this value happens in callers.
     */
    private int sortId;
    private String suitDesc;
    private String suitId;
    private String suitName;
    /**
     * A String, not a boolean, and its values are not checked here.
     */
    private String usedFlag;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getBuyObjectType() {
        return buyObjectType;
    }

    public void setBuyObjectType(int buyObjectType) {
        this.buyObjectType = buyObjectType;
    }

    public String getCreatedByPartyId() {
        return createdByPartyId;
    }

    public void setCreatedByPartyId(String createdByPartyId) {
        this.createdByPartyId = createdByPartyId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public int getEffectDays() {
        return effectDays;
    }

    public void setEffectDays(int effectDays) {
        this.effectDays = effectDays;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getSuitDesc() {
        return suitDesc;
    }

    public void setSuitDesc(String suitDesc) {
        this.suitDesc = suitDesc;
    }

    public String getSuitId() {
        return suitId;
    }

    public void setSuitId(String suitId) {
        this.suitId = suitId;
    }

    public String getSuitName() {
        return suitName;
    }

    public void setSuitName(String suitName) {
        this.suitName = suitName;
    }

    public String getUsedFlag() {
        return usedFlag;
    }

    public void setUsedFlag(String usedFlag) {
        this.usedFlag = usedFlag;
    }
}
