/*
 * Wraps a single UserVip as BaseResponse content; the getter returns the stored reference
 * unchanged.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.UserVip;

public class UserVipResponse extends BaseResponse {

    private UserVip content;

    public UserVip getContent() {
        return content;
    }

    public void setContent(UserVip content) {
        this.content = content;
    }
}
