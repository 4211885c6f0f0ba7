/*
 * Holds a HealthTempData record, a diagnosis entity, the measurement id, a BigDecimal tmpValue, a
 * boxed result status and a begin time. All of these go through direct accessors.
 */
package com.dalbemex.base.model.health;

import com.dalbemex.base.model.HealthMeasureDiagnosedEntity;

import java.io.Serializable;
import java.math.BigDecimal;

public class HealthMeaTmp implements Serializable {
	private static final long serialVersionUID = 1309750713810292521L;
	private HealthTempData data;
	private HealthMeasureDiagnosedEntity healthMeasureDiagnosed;
	private String measureId;
	/**
	 * Starts at BigDecimal zero, while HealthTempData stores its own tmpValue as a float.
	 */
	private BigDecimal tmpValue = BigDecimal.valueOf(0);
	/**
	 * resultStatus is a boxed Short, so it is null until set. Unboxing it into a short before then
	 * throws NullPointerException, unlike the primitive short in HealthMeaGlu.
	 */
	private Short resultStatus;
	private long beginDate;

	public HealthTempData getData() {
		return data;
	}

	public void setData(HealthTempData data) {
		this.data = data;
	}

	public HealthMeasureDiagnosedEntity getHealthMeasureDiagnosed() {
		return healthMeasureDiagnosed;
	}

	public void setHealthMeasureDiagnosed(
			HealthMeasureDiagnosedEntity healthMeasureDiagnosed) {
		this.healthMeasureDiagnosed = healthMeasureDiagnosed;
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

	public Short getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(Short resultStatus) {
		this.resultStatus = resultStatus;
	}

	public long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
	}

}
