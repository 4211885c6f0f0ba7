/*
 * Response model whose content is a list of HotFoodBookSuggest entries on top of BaseResponse;
 * null until set.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

public class HotFoodBookSuggestResponse  extends BaseResponse {

    private List<HotFoodBookSuggest> content;

    public List<HotFoodBookSuggest> getContent() {
        return content;
    }

    public void setContent(List<HotFoodBookSuggest> content) {
        this.content = content;
    }
}
