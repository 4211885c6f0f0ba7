/*
 * Carries one page of PlatNewsEntity items in a nested Content, beside what BaseResponse holds;
 * content itself has no default, so it is null until set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.PlatNewsEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of PlatNewsEntity items: content.dataList.
 */
public class QueryPlatNewsListResponse extends BaseResponse {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<PlatNewsEntity> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<PlatNewsEntity> getDataList() {
            // When nothing is set, a new ArrayList is made on each call, so items added to it are
            // not kept.
            return dataList == null ? new ArrayList<PlatNewsEntity>() : dataList;
        }

        public void setDataList(List<PlatNewsEntity> dataList) {
            this.dataList = dataList;
        }
    }
}
