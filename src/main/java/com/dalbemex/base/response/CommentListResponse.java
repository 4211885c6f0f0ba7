/*
 * Response whose payload is a list of EventComment; getContent returns the stored list without an
 * empty-list fallback.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.EventComment;

import java.util.List;

public class CommentListResponse extends BaseResponse {
    private List<EventComment> content;

    public List<EventComment> getContent() {
        return content;
    }

    public void setContent(List<EventComment> content) {
        this.content = content;
    }
}
