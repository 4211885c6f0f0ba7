package com.dalbemex.base.response;

/**
 * Whether the relation looked up is married: content 1 means married.
 */
public class IsMarriedResponse extends BaseResponse {

    private int content;

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }
}
