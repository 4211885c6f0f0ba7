/*
 * Response whose payload is a list of task Colleague records, with an explicit no-argument
 * constructor; getContent may return null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.task.Colleague;

import java.util.List;

public class ColleagesResponse extends BaseResponse {
    private List<Colleague> content;

    public ColleagesResponse() {
    }

    public List<Colleague> getContent() {
        return content;
    }

    public void setContent(List<Colleague> content) {
        this.content = content;
    }
}
