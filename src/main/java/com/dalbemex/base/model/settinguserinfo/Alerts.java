/*
 * Describes one alert entry: its name, time string, repeat cycle, type code, enable flag, sequence
 * id and creation time as a CreatedAt, plus an attached media file with url, file name, length,
 * checksum and voice type. All accessors pass values through unchanged.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class Alerts implements Serializable {

	/**
	 * This is kept as an int; nothing here computes it or checks it against the file, and it only
	 * holds what the caller sets.
	 */
	private int fileChecksum;

	private CreatedAt createdAt;

	/**
	 * cycle and alertType are bare int codes, and both read 0 when unset.
	 */
	private int cycle;

	private int alertType;

	private int mediaLength;

	private String url;

	/**
	 * The accessors are named setIsMedicine and getIsMedicine, so bean introspection sees a
	 * property called isMedicine, not medicine.
	 */
	private boolean isMedicine;

	private String voiceType;

	private String filename;

	private boolean enable;

	private String name;

	/**
	 * This is held as a String, so no time format is enforced here.
	 */
	private String time;

	private int seqid;

	public void setFileChecksum(int fileChecksum) {
		this.fileChecksum = fileChecksum;
	}

	public int getFileChecksum() {
		return fileChecksum;
	}

	public void setCreatedAt(CreatedAt createdAt) {
		this.createdAt = createdAt;
	}

	public CreatedAt getCreatedAt() {
		return createdAt;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public int getCycle() {
		return cycle;
	}

	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}

	public int getAlertType() {
		return alertType;
	}

	public void setMediaLength(int mediaLength) {
		this.mediaLength = mediaLength;
	}

	public int getMediaLength() {
		return mediaLength;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setIsMedicine(boolean isMedicine) {
		this.isMedicine = isMedicine;
	}

	public boolean getIsMedicine() {
		return isMedicine;
	}

	public void setVoiceType(String voiceType) {
		this.voiceType = voiceType;
	}

	public String getVoiceType() {
		return voiceType;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean getEnable() {
		return enable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}

	public int getSeqid() {
		return seqid;
	}

}
