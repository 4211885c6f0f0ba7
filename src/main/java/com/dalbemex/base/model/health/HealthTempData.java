/*
 * Plain serializable record of a begin time, measurement id, party id and a float tmpValue, each
 * behind a direct getter and setter.
 */
package com.dalbemex.base.model.health;

import java.io.Serializable;

public class HealthTempData implements Serializable {

	private long beginDate;

	private String measureId;

	private String partyId;

	/**
	 * Stored as a float. HealthMeaTmp holds its own BigDecimal tmpValue, and nothing here keeps
	 * the two in step.
	 */
	private float tmpValue;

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

	public float getTmpValue() {
		return tmpValue;
	}

	public void setTmpValue(float tmpValue) {
		this.tmpValue = tmpValue;
	}

}
