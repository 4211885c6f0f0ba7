/*
 * Response carrying a FamilyDetailContent payload; getContent returns the stored object, null if
 * never set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.FamilyDetailContent;

public class FamilyDetailResponse extends BaseResponse {
    private FamilyDetailContent content;

    public FamilyDetailContent getContent() {
        return content;
    }

    public void setContent(FamilyDetailContent content) {
        this.content = content;
    }
}
