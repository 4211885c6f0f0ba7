/*
 * Wraps one page of healthy-food cookbook entries. Only the inner list, not content, has a null
 * default.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of HealthFoodCookBook items: content.dataList.
 */
public class FindHealthFoodCookBookPageResponse extends BaseResponse {

    /**
     * Returned as is, null until it is set, so callers test it before asking for the list.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<HealthFoodCookBook> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<HealthFoodCookBook> getDataList() {
            // A null dataList yields a new, unsaved ArrayList on every call, so anything added to
            // it is dropped. Otherwise the stored list itself is returned and can be edited in
            // place.
            return dataList == null ? new ArrayList<HealthFoodCookBook>() : dataList;
        }

        public void setDataList(List<HealthFoodCookBook> dataList) {
            this.dataList = dataList;
        }
    }
}
