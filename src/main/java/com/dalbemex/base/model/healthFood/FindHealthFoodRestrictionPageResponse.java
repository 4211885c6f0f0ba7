/*
 * Wraps one page of food restriction entries. content may be null, while the list getter inside
 * never returns null.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of FoodRestriction items: content.dataList.
 */
public class FindHealthFoodRestrictionPageResponse extends BaseResponse {

    /**
     * Has no null default, unlike getDataList, so guard it first.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<FoodRestriction> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<FoodRestriction> getDataList() {
            // When unset, each call builds a separate empty list that is not kept, so writes to it
            // are lost. When set, the stored list is handed out directly.
            return dataList == null ? new ArrayList<FoodRestriction>() : dataList;
        }

        public void setDataList(List<FoodRestriction> dataList) {
            this.dataList = dataList;
        }
    }
}
