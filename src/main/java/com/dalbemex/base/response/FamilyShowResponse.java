/*
 * Response carrying a FamilyShowContent payload, returned as stored and null until set.
 */
package com.dalbemex.base.response;

public class FamilyShowResponse extends BaseResponse {
    private FamilyShowContent content;

    public FamilyShowContent getContent() {
        return content;
    }

    public void setContent(FamilyShowContent content) {
        this.content = content;
    }
}
