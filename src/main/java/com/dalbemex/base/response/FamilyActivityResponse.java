/*
 * Response carrying a single CallEvent payload; getContent returns it as stored, null when unset.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.CallEvent;

public class FamilyActivityResponse extends BaseResponse {
    private CallEvent content;

    public CallEvent getContent() {
        return content;
    }

    public void setContent(CallEvent content) {
        this.content = content;
    }
}
