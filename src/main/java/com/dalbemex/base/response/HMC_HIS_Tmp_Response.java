/*
 * Wraps a plain list of HealthMeaTmp entries as the content of a BaseResponse. The list is
 * returned as stored and may be null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaTmp;

import java.util.List;

public class HMC_HIS_Tmp_Response extends BaseResponse {
  private List<HealthMeaTmp> content;

  public List<HealthMeaTmp> getContent() {
    return content;
  }

  public void setContent(List<HealthMeaTmp> content) {
    this.content = content;
  }
}
