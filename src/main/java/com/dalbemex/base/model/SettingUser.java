/*
 * Serializable holder pairing a name with an Integer count, and its only constructor requires both
 * values, so there is no no-argument constructor.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

public class SettingUser implements Serializable {
    String name;
    
    /**
     * A boxed Integer, so it can hold null, and getInmages then returns null.
     */
    Integer Inmages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getInmages() {
        return Inmages;
    }

    public void setInmages(Integer inmages) {
        Inmages = inmages;
    }

    public SettingUser(String name, Integer inmages) {
        this.name = name;
        Inmages = inmages;
    }
}
