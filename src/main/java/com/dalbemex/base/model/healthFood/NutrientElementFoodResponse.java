/*
 * Wraps one page of foods rich in a nutrient. Only the inner list getter guards against null.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of NutrientElementFood items: content.dataList.
 */
public class NutrientElementFoodResponse extends BaseResponse {

    /**
     * Has no default, so getContent returns null until it is set, and callers check it.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<NutrientElementFood> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<NutrientElementFood> getDataList() {
            // A null list produces a new empty ArrayList on every call, which is not stored, so
            // items added to it are lost. A set list is returned itself and can be edited in
            // place.
            return dataList == null ? new ArrayList<NutrientElementFood>() : dataList;
        }

        public void setDataList(List<NutrientElementFood> dataList) {
            this.dataList = dataList;
        }
    }
}
