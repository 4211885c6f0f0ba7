/*
 * Carries one measurement record for a party: an id, the party and servant party ids, a from and a
 * thru time as long values, and readings grouped by the prefixes ecg, glu, nibp, spo and tmp.
 * Readings are BigDecimal and status and grade codes are short. The class only stores and returns
 * these values, with no checks or conversion.
 */
package com.dalbemex.base.model;

import java.math.BigDecimal;

/**
 * Unset BigDecimal readings are null while unset short codes read 0, so a code of 0 can mean
 * either a real value or no value. Only tmpResultStatus is a boxed Short that can be null.
 */
public class HealthRecordBean {
    private String measureId;

    private String partyId;

    private String servantPartyId;

    private short ecgResult;

    private BigDecimal ecgHeartRate;

    private BigDecimal gluValue;

    private short gluResultStatus;

    private String nibpIsHr;

    private BigDecimal nibpPulseRate;

    private BigDecimal nibpMapRate;

    private BigDecimal nibpSysRate;

    private BigDecimal nibpDiaRate;

    private short nibpGrade;

    private BigDecimal spo;

    private BigDecimal spoPulseRate;

    private BigDecimal spoPerfusionIndex;

    private long fromDate;

    private long thruDate;

    private BigDecimal tmpValue;

    private Short tmpResultStatus;

    public short getEcgResult() {
        return ecgResult;
    }

    public void setEcgResult(short ecgResult) {
        this.ecgResult = ecgResult;
    }

    /**
     * Compare readings with compareTo rather than equals, since BigDecimal equals also checks
     * scale: 72.0 and 72.00 are unequal under equals, but compareTo returns 0. Because BigDecimal
     * is immutable, returning the stored reference gives callers no way to change the bean's
     * value.
     */
    public BigDecimal getEcgHeartRate() {
        return ecgHeartRate;
    }

    public void setEcgHeartRate(BigDecimal ecgHeartRate) {
        this.ecgHeartRate = ecgHeartRate;
    }

    public BigDecimal getGluValue() {
        return gluValue;
    }

    public void setGluValue(BigDecimal gluValue) {
        this.gluValue = gluValue;
    }

    public short getGluResultStatus() {
        return gluResultStatus;
    }

    public void setGluResultStatus(short gluResultStatus) {
        this.gluResultStatus = gluResultStatus;
    }

    public String getNibpIsHr() {
        return nibpIsHr;
    }

    public void setNibpIsHr(String nibpIsHr) {
        this.nibpIsHr = nibpIsHr;
    }

    public BigDecimal getNibpPulseRate() {
        return nibpPulseRate;
    }

    public void setNibpPulseRate(BigDecimal nibpPulseRate) {
        this.nibpPulseRate = nibpPulseRate;
    }

    public BigDecimal getNibpMapRate() {
        return nibpMapRate;
    }

    public void setNibpMapRate(BigDecimal nibpMapRate) {
        this.nibpMapRate = nibpMapRate;
    }

    public BigDecimal getNibpSysRate() {
        return nibpSysRate;
    }

    public void setNibpSysRate(BigDecimal nibpSysRate) {
        this.nibpSysRate = nibpSysRate;
    }

    public BigDecimal getNibpDiaRate() {
        return nibpDiaRate;
    }

    public void setNibpDiaRate(BigDecimal nibpDiaRate) {
        this.nibpDiaRate = nibpDiaRate;
    }

    public short getNibpGrade() {
        return nibpGrade;
    }

    public void setNibpGrade(short nibpGrade) {
        this.nibpGrade = nibpGrade;
    }

    public BigDecimal getSpo() {
        return spo;
    }

    public void setSpo(BigDecimal spo) {
        this.spo = spo;
    }

    public BigDecimal getSpoPulseRate() {
        return spoPulseRate;
    }

    public void setSpoPulseRate(BigDecimal spoPulseRate) {
        this.spoPulseRate = spoPulseRate;
    }

    public BigDecimal getSpoPerfusionIndex() {
        return spoPerfusionIndex;
    }

    public void setSpoPerfusionIndex(BigDecimal spoPerfusionIndex) {
        this.spoPerfusionIndex = spoPerfusionIndex;
    }

    /**
     * No rule keeps fromDate at or before thruDate, and both read 0 when unset.
     */
    public long getThruDate() {
        return thruDate;
    }

    public void setThruDate(long thruDate) {
        this.thruDate = thruDate;
    }

    public long getFromDate() {
        return fromDate;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getServantPartyId() {
        return servantPartyId;
    }

    public void setServantPartyId(String servantPartyId) {
        this.servantPartyId = servantPartyId;
    }

    public String getMeasureId() {
        return measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public BigDecimal getTmpValue() {
        return tmpValue;
    }

    public void setTmpValue(BigDecimal tmpValue) {
        this.tmpValue = tmpValue;
    }

    /**
     * Assigning this to a short, as in short s = getTmpResultStatus(), unboxes it and throws a
     * NullPointerException when no status was set.
     */
    public Short getTmpResultStatus() {
        return tmpResultStatus;
    }

    public void setTmpResultStatus(Short tmpResultStatus) {
        this.tmpResultStatus = tmpResultStatus;
    }
}
