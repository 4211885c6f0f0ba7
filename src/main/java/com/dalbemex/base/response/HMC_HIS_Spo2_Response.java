/*
 * Wraps a plain list of HealthMeaSpo2 entries as the content of a BaseResponse. The list is
 * returned as stored and may be null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaSpo2;

import java.util.List;

public class HMC_HIS_Spo2_Response extends BaseResponse {
  private List<HealthMeaSpo2> content;

  public List<HealthMeaSpo2> getContent() {
    return content;
  }

  public void setContent(List<HealthMeaSpo2> content) {
    this.content = content;
  }
}
