/*
 * BaseResponse subclass whose content is a list of FamilyCelebrity entries; getContent returns the
 * field directly, so an unset list comes back null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.FamilyCelebrity;

import java.util.List;

public class QueryFamilyTreeNameNotalbeListResponse extends BaseResponse {

    private List<FamilyCelebrity> content;

    public List<FamilyCelebrity> getContent() {
        return content;
    }

    public void setContent(List<FamilyCelebrity> content) {
        this.content = content;
    }

}
