/*
 * Holds one enumerated entry as five strings: a description, its code, its id, its type id and a
 * sequence id. Each is set and read without checks.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class Hobbylist implements Serializable {
	private String description;
	private String enumcode;
	private String enumid;
	private String enumtypeid;
	/**
	 * sequenceid is a String, so comparing two values as text puts "10" before "9".
	 */
	private String sequenceid;
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}

	public void setEnumcode(String enumcode) {
		this.enumcode = enumcode;
	}
	public String getEnumcode() {
		return enumcode;
	}

	public void setEnumid(String enumid) {
		this.enumid = enumid;
	}
	public String getEnumid() {
		return enumid;
	}

	public void setEnumtypeid(String enumtypeid) {
		this.enumtypeid = enumtypeid;
	}
	public String getEnumtypeid() {
		return enumtypeid;
	}

	public void setSequenceid(String sequenceid) {
		this.sequenceid = sequenceid;
	}
	public String getSequenceid() {
		return sequenceid;
	}

}
