package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

/**
 * The account that owns the device on the device platform.
 */
public class Owner implements Serializable {
    private String $oid;

    public String get$oid() {
        return $oid;
    }

    public void set$oid(String $oid) {
        this.$oid = $oid;
    }
}
