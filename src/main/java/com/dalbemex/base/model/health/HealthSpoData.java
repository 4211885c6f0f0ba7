/*
 * Plain record of a begin time, measurement id, party id, int mode and float spo value, each with
 * a direct getter and setter.
 */
package com.dalbemex.base.model.health;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the JVM derives one from the class shape, and any
 * field change alters it.
 */
public class HealthSpoData implements Serializable {

	private long beginDate;

	private String measureId;

	private String partyId;

	private int mode;
	
	private float spo;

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

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public float getSpo() {
		return spo;
	}

	public void setSpo(float spo) {
		this.spo = spo;
	}

}
