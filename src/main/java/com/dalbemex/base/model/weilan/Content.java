/*
 * Mutable holder for one record of seven properties: two time bounds, a safe-area value, a
 * frequency, a device id, an enable flag and an info id. Every field is read and written only
 * through its plain getter and setter, with no parsing or validation, so each string keeps
 * whatever text was set and reads null until then.
 */
package com.dalbemex.base.model.weilan;

public class Content {
    private String timeBegin;
    private String timeEnd;
    private String safeArea;
    private String freq;
    private String deviceid;
    /**
     * Primitive int, so an instance whose setter was never called reports 0 rather than null.
     */
    private int enable;
    private String infoid;

    public String getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(String timeBegin) {
        this.timeBegin = timeBegin;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getSafeArea() {
        return safeArea;
    }

    public void setSafeArea(String safeArea) {
        this.safeArea = safeArea;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getEnable() {
        return enable;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getInfoid() {
        return infoid;
    }

}
