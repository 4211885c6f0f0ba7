/*
 * Wraps one int named $date, exposed unchanged through get$date and set$date.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class ActiveAt implements Serializable{

	private int $date;

	public void set$date(int $date) {
		this.$date = $date;
	}

	public int get$date() {
		return $date;
	}
}
