/*
 * Pairs a from date held as a long with an omp server ip and port, both kept as text.
 */
package com.dalbemex.base.model;

public class HwHostPort {
    private long fromDate;
    private String ompServerIp;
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

    /**
     * The port is a String, so numeric use needs parsing, and Integer.parseInt throws
     * NumberFormatException on non-numeric text.
     */
    public String getOmpServerPort() {
        return ompServerPort;
    }

    public void setOmpServerPort(String ompServerPort) {
        this.ompServerPort = ompServerPort;
    }
}
