/*
 * Response whose content is a list of FamilyInfo entries.
 */
package com.dalbemex.base.model.family;

import com.dalbemex.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class FamilyListResponse extends BaseResponse {
    List<FamilyInfo> content;

    public List<FamilyInfo> getContent() {
        // Null content returns a new empty list each call, so the result is never null but edits
        // to it are not stored.
        return content == null ? new ArrayList<>() : content;
    }

    public void setContent(List<FamilyInfo> content) {
        this.content = content;
    }
}
