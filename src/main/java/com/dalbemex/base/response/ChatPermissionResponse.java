/*
 * Response carrying a ChatPermissionContent payload, returned as stored and null when unset.
 */
package com.dalbemex.base.response;

public class ChatPermissionResponse extends BaseResponse {

    private ChatPermissionContent content;

    public ChatPermissionContent getContent() {
        return content;
    }

    public void setContent(ChatPermissionContent content) {
        this.content = content;
    }
}
