/*
 * Holds a BloodPressureData record, a diagnosis entity, a status name, the measurement id and a
 * String isHr field. It also holds pulseRate, mapRate, sysRate and diaRate as BigDecimal, a short
 * grade and error code, and a begin time. Every accessor reads or writes its field directly.
 */
package com.dalbemex.base.model.health;

import com.dalbemex.base.model.HealthMeasureDiagnosedEntity;

import java.io.Serializable;
import java.math.BigDecimal;

public class HealthMeaNibp implements Serializable {
	private static final long serialVersionUID = -5514895538457356178L;
	private HealthMeasureDiagnosedEntity healthMeasureDiagnosed;
	private String statusName;
	/**
	 * The data record and the BigDecimal sysRate and diaRate fields below are separate values.
	 * Setting one never updates the other.
	 */
	private BloodPressureData data;
	private String measureId;
	/**
	 * isHr is a String rather than a boolean, so any text is accepted, and it is null until set.
	 */
	private String isHr;
	/**
	 * pulseRate and mapRate have no initialiser and stay null until set, unlike sysRate and
	 * diaRate, which start at BigDecimal zero. Code doing arithmetic on all four must null-check
	 * the first two.
	 */
	private BigDecimal pulseRate;
	private BigDecimal mapRate;
	private BigDecimal sysRate = BigDecimal.valueOf(0);
	private BigDecimal diaRate = BigDecimal.valueOf(0);
	/**
	 * grade and bpError are shorts here but ints in BloodPressureData. Narrowing an int such as
	 * 40000 to short gives -25536.
	 */
	private short grade;
	private short bpError;
	private long beginDate;

	public HealthMeasureDiagnosedEntity getHealthMeasureDiagnosed() {
		return healthMeasureDiagnosed;
	}

	public void setHealthMeasureDiagnosed(
			HealthMeasureDiagnosedEntity healthMeasureDiagnosed) {
		this.healthMeasureDiagnosed = healthMeasureDiagnosed;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public BloodPressureData getData() {
		return data;
	}

	public void setData(BloodPressureData data) {
		this.data = data;
	}

	public String getMeasureId() {
		return measureId;
	}

	public void setMeasureId(String measureId) {
		this.measureId = measureId;
	}

	public String getIsHr() {
		return isHr;
	}

	public void setIsHr(String isHr) {
		this.isHr = isHr;
	}

	public BigDecimal getPulseRate() {
		return pulseRate;
	}

	public void setPulseRate(BigDecimal pulseRate) {
		this.pulseRate = pulseRate;
	}

	public BigDecimal getMapRate() {
		return mapRate;
	}

	public void setMapRate(BigDecimal mapRate) {
		this.mapRate = mapRate;
	}

	public BigDecimal getSysRate() {
		return sysRate;
	}

	public void setSysRate(BigDecimal sysRate) {
		this.sysRate = sysRate;
	}

	public BigDecimal getDiaRate() {
		return diaRate;
	}

	public void setDiaRate(BigDecimal diaRate) {
		this.diaRate = diaRate;
	}

	public short getGrade() {
		return grade;
	}

	public void setGrade(short grade) {
		this.grade = grade;
	}

	public short getBpError() {
		return bpError;
	}

	public void setBpError(short bpError) {
		this.bpError = bpError;
	}

	public long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
	}

}
