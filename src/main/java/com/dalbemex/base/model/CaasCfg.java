/*
 * Holds three configuration values, a long fromDate and a server ip and port, each behind a plain
 * getter and setter.
 */
package com.dalbemex.base.model;

public class CaasCfg {

    private long fromDate;
    private String ompServerIp;
    /**
     * The port is kept as a String, so callers must parse it before any numeric use.
     */
    private String ompServerPort;

    public long getFromDate() {
        return fromDate;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public String getOmpServerIp() {
        return ompServerIp;
    }

    public void setOmpServerIp(String ompServerIp) {
        this.ompServerIp = ompServerIp;
    }

    public String getOmpServerPort() {
        return ompServerPort;
    }

    public void setOmpServerPort(String ompServerPort) {
        this.ompServerPort = ompServerPort;
    }
}
