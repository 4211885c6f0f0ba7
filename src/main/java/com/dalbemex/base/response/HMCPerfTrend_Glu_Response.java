/*
 * Holds trend data as a BaseResponse whose content is an inner HealthContent carrying a list of
 * HealthMeaGlu entries plus a separate single lastGlu entry.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaGlu;

import java.util.List;

public class HMCPerfTrend_Glu_Response extends BaseResponse {

  private HealthContent content;

  public class HealthContent {
    private List<HealthMeaGlu> gluList;
    /**
     * This is stored independently of gluList. Nothing here checks that it matches any element of
     * that list, and either one may be null.
     */
    private HealthMeaGlu lastGlu;

    public List<HealthMeaGlu> getGluList() {
      return gluList;
    }

    public void setGluList(List<HealthMeaGlu> gluList) {
      this.gluList = gluList;
    }

    public HealthMeaGlu getLastGlu() {
      return lastGlu;
    }

    public void setLastGlu(HealthMeaGlu lastGlu) {
      this.lastGlu = lastGlu;
    }
  }

  public HealthContent getContent() {
    return content;
  }

  public void setContent(HealthContent content) {
    this.content = content;
  }
}
