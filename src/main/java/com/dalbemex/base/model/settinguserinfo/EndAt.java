/*
 * Wraps one int named $date behind get$date and set$date.
 */
package com.dalbemex.base.model.settinguserinfo;

public class EndAt {

	private int $date;

	public void set$date(int $date) {
		this.$date = $date;
	}

	public int get$date() {
		return $date;
	}
}
