/*
 * Response whose content is a list of TagCategoryVOList entries.
 */
package com.dalbemex.base.model.family;

import com.dalbemex.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BigEventCategoryResponse extends BaseResponse {
    private List<TagCategoryVOList> content;

    public List<TagCategoryVOList> getContent() {
        // When content is null a fresh empty list comes back each time, and adding to it does not
        // change this response.
        return content == null ? new ArrayList<>() : content;
    }

    public void setContent(List<TagCategoryVOList> content) {
        this.content = content;
    }
}
