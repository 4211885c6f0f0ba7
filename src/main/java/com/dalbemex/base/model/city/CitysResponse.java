/*
 * Response carrying a list of Citys as its content; getContent returns null when no list was set.
 */
package com.dalbemex.base.model.city;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

public class CitysResponse extends BaseResponse {
    private List<Citys> content;

    public List<Citys> getContent() {
        return content;
    }

    public void setContent(List<Citys> content) {
        this.content = content;
    }
}
