/*
 * Response whose payload is a list of scale BodyBasicsEntity records; getContent returns the same
 * stored list reference, or null when unset.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.scale.BodyBasicsEntity;

import java.util.List;

public class FindBodyBasicsTypeByKeyResponse extends BaseResponse {
    private List<BodyBasicsEntity> content;

    public List<BodyBasicsEntity> getContent() {
        return content;
    }

    public void setContent(List<BodyBasicsEntity> content) {
        this.content = content;
    }
}
