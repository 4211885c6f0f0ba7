package com.dalbemex.base.response;

import com.dalbemex.base.model.LoginContent;

/**
 * Answer of the log-in call: the session and the user's account and person data.
 */
public class LoginResponse extends BaseResponse {

    private LoginContent content;

    public LoginContent getContent() {
        return content;
    }

    public void setContent(LoginContent content) {
        this.content = content;
    }
}
