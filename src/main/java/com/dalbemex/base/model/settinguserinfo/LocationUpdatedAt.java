/*
 * Carries a single int, $date, defaulting to 0 until set.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class LocationUpdatedAt implements Serializable {
	private int $date;

	public void set$date(int $date) {
		this.$date = $date;
	}
	public int get$date() {
		return $date;
	}

}
