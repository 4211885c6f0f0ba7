/*
 * Wraps a single TimeContent, and getContent returns null until setContent is called.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

public class TimeListModel {

    private TimeContent content;

    public TimeContent getContent() {
        return content;
    }

    public void setContent(TimeContent content) {
        this.content = content;
    }
}
