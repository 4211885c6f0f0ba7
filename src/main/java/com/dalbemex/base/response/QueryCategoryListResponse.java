/*
 * Carries a list of CategoryEntity items as the content of a BaseResponse; the getter does no null
 * check, so callers may receive null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.CategoryEntity;

import java.util.List;

public class QueryCategoryListResponse extends BaseResponse {

    private List<CategoryEntity> content;

    public List<CategoryEntity> getContent() {
        return content;
    }

    public void setContent(List<CategoryEntity> content) {
        this.content = content;
    }
}
