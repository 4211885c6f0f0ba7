/*
 * Wraps a plain list of HealthMeaNibp entries as the content of a BaseResponse. The list is
 * returned as stored and may be null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaNibp;

import java.util.List;

public class HMC_HIS_Nibp_Response extends BaseResponse {
  private List<HealthMeaNibp> content;

  public List<HealthMeaNibp> getContent() {
    return content;
  }

  public void setContent(List<HealthMeaNibp> content) {
    this.content = content;
  }
}
