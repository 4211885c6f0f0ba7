/*
 * Response whose payload is a list of TaskDetailContent; getContent returns the stored list or
 * null, never an empty substitute.
 */
package com.dalbemex.base.response;

import java.util.List;

public class AppointableTaskResponse extends BaseResponse{
    private List<TaskDetailContent> content;

    public List<TaskDetailContent> getContent() {
        return content;
    }

    public void setContent(List<TaskDetailContent> content) {
        this.content = content;
    }
}
