/*
 * Wraps a PayResultContent, a type from this same package, as the content of a BaseResponse.
 */
package com.dalbemex.base.response;

public class PayResultResponse extends BaseResponse {
    private PayResultContent content;

    public PayResultContent getContent() {
        return content;
    }

    public void setContent(PayResultContent content) {
        this.content = content;
    }
}
