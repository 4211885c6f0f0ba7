/*
 * Response carrying a community EnrollDetailContent payload; getContent returns the stored object
 * without any null fallback.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.community.EnrollDetailContent;

public class EnrollResponse extends BaseResponse {
    private EnrollDetailContent content;

    public EnrollDetailContent getContent() {
        return content;
    }

    public void setContent(EnrollDetailContent content) {
        this.content = content;
    }
}
