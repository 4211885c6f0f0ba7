/*
 * Response carrying a CallEventListContent payload, returned as stored and null until set.
 */
package com.dalbemex.base.response;

public class CallEventListResponse extends BaseResponse {
    private CallEventListContent content;

    public CallEventListContent getContent() {
        return content;
    }

    public void setContent(CallEventListContent content) {
        this.content = content;
    }
}
