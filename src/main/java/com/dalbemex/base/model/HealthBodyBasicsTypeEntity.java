/*
 * Holds four plain String fields with no logic, each null until set; Serializable lets an instance
 * pass through Java serialization.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * The kind of a health reading: type id, code, name and unit.
 */
public class HealthBodyBasicsTypeEntity implements Serializable {
    private String bodyBasicsTypeId;
    /**
     * code and bodyBasicsTypeId are two separate identifiers that are set independently; nothing
     * here ties one to the other.
     */
    private String code;
    private String name;
    private String unit;

    public String getBodyBasicsTypeId() {
        return bodyBasicsTypeId;
    }

    public void setBodyBasicsTypeId(String bodyBasicsTypeId) {
        this.bodyBasicsTypeId = bodyBasicsTypeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
