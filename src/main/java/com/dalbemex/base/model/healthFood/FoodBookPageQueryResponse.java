/*
 * Wraps one page of FoodBookPageQuery entries. Only the inner list getter replaces null.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of FoodBookPageQuery items: content.dataList.
 */
public class FoodBookPageQueryResponse extends BaseResponse {

    /**
     * Returned as is, so it is null until it is set, and callers check it first.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<FoodBookPageQuery> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<FoodBookPageQuery> getDataList() {
            // When dataList is null, each call makes a new empty list that is never kept, so
            // writes to it go nowhere. When set, the stored list comes back directly.
            return dataList == null ? new ArrayList<FoodBookPageQuery>() : dataList;
        }

        public void setDataList(List<FoodBookPageQuery> dataList) {
            this.dataList = dataList;
        }
    }
}
