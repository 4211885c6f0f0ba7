/*
 * Carries a list of ServiceTaskDetail items as BaseResponse content; getContent passes the stored
 * list through, so an unset value is null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.task.ServiceTaskDetail;

import java.util.List;

public class UnEndTaskListResponse extends BaseResponse {
    private List<ServiceTaskDetail> content;

    public List<ServiceTaskDetail> getContent() {
        return content;
    }

    public void setContent(List<ServiceTaskDetail> content) {
        this.content = content;
    }

}
