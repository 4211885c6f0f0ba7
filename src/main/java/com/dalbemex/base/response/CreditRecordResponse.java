/*
 * Response carrying a CreditRecordContent payload; getContent returns the stored object, or null
 * until setContent runs.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.CreditRecordContent;

public class CreditRecordResponse extends BaseResponse {
    private CreditRecordContent content;

    public CreditRecordContent getContent() {
        return content;
    }

    public void setContent(CreditRecordContent content) {
        this.content = content;
    }
}
