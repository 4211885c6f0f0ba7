/*
 * Holds trend data as a BaseResponse whose content is an inner HealthContent with one list of
 * HealthMeaNibp entries. The content, the inner object and the list are all null until set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaNibp;

import java.util.List;

public class HMCPerfTrend_Nibp_Response extends BaseResponse {
  private HealthContent content;

  public class HealthContent {
    private List<HealthMeaNibp> nibpList;

    public List<HealthMeaNibp> getNibpList() {
      return nibpList;
    }

    public void setNibpList(List<HealthMeaNibp> nibpList) {
      this.nibpList = nibpList;
    }
  }

  public HealthContent getContent() {
    return content;
  }

  public void setContent(HealthContent content) {
    this.content = content;
  }
}
