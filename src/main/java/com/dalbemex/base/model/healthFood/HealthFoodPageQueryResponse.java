/*
 * Wraps one page of ingredient tiles. content has no null default, while the list getter inside
 * does.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of HealthFoodPageQuery items: content.dataList.
 */
public class HealthFoodPageQueryResponse extends BaseResponse {

    /**
     * Returned as is, null until it is set, so guard it before reading dataList.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<HealthFoodPageQuery> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<HealthFoodPageQuery> getDataList() {
            // If dataList is null, a new empty ArrayList comes back each call and is not stored,
            // so adding to it does nothing lasting. If set, the stored list is returned.
            return dataList == null ? new ArrayList<HealthFoodPageQuery>() : dataList;
        }

        public void setDataList(List<HealthFoodPageQuery> dataList) {
            this.dataList = dataList;
        }
    }
}
