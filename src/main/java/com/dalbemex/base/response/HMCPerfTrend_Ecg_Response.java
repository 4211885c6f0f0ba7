/*
 * Holds trend data as a BaseResponse whose content is an inner HealthContent with one list of
 * HealthMeaEcg entries. The content and the list both stay null until set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaEcg;

import java.util.List;

public class HMCPerfTrend_Ecg_Response extends BaseResponse {

  private HealthContent content;

  public class HealthContent {
    private List<HealthMeaEcg> ecgList;

    public List<HealthMeaEcg> getEcgList() {
      return ecgList;
    }

    public void setEcgList(List<HealthMeaEcg> ecgList) {
      this.ecgList = ecgList;
    }
  }

  public HealthContent getContent() {
    return content;
  }

  public void setContent(HealthContent content) {
    this.content = content;
  }
}
