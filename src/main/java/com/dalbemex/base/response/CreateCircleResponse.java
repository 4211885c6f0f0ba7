/*
 * Response carrying a CreateCircleContent payload; getContent returns the stored object, or null
 * until setContent runs.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.CreateCircleContent;

public class CreateCircleResponse extends BaseResponse {
    private CreateCircleContent content;

    public CreateCircleContent getContent() {
        return content;
    }

    public void setContent(CreateCircleContent content) {
        this.content = content;
    }
}
