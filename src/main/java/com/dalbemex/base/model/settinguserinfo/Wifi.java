/*
 * Describes one wifi entry as an int rssi plus addr and ssid strings, each set and read unchanged;
 * unset fields stay 0 or null.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class Wifi implements Serializable {
    private int rssi;
    public void setRssi ( int rssi ) {
        this.rssi = rssi;
    }
    public int getRssi ( ) {
        return rssi;
    }

    private String addr;
    public void setAddr ( String addr ) {
        this.addr = addr;
    }
    public String getAddr ( ) {
        return addr;
    }

    private String ssid;
    public void setSsid ( String ssid ) {
        this.ssid = ssid;
    }
    public String getSsid ( ) {
        return ssid;
    }

}
