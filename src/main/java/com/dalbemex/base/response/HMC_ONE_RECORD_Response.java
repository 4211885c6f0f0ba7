/*
 * Groups one entry of each of five measurement types (HealthMeaEcg, HealthMeaNibp, HealthMeaGlu,
 * HealthMeaSpo2 and HealthMeaTmp) inside an inner HealthContent, which is held as the content of a
 * BaseResponse. Each slot has its own getter and setter, and no slot depends on another, so any
 * subset may be null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HealthMeaEcg;
import com.dalbemex.base.model.health.HealthMeaGlu;
import com.dalbemex.base.model.health.HealthMeaNibp;
import com.dalbemex.base.model.health.HealthMeaSpo2;
import com.dalbemex.base.model.health.HealthMeaTmp;

public class HMC_ONE_RECORD_Response extends BaseResponse {
  private HealthContent content;

  /**
   * This is a non-static inner class, so each instance is tied to an enclosing
   * HMC_ONE_RECORD_Response. Callers reading a slot must check that both content and that slot are
   * non-null.
   */
  public class HealthContent {
    private HealthMeaEcg healthMeaEcg;
    private HealthMeaNibp healthMeaNibp;
    private HealthMeaGlu healthMeaGlu;
    private HealthMeaSpo2 healthMeaSpo2;
    private HealthMeaTmp healthMeaTmp;

    public HealthMeaEcg getHealthMeaEcg() {
      return healthMeaEcg;
    }

    public void setHealthMeaEcg(HealthMeaEcg healthMeaEcg) {
      this.healthMeaEcg = healthMeaEcg;
    }

    public HealthMeaNibp getHealthMeaNibp() {
      return healthMeaNibp;
    }

    public void setHealthMeaNibp(HealthMeaNibp healthMeaNibp) {
      this.healthMeaNibp = healthMeaNibp;
    }

    public HealthMeaGlu getHealthMeaGlu() {
      return healthMeaGlu;
    }

    public void setHealthMeaGlu(HealthMeaGlu healthMeaGlu) {
      this.healthMeaGlu = healthMeaGlu;
    }

    public HealthMeaSpo2 getHealthMeaSpo2() {
      return healthMeaSpo2;
    }

    public void setHealthMeaSpo2(HealthMeaSpo2 healthMeaSpo2) {
      this.healthMeaSpo2 = healthMeaSpo2;
    }

    public HealthMeaTmp getHealthMeaTmp() {
      return healthMeaTmp;
    }

    public void setHealthMeaTmp(HealthMeaTmp healthMeaTmp) {
      this.healthMeaTmp = healthMeaTmp;
    }
  }

  public HealthContent getContent() {
    return content;
  }

  public void setContent(HealthContent content) {
    this.content = content;
  }
}
