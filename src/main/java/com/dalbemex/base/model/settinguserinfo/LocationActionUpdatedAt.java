/*
 * Wraps one int value, $date, left at 0 until set.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class LocationActionUpdatedAt implements Serializable {
	private int $date;

	public void set$date(int $date) {
		this.$date = $date;
	}
	public int get$date() {
		return $date;
	}

}
