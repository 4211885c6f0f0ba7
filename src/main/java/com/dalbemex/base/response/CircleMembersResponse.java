/*
 * Response whose payload is a list of GetMembersContent, returned as the same stored reference or
 * null.
 */
package com.dalbemex.base.response;

import java.util.List;

public class CircleMembersResponse extends BaseResponse {
    private List<GetMembersContent> content;

    public List<GetMembersContent> getContent() {
        return content;
    }

    public void setContent(List<GetMembersContent> content) {
        this.content = content;
    }
}
