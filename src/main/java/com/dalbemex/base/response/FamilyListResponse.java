/*
 * Response whose payload is a list of Family, with an explicit no-argument constructor; getContent
 * returns the stored list or null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.Family;

import java.util.List;

public class FamilyListResponse extends BaseResponse{
    private List<Family> content;

    public FamilyListResponse() {
    }

    public List<Family> getContent() {
        return content;
    }

    public void setContent(List<Family> content) {
        this.content = content;
    }
}
