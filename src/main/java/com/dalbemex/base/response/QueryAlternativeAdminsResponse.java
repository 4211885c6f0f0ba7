/*
 * BaseResponse subclass carrying a list of AlternativeAdmins as content; getContent hands back the
 * stored list as is, so it may be null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.AlternativeAdmins;

import java.util.List;

public class QueryAlternativeAdminsResponse extends BaseResponse {

    private List<AlternativeAdmins> content;

    public List<AlternativeAdmins> getContent() {
        return content;
    }

    public void setContent(List<AlternativeAdmins> content) {
        this.content = content;
    }
}
