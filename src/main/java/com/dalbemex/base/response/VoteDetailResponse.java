/*
 * Carries one VoteDetailContent as BaseResponse content; getContent returns the stored reference
 * without defaulting, so it can be null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.community.VoteDetailContent;

public class VoteDetailResponse extends BaseResponse {

    private VoteDetailContent content;

    public VoteDetailContent getContent() {
        return content;
    }

    public void setContent(VoteDetailContent content) {
        this.content = content;
    }
}
