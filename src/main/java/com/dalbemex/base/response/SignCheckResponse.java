/*
 * Wraps one SignInDayCheckBean as the content of a BaseResponse; getContent returns the stored
 * reference, which stays null until set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.integration.SignInDayCheckBean;

public class SignCheckResponse extends BaseResponse {

    private SignInDayCheckBean content;

    public SignInDayCheckBean getContent() {
        return content;
    }

    public void setContent(SignInDayCheckBean content) {
        this.content = content;
    }

}
