/*
 * Carries RelationProperty entries as BaseResponse content; a null list reads as a fresh empty
 * ArrayList that is never stored back into the field.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.RelationProperty;

import java.util.ArrayList;
import java.util.List;

public class RelativeTypeListResponse extends BaseResponse {

    private List<RelationProperty> content;

    public List<RelationProperty> getContent() {
        if (content == null) return new ArrayList<>();
        return content;
    }

    public void setContent(List<RelationProperty> content) {
        this.content = content;
    }

}
