/*
 * Response whose payload is a list of PersonDetailContent, with an explicit no-argument
 * constructor; getContent may return null.
 */
package com.dalbemex.base.response;

import java.util.List;

public class CanRemindListResponse extends BaseResponse{
    private List<PersonDetailContent> content;

    public CanRemindListResponse(){}

    public List<PersonDetailContent> getContent() {
        return content;
    }

    public void setContent(List<PersonDetailContent> content){ this.content = content;}
}
