/*
 * Wraps a list of OldManBean records as BaseResponse content; getContent returns the field itself,
 * which is null when it was never set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.OldManBean;

import java.util.List;

public class QueryManResponse extends BaseResponse {

    private List<OldManBean> content;

    public List<OldManBean> getContent() {
        return content;
    }

    public void setContent(List<OldManBean> content) {
        this.content = content;
    }
}
