package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * One entry of the zodiac, star sign, minority or hobby lists; description is the text shown.
 */
public class ZodiacOrStar implements Serializable {

    private String description;
    private String enumId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnumId() {
        return enumId;
    }

    public void setEnumId(String enumId) {
        this.enumId = enumId;
    }
}
