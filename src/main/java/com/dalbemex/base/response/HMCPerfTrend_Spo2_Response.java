/*
 * Holds trend data as a BaseResponse whose content is an inner HealthContent carrying a single
 * lastSpo entry and a list of HealthMeaSpo2 entries in spoList.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaSpo2;

import java.util.List;

public class HMCPerfTrend_Spo2_Response extends BaseResponse {

  private HealthContent content;

  public class HealthContent {
    /**
     * This is kept apart from spoList, with no check that the two agree, and either one may be
     * null.
     */
    private HealthMeaSpo2 lastSpo;
    private List<HealthMeaSpo2> spoList;

    public HealthMeaSpo2 getLastSpo() {
      return lastSpo;
    }

    public void setLastSpo(HealthMeaSpo2 lastSpo) {
      this.lastSpo = lastSpo;
    }

    public List<HealthMeaSpo2> getSpoList() {
      return spoList;
    }

    public void setSpoList(List<HealthMeaSpo2> spoList) {
      this.spoList = spoList;
    }
  }

  public HealthContent getContent() {
    return content;
  }

  public void setContent(HealthContent content) {
    this.content = content;
  }
}
