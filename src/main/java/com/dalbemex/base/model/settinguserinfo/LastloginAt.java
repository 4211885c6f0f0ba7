/*
 * Holds one int, $date, which stays 0 until its setter runs.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class LastloginAt implements Serializable {

	private int $date;

	public void set$date(int $date) {
		this.$date = $date;
	}
	public int get$date() {
		return $date;
	}

}
