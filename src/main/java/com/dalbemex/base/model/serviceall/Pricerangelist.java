/*
 * Holds an id and the range's text; the range exists only as text, so a caller needing its bounds
 * must parse them out itself.
 */
package com.dalbemex.base.model.serviceall;

/**
 * A price range to filter services by.
 */
public class Pricerangelist {
    private String id;
    private String rangeDesc;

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
}
