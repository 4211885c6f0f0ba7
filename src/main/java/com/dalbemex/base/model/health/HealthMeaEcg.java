/*
 * Combines a HeartRateData record, a diagnosis entity, the measurement id, heart rate as a
 * BigDecimal, raw wave bytes, a short result code and a begin time. All of these are set and read
 * through direct accessors.
 */
package com.dalbemex.base.model.health;

import com.dalbemex.base.model.HealthMeasureDiagnosedEntity;

import java.io.Serializable;
import java.math.BigDecimal;

public class HealthMeaEcg implements Serializable {
	private static final long serialVersionUID = -9160096238419438082L;
	private HeartRateData data;
	private HealthMeasureDiagnosedEntity healthMeasureDiagnosed;
	private String measureId;
	/**
	 * Starts at BigDecimal zero, so getHeartRate returns a number rather than null before any
	 * setter runs. setHeartRate(null) still makes it null.
	 */
	private BigDecimal heartRate = BigDecimal.valueOf(0);
	/**
	 * The byte array is stored and returned by reference, so writes through either side change the
	 * same bytes.
	 */
	private byte[] waveData;
	/**
	 * ecgResult is a short here, while HeartRateData keeps its own ecgResult as a String. The two
	 * are independent fields and nothing converts between them.
	 */
	private short ecgResult;
	private long beginDate;

	public HeartRateData getData() {
		return data;
	}

	public void setData(HeartRateData data) {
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

	public BigDecimal getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(BigDecimal heartRate) {
		this.heartRate = heartRate;
	}

	public byte[] getWaveData() {
		return waveData;
	}

	public void setWaveData(byte[] waveData) {
		this.waveData = waveData;
	}

	public short getEcgResult() {
		return ecgResult;
	}

	public void setEcgResult(short ecgResult) {
		this.ecgResult = ecgResult;
	}

	public long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
	}

}
