/*
 * Carries the latest reading of one health data type, with its status, its diagnosis, its start
 * time, the measured data and up to two sets of body type and ruler values. Most fields are plain
 * holders that setters fill independently. Only statusName, status and healthMeasureDiagnosed
 * start with non-null defaults, and only getBeginDateStr turns null into "".
 */
package com.dalbemex.base.model;

import java.util.List;

public class NewestHealthDataEntity {
    private String statusName = ""; // 描述这个对象的状态，比如：血压，偏高
    private String status = "0"; // 0:未测量；1：正常；2：需要注意；3：就医
    /**
     * Starts as a fresh instance, so the getter is non-null until setHealthMeasureDiagnosed(null)
     * is called.
     */
    private HealthMeasureDiagnosedEntity healthMeasureDiagnosed = new HealthMeasureDiagnosedEntity();
    /**
     * Defaults to 0. beginDateStr is set separately and is never derived from this value, so the
     * two can disagree.
     */
    private long beginDate;
    private String beginDateStr;
    /**
     * The rest of these fields start null, and their getters return them as they are, including
     * both ruler lists.
     */
    private MeasureDataEntity data;
    private String dataName;
    private String dataType;
    private HealthBodyBasicsTypeEntity healthBodyBasicsType;
    /**
     * The "2" variants are separate slots with their own getters and setters; nothing here copies
     * or syncs them with the first set.
     */
    private HealthBodyBasicsTypeEntity healthBodyBasicsType2;
    private RulerDataEntity rulerData;
    private RulerDataEntity rulerData2;
    private List<RulerDataEntity> rulerList;
    private List<RulerDataEntity> rulerList2;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public HealthMeasureDiagnosedEntity getHealthMeasureDiagnosed() {
        return healthMeasureDiagnosed;
    }

    public void setHealthMeasureDiagnosed(HealthMeasureDiagnosedEntity healthMeasureDiagnosed) {
        this.healthMeasureDiagnosed = healthMeasureDiagnosed;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public String getBeginDateStr() {
        // A null date string reads as "", which keeps text display free of null checks.
        return beginDateStr == null ? "" : beginDateStr;
    }

    public void setBeginDateStr(String beginDateStr) {
        this.beginDateStr = beginDateStr;
    }

    public MeasureDataEntity getData() {
        return data;
    }

    public void setData(MeasureDataEntity data) {
        this.data = data;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public HealthBodyBasicsTypeEntity getHealthBodyBasicsType() {
        return healthBodyBasicsType;
    }

    public void setHealthBodyBasicsType(HealthBodyBasicsTypeEntity healthBodyBasicsType) {
        this.healthBodyBasicsType = healthBodyBasicsType;
    }

    public HealthBodyBasicsTypeEntity getHealthBodyBasicsType2() {
        return healthBodyBasicsType2;
    }

    public void setHealthBodyBasicsType2(HealthBodyBasicsTypeEntity healthBodyBasicsType2) {
        this.healthBodyBasicsType2 = healthBodyBasicsType2;
    }

    public RulerDataEntity getRulerData() {
        return rulerData;
    }

    public void setRulerData(RulerDataEntity rulerData) {
        this.rulerData = rulerData;
    }

    public RulerDataEntity getRulerData2() {
        return rulerData2;
    }

    public void setRulerData2(RulerDataEntity rulerData2) {
        this.rulerData2 = rulerData2;
    }

    public List<RulerDataEntity> getRulerList() {
        return rulerList;
    }

    public void setRulerList(List<RulerDataEntity> rulerList) {
        this.rulerList = rulerList;
    }

    public List<RulerDataEntity> getRulerList2() {
        return rulerList2;
    }

    public void setRulerList2(List<RulerDataEntity> rulerList2) {
        this.rulerList2 = rulerList2;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

}
