/*
 * Serializable bundle of one HealthMeasure header with up to five per-kind value objects:
 * HealthMeaEcg, HealthMeaGlu, HealthMeaNibp, HealthMeaSpo2 and HealthMeaTmp. Each field starts
 * null and is filled through its setter. Nothing here checks that the nested measureId values
 * match the header's, or that only one kind is present.
 */
package com.dalbemex.tyhealthapp.health.recvdata;

import java.io.Serializable;

public class MeasuerDataDetail implements Serializable {

    private HealthMeasure healthMeasure;

    public HealthMeaEcg getHealthMeaEcg() {
        return healthMeaEcg;
    }

    public void setHealthMeaEcg(HealthMeaEcg healthMeaEcg) {
        this.healthMeaEcg = healthMeaEcg;
    }

    public HealthMeaGlu getHealthMeaGlu() {
        return healthMeaGlu;
    }

    public void setHealthMeaGlu(HealthMeaGlu healthMeaGlu) {
        this.healthMeaGlu = healthMeaGlu;
    }

    public HealthMeaNibp getHealthMeaNibp() {
        return healthMeaNibp;
    }

    public void setHealthMeaNibp(HealthMeaNibp healthMeaNibp) {
        this.healthMeaNibp = healthMeaNibp;
    }

    public HealthMeaSpo2 getHealthMeaSpo2() {
        return healthMeaSpo2;
    }

    public void setHealthMeaSpo2(HealthMeaSpo2 healthMeaSpo2) {
        this.healthMeaSpo2 = healthMeaSpo2;
    }

    /**
     * Any of these may be left null, so code reading them through the getters must handle null.
     */
    private HealthMeaEcg healthMeaEcg;
    private HealthMeaGlu healthMeaGlu;
    private HealthMeaNibp healthMeaNibp;
    private HealthMeaSpo2 healthMeaSpo2;

    /**
     * healthMeasure
     *
     * @return the healthMeasure
     */
    public HealthMeasure getHealthMeasure() {
        return this.healthMeasure;
    }

    /**
     * @param healthMeasure the healthMeasure to set
     */
    public void setHealthMeasure(HealthMeasure healthMeasure) {
        this.healthMeasure = healthMeasure;
    }

    public HealthMeaTmp getHealthMeaTmp() {
        return healthMeaTmp;
    }

    public void setHealthMeaTmp(HealthMeaTmp healthMeaTmp) {
        this.healthMeaTmp = healthMeaTmp;
    }

    private HealthMeaTmp healthMeaTmp;
    /**
     * Every nested type and its fields (String, BigDecimal, byte[], primitives, Short) are
     * serializable, so default Java serialization writes the whole graph; this value guards
     * compatibility of the class across reads.
     */
    private static final long serialVersionUID = -1665672127773250160L;

}
