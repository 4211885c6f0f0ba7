/*
 * Response carrying a FamilPictureCommentContent payload; getContent never returns null, building
 * a new empty instance on each call when unset, which is not stored back.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.New.FamilPictureCommentContent;

public class FamilyPictureCommentResponse extends BaseResponse {
    private FamilPictureCommentContent content;

    public FamilPictureCommentContent getContent() {
        return content == null ? new FamilPictureCommentContent() : content;
    }

    public void setContent(FamilPictureCommentContent content) {
        this.content = content;
    }
}
