/*
 * Response whose payload is a list of ADEntity; getContent returns the stored list, null when
 * never set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.ADEntity;

import java.util.List;

public class FindAdByCategoryResponse extends BaseResponse {
    private List<ADEntity> content;

    public List<ADEntity> getContent() {
        return content;
    }

    public void setContent(List<ADEntity> content) {
        this.content = content;
    }
}
