/*
 * Wraps one NeedWorkOrder object as the content of a BaseResponse. The getter may return null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.task.NeedWorkOrder;

public class HistoryTaskResponse extends BaseResponse {
  private NeedWorkOrder content;

  public NeedWorkOrder getContent() {
    return content;
  }

  public void setContent(NeedWorkOrder content) {
    this.content = content;
  }
}
