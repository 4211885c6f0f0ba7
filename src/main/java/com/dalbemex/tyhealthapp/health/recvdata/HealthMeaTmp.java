/*
 * Serializable holder for one measurement's decimal tmpValue and resultStatus, keyed by measureId.
 */
package com.dalbemex.tyhealthapp.health.recvdata;

import java.io.Serializable;
import java.math.BigDecimal;

public class HealthMeaTmp implements Serializable {

    private static final long serialVersionUID = 1309750713810292521L;
    private String measureId;
    private BigDecimal tmpValue;
    /**
     * Boxed Short, unlike the primitive in HealthMeaGlu: it stays null until set, and unboxing a
     * null value into a short throws NullPointerException.
     */
    private Short resultStatus;

    public String getMeasureId() {
        return this.measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public BigDecimal getTmpValue() {
        return this.tmpValue;
    }

    public void setTmpValue(BigDecimal tmpValue) {
        this.tmpValue = tmpValue;
    }

    public Short getResultStatus() {
        return this.resultStatus;
    }

    public void setResultStatus(Short resultStatus) {
        this.resultStatus = resultStatus;
    }
}
