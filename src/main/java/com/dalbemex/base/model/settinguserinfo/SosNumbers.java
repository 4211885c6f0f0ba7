/*
 * Holds a name and a number as plain strings with no format check, Serializable so it can be
 * written whole with Java serialization.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

/**
 * An SOS number stored on the device.
 */
public class SosNumbers implements Serializable {
    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
