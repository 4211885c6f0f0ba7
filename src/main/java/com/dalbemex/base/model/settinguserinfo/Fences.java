/*
 * Describes one fence: a SafeArea, a name, enable and freq flags, begin and end times as ints, and
 * a sequence id, each passed through unchanged.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class Fences implements Serializable{

	/**
	 * The SafeArea is stored by reference, and null is kept and returned as is.
	 */
	private SafeArea safeArea;
	private boolean enable;
	private boolean freq;
	private String name;
	/**
	 * timeBegin and timeEnd are bare ints; nothing here checks that begin comes before end, and
	 * both read 0 when unset.
	 */
	private int timeBegin;
	private int timeEnd;
	private int seqid;
	public void setSafeArea(SafeArea safeArea) {
		this.safeArea = safeArea;
	}
	public SafeArea getSafeArea() {
		return safeArea;
	}
	
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public boolean getEnable() {
		return enable;
	}
	
	public void setFreq(boolean freq) {
		this.freq = freq;
	}
	public boolean getFreq() {
		return freq;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	
	public void setTimeBegin(int timeBegin) {
		this.timeBegin = timeBegin;
	}
	public int getTimeBegin() {
		return timeBegin;
	}
	
	public void setTimeEnd(int timeEnd) {
		this.timeEnd = timeEnd;
	}
	public int getTimeEnd() {
		return timeEnd;
	}
	
	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}
	public int getSeqid() {
		return seqid;
	}
}
