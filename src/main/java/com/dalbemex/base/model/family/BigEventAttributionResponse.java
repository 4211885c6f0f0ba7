/*
 * Response whose content is a list of MemberInfo entries.
 */
package com.dalbemex.base.model.family;

import com.dalbemex.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BigEventAttributionResponse extends BaseResponse {
    private List<MemberInfo> content;

    public List<MemberInfo> getContent() {
        // A null list yields a new empty ArrayList on each call, so items added to that result are
        // not kept.
        return content == null ? new ArrayList<>() : content;
    }

    public void setContent(List<MemberInfo> content) {
        this.content = content;
    }
}
