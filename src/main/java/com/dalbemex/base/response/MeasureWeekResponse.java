/*
 * Wraps a MeasureWeekContent object as the content of a BaseResponse, returned exactly as stored.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.MeasureWeekContent;

public class MeasureWeekResponse extends BaseResponse {

  private MeasureWeekContent content;

  public MeasureWeekContent getContent() {
    return content;
  }

  public void setContent(MeasureWeekContent content) {
    this.content = content;
  }
}
