/*
 * Response model whose content is a list of FoodRestriction pairs on top of BaseResponse; the list
 * is null until set.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

public class FoodRestrictionSuggestResponse extends BaseResponse {
   private List<FoodRestriction> content;

    public List<FoodRestriction> getContent() {
        return content;
    }

    public void setContent(List<FoodRestriction> content) {
        this.content = content;
    }
}
