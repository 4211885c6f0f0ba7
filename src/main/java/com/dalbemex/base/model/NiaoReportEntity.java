/*
 * Pairs a record id with a check time in long form and a status text, as plain holders with no
 * defaults beyond Java's.
 */
package com.dalbemex.base.model;

public class NiaoReportEntity {
    /**
     * Defaults to 0 when unset; no formatting or unit conversion happens here.
     */
    private long checkTime;
    private String recordId;
    private String statusText;

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

}
