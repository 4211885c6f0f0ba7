package com.dalbemex.base.model.tuijian.serviceproductlist;

/**
 * A price range to filter services by; selected marks the chosen one in the filter list.
 */
public class PriceModel {
    private String id;
    private String rangeDesc;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRangeDesc() {
        return rangeDesc;
    }

    public void setRangeDesc(String rangeDesc) {
        this.rangeDesc = rangeDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
