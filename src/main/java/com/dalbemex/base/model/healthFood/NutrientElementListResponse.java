/*
 * Response model whose content is a list of NutrientElement entries on top of whatever
 * BaseResponse carries; the list is null until setContent is called.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

/**
 * @ClassName: NutrientElementListResponse
 * @Description: 营养元素列表
 */
public class NutrientElementListResponse extends BaseResponse {

    private List<NutrientElement> content;

    public List<NutrientElement> getContent() {
        return content;
    }

    public void setContent(List<NutrientElement> content) {
        this.content = content;
    }
}
