/*
 * Pairs a BigDecimal gluValue with its HeartGluData record, a diagnosis entity, the measurement
 * id, a short result status and a begin time. Each field is read and written directly.
 */
package com.dalbemex.base.model.health;

import com.dalbemex.base.model.HealthMeasureDiagnosedEntity;

import java.io.Serializable;
import java.math.BigDecimal;

public class HealthMeaGlu implements Serializable {
	private static final long serialVersionUID = -7783622618585418719L;
	private HeartGluData data;
	private HealthMeasureDiagnosedEntity healthMeasureDiagnosed;
	private String measureId;
	/**
	 * Initialised to BigDecimal zero, so reads before setGluValue see 0 rather than null.
	 */
	private BigDecimal gluValue = BigDecimal.valueOf(0);
	/**
	 * This field is a short, while HeartGluData's resultStatus is an int. Copying across needs a
	 * cast that keeps only the low 16 bits, so 40000 would become -25536.
	 */
	private short resultStatus;
	private long beginDate;

	public HeartGluData getData() {
		return data;
	}

	public void setData(HeartGluData data) {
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

	public BigDecimal getGluValue() {
		return gluValue;
	}

	public void setGluValue(BigDecimal gluValue) {
		this.gluValue = gluValue;
	}

	public short getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(short resultStatus) {
		this.resultStatus = resultStatus;
	}

	public long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
	}

}
