/*
 * Plain serializable record of a begin time, measurement id, user id, an int result status and a
 * float gluValue, each read and written directly.
 */
package com.dalbemex.base.model.health;

import java.io.Serializable;

public class HeartGluData implements Serializable {

	/**
	 * beginDate is a raw long that reads 0 until set. No unit or epoch is enforced here, and there
	 * is no serialVersionUID, so field changes alter the derived one.
	 */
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
	 * 测量结果
	 */
	private int resultStatus;
	/**
	 * 数值
	 */
	private float gluValue;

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

	public int getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}

	public float getGluValue() {
		return gluValue;
	}

	public void setGluValue(float gluValue) {
		this.gluValue = gluValue;
	}

}
