package com.dalbemex.base.model.healthFood;

import java.io.Serializable;

/**
 * A second-level tab (a group of people) under the suitable or restricted tab.
 */
public class SubTabLabels implements Serializable {

    private String tabId;
    private String tabName;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
