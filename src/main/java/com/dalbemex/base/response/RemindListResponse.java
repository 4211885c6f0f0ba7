/*
 * Carries one page of the user's reminders in a nested Content, beside what BaseResponse holds;
 * content is null until set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.RemindBean;
import java.util.List;

/**
 * The reminders the user made, one page.
 */
public class RemindListResponse extends BaseResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * One page of reminders and the count of all of them.
     */
    public static class Content {
        /**
         * The three ints read 0 when absent, and nothing here checks them against the size of
         * dataList.
         */
        private int viewIndex;
        private int viewSize;
        private int listSize;
        /**
         * Unlike the album and video lists, this getter has no empty fallback, so dataList is null
         * until set.
         */
        private List<RemindBean> dataList;

        public int getViewIndex() {
            return viewIndex;
        }

        public void setViewIndex(int viewIndex) {
            this.viewIndex = viewIndex;
        }

        public int getViewSize() {
            return viewSize;
        }

        public void setViewSize(int viewSize) {
            this.viewSize = viewSize;
        }

        public int getListSize() {
            return listSize;
        }

        public void setListSize(int listSize) {
            this.listSize = listSize;
        }

        public List<RemindBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<RemindBean> dataList) {
            this.dataList = dataList;
        }
    }
}
