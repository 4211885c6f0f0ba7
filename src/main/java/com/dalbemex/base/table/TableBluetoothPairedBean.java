/*
 * Stores one paired Bluetooth device as a row of the ActiveAndroid table named in @Table, with
 * name, address and picture as text columns.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A Bluetooth device the user has paired with: its name, address and picture, kept per user.
 */
@Table(name = "TableBluetoothPairedBean")
public class TableBluetoothPairedBean extends BaseTable {
    @Column
    private String bluetoothName;
    @Column
    private String bluetoothAddress;
    @Column
    private String imgUrl;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
