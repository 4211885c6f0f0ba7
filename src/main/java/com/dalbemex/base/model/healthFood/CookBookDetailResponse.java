/*
 * Response model whose content is a single CookBookShowDetail, on top of whatever BaseResponse
 * contributes; content stays null until setContent is called.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;

import java.io.Serializable;

/**
 * @ClassName: CookBookDetailResponse
 * @Description: 菜谱详情model
 */
public class CookBookDetailResponse extends BaseResponse implements Serializable {

    private CookBookShowDetail content;

    public CookBookShowDetail getContent() {
        return content;
    }

    public void setContent(CookBookShowDetail content) {
        this.content = content;
    }
}
