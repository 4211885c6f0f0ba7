package com.dalbemex.base.model;

import java.math.BigDecimal;

/**
 * Holds a value and a rate as BigDecimal, both starting at zero rather than null.
 */
public class RulerDataEntity {

	/**
	 * BigDecimal.valueOf(0.0) goes through Double.toString, giving 0.0 with scale 1. It is equal
	 * to BigDecimal.ZERO by compareTo but not by equals.
	 */
	private BigDecimal data = BigDecimal.valueOf(0.0);
	private BigDecimal rateData = BigDecimal.valueOf(0.0);

	public BigDecimal getData() {
		return data;
	}

	public void setData(BigDecimal data) {
		this.data = data;
	}

	public BigDecimal getRateData() {
		return rateData;
	}

	public void setRateData(BigDecimal rateData) {
		this.rateData = rateData;
	}

	

}
