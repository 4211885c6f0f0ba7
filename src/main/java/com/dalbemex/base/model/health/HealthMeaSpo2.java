/*
 * Holds a HealthSpoData record, a diagnosis entity, the measurement id, and spo, pulseRate and
 * perfusionIndex as BigDecimal. It also holds a short mode, raw wave bytes and a begin time, each
 * behind a direct getter and setter.
 */
package com.dalbemex.base.model.health;

import com.dalbemex.base.model.HealthMeasureDiagnosedEntity;

import java.io.Serializable;
import java.math.BigDecimal;

public class HealthMeaSpo2 implements Serializable {
	private static final long serialVersionUID = 4010798261508830256L;
	private HealthSpoData data;
	private HealthMeasureDiagnosedEntity healthMeasureDiagnosed;
	private String measureId;
	/**
	 * Only spo starts at BigDecimal zero. pulseRate and perfusionIndex stay null until set, so
	 * arithmetic on them needs a null check.
	 */
	private BigDecimal spo = BigDecimal.valueOf(0);
	private BigDecimal pulseRate;
	private BigDecimal perfusionIndex;
	/**
	 * The mode is a short here, while HealthSpoData keeps its mode as an int. Nothing here copies
	 * or converts between them.
	 */
	private short mode;
	/**
	 * The wave array is stored and returned by reference, so it is shared with whoever set or read
	 * it.
	 */
	private byte[] waveData;
	private long beginDate;

	public HealthSpoData getData() {
		return data;
	}

	public void setData(HealthSpoData data) {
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

	public BigDecimal getPerfusionIndex() {
		return perfusionIndex;
	}

	public void setPerfusionIndex(BigDecimal perfusionIndex) {
		this.perfusionIndex = perfusionIndex;
	}

	public short getMode() {
		return mode;
	}

	public void setMode(short mode) {
		this.mode = mode;
	}

	public byte[] getWaveData() {
		return waveData;
	}

	public void setWaveData(byte[] waveData) {
		this.waveData = waveData;
	}

	public long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
	}

}
