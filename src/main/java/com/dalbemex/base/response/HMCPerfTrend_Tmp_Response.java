/*
 * Holds trend data as a BaseResponse whose content is an inner HealthContent with one list of
 * HealthMeaTmp entries. The content and the list both stay null until set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaTmp;

import java.util.List;

public class HMCPerfTrend_Tmp_Response extends BaseResponse {
  private HealthContent content;

  public class HealthContent {
    private List<HealthMeaTmp> tmpList;

    public List<HealthMeaTmp> getTmpList() {
      return tmpList;
    }

    public void setTmpList(List<HealthMeaTmp> tmpList) {
      this.tmpList = tmpList;
    }
  }

  public HealthContent getContent() {
    return content;
  }

  public void setContent(HealthContent content) {
    this.content = content;
  }
}
