/*
 * Response carrying a task ServiceTaskDetail payload; getContent returns the stored object, null
 * if never set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.task.ServiceTaskDetail;

public class EffortDetailResponse extends BaseResponse {
    private ServiceTaskDetail content;

    public ServiceTaskDetail getContent() {
        return content;
    }

    public void setContent(ServiceTaskDetail content) {
        this.content = content;
    }
}
