/*
 * Wraps a single TaskDetailContent as BaseResponse content, returned unchanged by getContent.
 */
package com.dalbemex.base.response;

public class TaskDetailResponse extends BaseResponse {

    private TaskDetailContent content;

    public TaskDetailContent getContent() {
        return content;
    }

    public void setContent(TaskDetailContent content) {
        this.content = content;
    }
}
