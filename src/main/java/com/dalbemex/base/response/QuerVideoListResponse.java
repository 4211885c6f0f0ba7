/*
 * Carries one page of MovieEntity items in a nested Content, beside what BaseResponse holds;
 * content itself has no default, so it is null until set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.MovieEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of MovieEntity items: content.dataList.
 */
public class QuerVideoListResponse extends BaseResponse {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<MovieEntity> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<MovieEntity> getDataList() {
            // When nothing is set, a new ArrayList is made on each call, so items added to it are
            // not kept.
            return dataList == null ? new ArrayList<MovieEntity>() : dataList;
        }

        public void setDataList(List<MovieEntity> dataList) {
            this.dataList = dataList;
        }
    }
}
