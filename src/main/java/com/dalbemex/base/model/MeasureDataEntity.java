/*
 * Represents one measurement record for a party. It holds an id, begin and creation timestamps,
 * blood-pressure figures with an error value and a grade, other vital readings, a normal flag and
 * a list of per-item detail entries. Every accessor stores or returns its field unchanged, with no
 * defaults or checks. Unset BigDecimal readings and the detail list therefore come back null,
 * while the primitive fields read as 0 or false.
 */
package com.dalbemex.base.model;

import java.math.BigDecimal;
import java.util.List;

public class MeasureDataEntity {
    private String measureId;// 测量ID
    private String partyId;
    /**
     * The list reference is stored and returned as given, so changes made through it are seen by
     * every holder of this object.
     */
    private List<NiaoDoctorCheckItemDetail> detail_data;//体征数据
    private long beginDate;
    /**
     * These are shorts, so values from a wider source are narrowed by the caller before setBpError
     * or setGrade accepts them.
     */
    private short bpError; //血压误差
    private short grade;  //血压等级
    private BigDecimal diaRate; //舒张压
    private BigDecimal sysRate; //收缩压
    private BigDecimal tmpValue;
    private BigDecimal heartRate;
    private BigDecimal gluValue;
    private BigDecimal spo;
    private BigDecimal pulseRate;
    /**
     * Not derived from the readings here: whoever sets the readings sets this flag as well.
     */
    private boolean normal;//数据是否正常
    /**
     * beginDate and createTime are plain longs with no unit conversion applied here, and each
     * reads as 0 when never set.
     */
    private long createTime;
    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public short getBpError() {
        return bpError;
    }

    public void setBpError(short bpError) {
        this.bpError = bpError;
    }

    public short getGrade() {
        return grade;
    }

    public void setGrade(short grade) {
        this.grade = grade;
    }

    public BigDecimal getDiaRate() {
        return diaRate;
    }

    public void setDiaRate(BigDecimal diaRate) {
        this.diaRate = diaRate;
    }

    public BigDecimal getSysRate() {
        return sysRate;
    }

    public void setSysRate(BigDecimal sysRate) {
        this.sysRate = sysRate;
    }

    public String getMeasureId() {
        return measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public BigDecimal getTmpValue() {
        return tmpValue;
    }

    public void setTmpValue(BigDecimal tmpValue) {
        this.tmpValue = tmpValue;
    }

    public BigDecimal getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(BigDecimal heartRate) {
        this.heartRate = heartRate;
    }

    public BigDecimal getGluValue() {
        return gluValue;
    }

    public void setGluValue(BigDecimal gluValue) {
        this.gluValue = gluValue;
    }

    public BigDecimal getSpo() {
        return spo;
    }

    public void setSpo(BigDecimal spo) {
        this.spo = spo;
    }

    public BigDecimal getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(BigDecimal pulseRate) {
        this.pulseRate = pulseRate;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<NiaoDoctorCheckItemDetail> getDetail_data() {
        return detail_data;
    }

    public void setDetail_data(List<NiaoDoctorCheckItemDetail> detail_data) {
        this.detail_data = detail_data;
    }

}
