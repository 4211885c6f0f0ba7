/*
 * Holds one consult entry as an id string and a name string; servicesingle Content keeps a list of
 * these, and both fields start null.
 */
package com.dalbemex.base.model.servicesingle;

import java.io.Serializable;

public class Consultmethodlist implements Serializable{

	private String consultid;
	private String consultname;
	public void setConsultid(String consultid) {
		this.consultid = consultid;
	}
	public String getConsultid() {
		return consultid;
	}
	
	public void setConsultname(String consultname) {
		this.consultname = consultname;
	}
	public String getConsultname() {
		return consultname;
	}
}
