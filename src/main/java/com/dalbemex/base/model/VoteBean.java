/*
 * One vote option, with its label, a count and a selection flag.
 */
package com.dalbemex.base.model;

public class VoteBean {
    private String vodeItem;
        private int itemCount;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The setter is named setIsSelect while the getter is isSelect, and both use the same field.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getVodeItem() {
        return vodeItem;
    }

    public void setVodeItem(String vodeItem) {
        this.vodeItem = vodeItem;
    }
}
