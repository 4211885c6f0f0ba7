/*
 * Response carrying a BigEventsContent payload, returned as stored and null until setContent is
 * called.
 */
package com.dalbemex.base.response;

public class BigEventListResponse extends BaseResponse {
    private BigEventsContent content;

    public BigEventsContent getContent() {
        return content;
    }

    public void setContent(BigEventsContent content) {
        this.content = content;
    }
}
