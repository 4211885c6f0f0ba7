/*
 * Serializable holder for one measurement's readings keyed by measureId: four decimal rates, an
 * isHr value held as text, and two short codes, grade and bpError. The accessors copy nothing and
 * check nothing, so any combination of values, including null for the object fields, can be
 * stored.
 */
package com.dalbemex.tyhealthapp.health.recvdata;

import java.io.Serializable;
import java.math.BigDecimal;

public class HealthMeaNibp implements Serializable {

    /**
     * Java serialization compares this value on read, so changing it, or changing the fields
     * incompatibly, stops earlier serialized copies from loading.
     */
    private static final long serialVersionUID = -5514895538457356178L;
    private String measureId;
    private String isHr;
    private BigDecimal pulseRate;
    private BigDecimal mapRate;
    private BigDecimal sysRate;
    private BigDecimal diaRate;
    /**
     * grade and bpError are primitives that default to 0 when never set, so a stored 0 can't be
     * told apart from an unset value.
     */
    private short grade;
    private short bpError;

    public String getMeasureId() {
        return this.measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public String getIsHr() {
        return this.isHr;
    }

    public void setIsHr(String isHr) {
        this.isHr = isHr;
    }

    public BigDecimal getPulseRate() {
        return this.pulseRate;
    }

    public void setPulseRate(BigDecimal pulseRate) {
        this.pulseRate = pulseRate;
    }

    public BigDecimal getMapRate() {
        return this.mapRate;
    }

    public void setMapRate(BigDecimal mapRate) {
        this.mapRate = mapRate;
    }

    public BigDecimal getSysRate() {
        return this.sysRate;
    }

    public void setSysRate(BigDecimal sysRate) {
        this.sysRate = sysRate;
    }

    public BigDecimal getDiaRate() {
        return this.diaRate;
    }

    public void setDiaRate(BigDecimal diaRate) {
        this.diaRate = diaRate;
    }

    public short getGrade() {
        return this.grade;
    }

    public void setGrade(short grade) {
        this.grade = grade;
    }

    public short getBpError() {
        return this.bpError;
    }

    public void setBpError(short bpError) {
        this.bpError = bpError;
    }
}
