package com.dalbemex.base.response;

/**
 * Answer of the account-exists check: content is true when the mobile number is registered.
 */
public class CheckExistResponse extends BaseResponse {

    private boolean content;

    public boolean isContent() {
        return content;
    }

    public void setContent(boolean content) {
        this.content = content;
    }
}
