/*
 * Plain serializable record of a begin time, measurement id, user id, a String ecgResult and a
 * float heartRate, each with a direct getter and setter.
 */
package com.dalbemex.base.model.health;

import java.io.Serializable;

public class HeartRateData implements Serializable {

	private long beginDate;
	/**
	 * 测量id
	 */
	private String measureId;
	/**
	 * 用户id
	 */
	private String partyId;
	/**
	 * 心跳测量结果
	 */
	private String ecgResult;
	/**
	 * 心率
	 */
	private float heartRate;

	public long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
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

	public String getEcgResult() {
		return ecgResult;
	}

	/**
	 * Accepts any String, including null. HealthMeaEcg stores its result as a short, so moving
	 * values between them needs explicit parsing, which throws NumberFormatException on
	 * non-numeric text.
	 */
	public void setEcgResult(String ecgResult) {
		this.ecgResult = ecgResult;
	}

	public float getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(float heartRate) {
		this.heartRate = heartRate;
	}

}
