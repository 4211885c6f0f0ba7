/*
 * Holds one PersonDetailContent as BaseResponse content; getContent returns it directly, possibly
 * null.
 */
package com.dalbemex.base.response;

public class UserDetailResponse extends BaseResponse {

    private PersonDetailContent content;

    public PersonDetailContent getContent() {
        return content;
    }

    public void setContent(PersonDetailContent content) {
        this.content = content;
    }

}
