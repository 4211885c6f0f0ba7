/*
 * Wraps one String, constellationEnumId, with a plain getter and setter; it reads null until set.
 */
package com.dalbemex.base.model;

public class ConstellationEntity {

    private String constellationEnumId;

    public String getConstellationEnumId() {
        return constellationEnumId;
    }

    public void setConstellationEnumId(String constellationEnumId) {
        this.constellationEnumId = constellationEnumId;
    }
}
