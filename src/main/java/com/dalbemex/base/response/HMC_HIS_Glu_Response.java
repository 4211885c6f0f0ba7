/*
 * Wraps a plain list of HealthMeaGlu entries as the content of a BaseResponse. The list is
 * returned as stored and may be null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaGlu;

import java.util.List;

public class HMC_HIS_Glu_Response extends BaseResponse {
  private List<HealthMeaGlu> content;

  public List<HealthMeaGlu> getContent() {
    return content;
  }

  public void setContent(List<HealthMeaGlu> content) {
    this.content = content;
  }
}
