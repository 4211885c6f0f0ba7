/*
 * Response carrying a single BigEvent payload, returned as stored and null when unset.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.BigEvent;

public class EventDetailResponse extends BaseResponse {
    private BigEvent content;

    public BigEvent getContent() {
        return content;
    }

    public void setContent(BigEvent content) {
        this.content = content;
    }
}
