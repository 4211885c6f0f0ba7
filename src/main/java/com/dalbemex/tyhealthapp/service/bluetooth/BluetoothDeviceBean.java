/*
 * Serializable holder of one found Bluetooth device's name, MAC address and connection flag, with
 * plain getters and setters; being Serializable, the whole object can be put into an Intent or
 * Bundle.
 */
package com.dalbemex.tyhealthapp.service.bluetooth;

import java.io.Serializable;

/**
 * A found Bluetooth device: name, address, and 0 while not connected, 1 once a connection was started.
 */
public class BluetoothDeviceBean implements Serializable {
    private String deviceName;
    private String macAddress;
    /**
     * Starts at 0, the int default, until setConnectStatue is called.
     */
    private int connectStatue;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getConnectStatue() {
        return connectStatue;
    }

    public void setConnectStatue(int connectStatue) {
        this.connectStatue = connectStatue;
    }
}
