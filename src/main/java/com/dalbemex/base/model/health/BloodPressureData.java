/*
 * Holds one measurement: its time, an error code, diastolic and systolic values as floats, a
 * grade, and the measurement and user ids. Each field sits behind a direct getter and setter.
 */
package com.dalbemex.base.model.health;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class
 * structure. Adding or removing fields changes that derived value.
 */
public class BloodPressureData implements Serializable {

	/**
	 * 测量时间
	 */
	private long beginDate;
	/**
	 * 测量误差
	 */
	private int bpError;
	/**
	 * 舒张压
	 */
	private float diaRate;
	/**
	 * The grade has no range check and reads 0 until set.
	 */
	private int grade;
	/**
	 * 测量id
	 */
	private String measureId;
	/**
	 * 用户id
	 */
	private String partyId;
	/**
	 * 收缩压
	 */
	private float sysRate;

	public long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
	}

	public int getBpError() {
		return bpError;
	}

	public void setBpError(int bpError) {
		this.bpError = bpError;
	}

	public float getDiaRate() {
		return diaRate;
	}

	public void setDiaRate(float diaRate) {
		this.diaRate = diaRate;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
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

	public float getSysRate() {
		return sysRate;
	}

	public void setSysRate(float sysRate) {
		this.sysRate = sysRate;
	}

}
