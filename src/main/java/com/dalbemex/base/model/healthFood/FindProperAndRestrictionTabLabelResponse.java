/*
 * Carries the tab tree for the suitable and restricted foods screen: a list of top tabs, each
 * holding its own id, name and list of SubTabLabels. Nothing is computed, and no getter supplies a
 * default for null.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

/**
 * The two top tabs of the suitable and restricted foods screen (suitable first, restricted
 * second), each with its second-level tabs.
 */
public class FindProperAndRestrictionTabLabelResponse extends BaseResponse {

    /**
     * Callers reach the tabs by position, but nothing here checks that the list holds two entries,
     * and it is null when unset.
     */
    private List<FindProperAndRestrictionTabLabel> content;

    public List<FindProperAndRestrictionTabLabel> getContent() {
        return content;
    }

    public void setContent(List<FindProperAndRestrictionTabLabel> content) {
        this.content = content;
    }

    /**
     * A top tab: tabId and tabName name the tab itself, and subTabLabels are the groups listed
     * beneath it.
     */
    public static class FindProperAndRestrictionTabLabel {
        private String tabId;
        private String tabName;
        private List<SubTabLabels> subTabLabels;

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

        public List<SubTabLabels> getSubTabLabels() {
            // Returned as stored with no empty-list default, so a tab without sub tabs may give
            // null.
            return subTabLabels;
        }

        public void setSubTabLabels(List<SubTabLabels> subTabLabels) {
            this.subTabLabels = subTabLabels;
        }
    }
}
