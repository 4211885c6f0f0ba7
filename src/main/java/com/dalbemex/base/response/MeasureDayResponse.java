/*
 * Wraps a MeasuerDayContent object as the content of a BaseResponse, returned exactly as stored.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.MeasuerDayContent;

public class MeasureDayResponse extends BaseResponse {

  private MeasuerDayContent content;

  public MeasuerDayContent getContent() {
    return content;
  }

  public void setContent(MeasuerDayContent content) {
    this.content = content;
  }
}
