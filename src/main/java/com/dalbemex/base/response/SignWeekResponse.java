/*
 * Carries a SignInForWeekBean as BaseResponse content, read back through getContent without any
 * defaulting, so it may be null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.integration.SignInForWeekBean;

public class SignWeekResponse extends BaseResponse {

    private SignInForWeekBean content;

    public SignInForWeekBean getContent() {
        return content;
    }

    public void setContent(SignInForWeekBean content) {
        this.content = content;
    }
}
