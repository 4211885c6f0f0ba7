/*
 * Wraps a server reply holding a list of networks with request sequence, status code and success
 * flag, all plain get/set pairs. Only the nested entry class is Serializable, so an entry can be
 * written with Java serialization on its own while the wrapper cannot.
 */
package com.dalbemex.base.model.positioner.deviceInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The Wi-Fi networks a tracker reports.
 */
public class DeviceWifiBean {
    private List<ContentBean> content;
    private int reqseq;
    private int statusCode;
    private boolean successStatusCode;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public int getReqseq() {
        return reqseq;
    }

    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccessStatusCode() {
        return successStatusCode;
    }

    public void setSuccessStatusCode(boolean successStatusCode) {
        this.successStatusCode = successStatusCode;
    }

    /**
     * One Wi-Fi network the device sees: name, address and signal strength.
     */
    public static class ContentBean implements Serializable {
        /**
         * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or
         * renaming a field changes it and older serialized entries no longer read back.
         */
        private String ssid;
        private String addr;
        /**
         * A plain int that reads 0 when unset, so an absent strength and a reported 0 look the
         * same.
         */
        private int rssi;

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }
    }
}
