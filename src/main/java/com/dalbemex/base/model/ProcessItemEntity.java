/*
 * Pairs one process step's description with its time, stored as a primitive long that reads 0
 * until set.
 */
package com.dalbemex.base.model;

public class ProcessItemEntity {

	private String processDesc;
	private long processTime;
	
	public String getProcessDesc() {
		return processDesc;
	}
	public void setProcessDesc(String processDesc) {
		this.processDesc = processDesc;
	}
	public long getProcessTime() {
		return processTime;
	}
	public void setProcessTime(long processTime) {
		this.processTime = processTime;
	}
	
	
}
