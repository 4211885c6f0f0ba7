/*
 * Serializable holder for one measurement's decimal gluValue and a short resultStatus code, keyed
 * by measureId; the accessors store and return values unchanged.
 */
package com.dalbemex.tyhealthapp.health.recvdata;

import java.io.Serializable;
import java.math.BigDecimal;

public class HealthMeaGlu implements Serializable {

    private static final long serialVersionUID = -7783622618585418719L;
    private String measureId;
    private BigDecimal gluValue;
    /**
     * Primitive short, so an unset status reads as 0 rather than null; HealthMeaTmp keeps its
     * status as a nullable Short instead.
     */
    private short resultStatus;

    public String getMeasureId() {
        return this.measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public BigDecimal getGluValue() {
        return this.gluValue;
    }

    public void setGluValue(BigDecimal gluValue) {
        this.gluValue = gluValue;
    }

    public short getResultStatus() {
        return this.resultStatus;
    }

    public void setResultStatus(short resultStatus) {
        this.resultStatus = resultStatus;
    }
}
