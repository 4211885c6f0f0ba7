/*
 * Wraps a single int named $date, which reads 0 until set.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class HeartbeatSavedAt implements Serializable {
	private int $date;

	public void set$date(int $date) {
		this.$date = $date;
	}
	public int get$date() {
		return $date;
	}

}
