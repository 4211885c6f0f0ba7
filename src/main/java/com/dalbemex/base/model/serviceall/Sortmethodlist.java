/*
 * Holds one sort option as an id paired with a display name, both plain strings that read as null
 * when absent.
 */
package com.dalbemex.base.model.serviceall;

public class Sortmethodlist{
	private String sortmethodid;
	private String sortmethodname;
	public void setSortmethodid(String sortmethodid){
		this.sortmethodid = sortmethodid;
	}
	public String getSortmethodid(){
		return sortmethodid;
	}
	public void setSortmethodname(String sortmethodname){
		this.sortmethodname = sortmethodname;
	}
	public String getSortmethodname(){
		return sortmethodname;
	}

}
