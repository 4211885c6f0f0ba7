/*
 * Carries a list of PersonDetailContent entries as BaseResponse content, returned without
 * defaulting, so it may be null.
 */
package com.dalbemex.base.response;

import java.util.List;

public class UserListResponse extends BaseResponse {

    private List<PersonDetailContent> content;

    public List<PersonDetailContent> getContent() {
        return content;
    }

    public void setContent(List<PersonDetailContent> content) {
        this.content = content;
    }

}
