/*
 * Holds one day's summary of vital readings, together with a date string and a flag for whether
 * that day had data. Several getters return a fixed number when a reading is null, so callers can
 * do arithmetic on them without null checks. The getters for the NIBP and SPO pulse rates, map and
 * perfusion index still return null. getSysRate also writes its default back into the field.
 */
package com.dalbemex.base.model;

import java.math.BigDecimal;

public class MeasuerDataReport {

    private String dateStr;//上传日期
    /**
     * This flag is independent of the readings: setting values does not change it, so callers keep
     * the two consistent.
     */
    private boolean hasMeasureData;//当天是否有数据

    private BigDecimal NibpPulseRate;
    private BigDecimal mapRate;
    private BigDecimal sysRate;
    private BigDecimal diaRate;

    private BigDecimal tmpValue;
    private BigDecimal gluValue;
    private BigDecimal heartRate;
    private BigDecimal spo;
    private BigDecimal SpoPulseRate;
    private BigDecimal perfusionIndex;


    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public BigDecimal getNibpPulseRate() {
        return NibpPulseRate;
    }

    public void setNibpPulseRate(BigDecimal nibpPulseRate) {
        NibpPulseRate = nibpPulseRate;
    }

    public BigDecimal getMapRate() {
        return mapRate;//平均血压
    }

    public void setMapRate(BigDecimal mapRate) {
        this.mapRate = mapRate;
    }

    public BigDecimal getSysRate() {
        // Unlike the other defaulted getters, this one stores BigDecimal 0 in the field on the
        // first null read, so later reads return that same instance.
        if (sysRate == null) {
            sysRate = BigDecimal.valueOf(0);
        }
        return sysRate;//高压
    }

    public void setSysRate(BigDecimal sysRate) {
        this.sysRate = sysRate;
    }

    public BigDecimal getDiaRate() {
        return diaRate == null ? BigDecimal.valueOf(0) : diaRate;//低压
    }

    public void setDiaRate(BigDecimal diaRate) {
        this.diaRate = diaRate;
    }

    /**
     * A null reading yields 30 here, 40 for heart rate and 70 for spo. These constants are only
     * returned, never stored.
     */
    public BigDecimal getTmpValue() {
        return tmpValue == null ? BigDecimal.valueOf(30) : tmpValue;
    }

    public void setTmpValue(BigDecimal tmpValue) {
        this.tmpValue = tmpValue;
    }

    public BigDecimal getGluValue() {
        return gluValue == null ? BigDecimal.valueOf(0) : gluValue;
    }

    public void setGluValue(BigDecimal gluValue) {
        this.gluValue = gluValue;
    }

    public BigDecimal getHeartRate() {
        return heartRate == null ? BigDecimal.valueOf(40) : heartRate;
    }

    public void setHeartRate(BigDecimal heartRate) {
        this.heartRate = heartRate;
    }

    public BigDecimal getSpo() {
        return spo == null ? BigDecimal.valueOf(70) : spo;
    }

    public void setSpo(BigDecimal spo) {
        this.spo = spo;
    }

    public BigDecimal getSpoPulseRate() {
        return SpoPulseRate;
    }

    public void setSpoPulseRate(BigDecimal spoPulseRate) {
        SpoPulseRate = spoPulseRate;
    }

    public BigDecimal getPerfusionIndex() {
        return perfusionIndex;
    }

    public void setPerfusionIndex(BigDecimal perfusionIndex) {
        this.perfusionIndex = perfusionIndex;
    }

    public boolean isHasMeasureData() {
        return hasMeasureData;
    }

    public void setHasMeasureData(boolean hasMeasureData) {
        this.hasMeasureData = hasMeasureData;
    }
}
