/*
 * Wraps a plain list of HealthMeaEcg entries as the content of a BaseResponse. The list is
 * returned as stored and may be null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaEcg;

import java.util.List;

public class HMC_HIS_Ecg_Response extends BaseResponse {
  private List<HealthMeaEcg> content;

  public List<HealthMeaEcg> getContent() {
    return content;
  }

  public void setContent(List<HealthMeaEcg> content) {
    this.content = content;
  }
}
