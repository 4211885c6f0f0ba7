/*
 * Response whose payload is a list of GeraMembers; getContent returns the stored list, or null
 * until setContent runs.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.GeraMembers;

import java.util.List;

public class FindGeraMembersResponse extends BaseResponse{
 private List<GeraMembers> content;

    public List<GeraMembers> getContent() {
        return content;
    }

    public void setContent(List<GeraMembers> content) {
        this.content = content;
    }
}
