/*
 * Serializable header for one measurement: measureId, measureTypeId and measureTimeType strings, a
 * beginDate and endDate held as long values, and two party ids, partyId and servantPartyId.
 * MeasuerDataDetail pairs one of these with the per-kind value objects, which carry their own
 * measureId.
 */
package com.dalbemex.tyhealthapp.health.recvdata;

import java.io.Serializable;

public class HealthMeasure implements Serializable {

    /**
     * Changing this value makes earlier serialized HealthMeasure copies fail to deserialize.
     */
    private static final long serialVersionUID = 8171178025422927162L;
    private String measureId;
    private String measureTypeId;
    private String measureTimeType;

    public String getMeasureTimeType() {
        return measureTimeType;
    }

    public void setMeasureTimeType(String measureTimeType) {
        this.measureTimeType = measureTimeType;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getBeginDate() {
        return this.beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    /**
     * These primitive longs default to 0 when unset; the setters take any value, and nothing here
     * requires beginDate to be at or before endDate.
     */
    private long beginDate;
    private long endDate;
    private String partyId;
    private String servantPartyId;

    public String getPartyId() {
        return this.partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getServantPartyId() {
        return this.servantPartyId;
    }

    public void setServantPartyId(String servantPartyId) {
        this.servantPartyId = servantPartyId;
    }

    public String getMeasureId() {
        return this.measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public String getMeasureTypeId() {
        return this.measureTypeId;
    }

    public void setMeasureTypeId(String measureTypeId) {
        this.measureTypeId = measureTypeId;
    }
}
