/*
 * Response carrying a FamilyShowCommentContent payload; unlike the picture-comment response,
 * getContent here returns null when unset.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.New.FamilyShowCommentContent;

public class FamilyShowCommentResponse extends BaseResponse {
    private FamilyShowCommentContent content;

    public FamilyShowCommentContent getContent() {
        return content;
    }

    public void setContent(FamilyShowCommentContent content) {
        this.content = content;
    }
}
