/*
 * Wraps one LoveCashUseRecord object as the content of a BaseResponse. The getter may return null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.LoveCashUseRecord;

public class LoveCashRecordResponse extends BaseResponse {
  private LoveCashUseRecord content;

  public LoveCashUseRecord getContent() {
    return content;
  }

  public void setContent(LoveCashUseRecord content) {
    this.content = content;
  }
}
