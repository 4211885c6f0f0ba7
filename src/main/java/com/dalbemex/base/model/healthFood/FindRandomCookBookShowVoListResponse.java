/*
 * Response model whose content is a list of CookBookShowDetail posts, on top of whatever
 * BaseResponse contributes; the list is null until set.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

/**
 * @ClassName: FindRandomCookBookShowVoListResponse
 * @Description: 随机查询已经发布的帖子 返回值model
 */
public class FindRandomCookBookShowVoListResponse extends BaseResponse {

    private List<CookBookShowDetail> content;

    public List<CookBookShowDetail> getContent() {
        return content;
    }

    public void setContent(List<CookBookShowDetail> content) {
        this.content = content;
    }
}
