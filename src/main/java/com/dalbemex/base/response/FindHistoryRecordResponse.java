/*
 * Paged server answer whose content wraps a list of AdgeCourseEntity, with a list getter that
 * never returns null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.AdgeCourseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of AdgeCourseEntity items: content.dataList.
 */
public class FindHistoryRecordResponse extends BaseResponse {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<AdgeCourseEntity> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<AdgeCourseEntity> getDataList() {
            // When no list was set this builds a new empty list each time without storing it, so
            // anything added to the result does not stay in the response.
            return dataList == null ? new ArrayList<AdgeCourseEntity>() : dataList;
        }

        public void setDataList(List<AdgeCourseEntity> dataList) {
            this.dataList = dataList;
        }
    }
}
