/*
 * Holds one zodiac enum id string, which is null until setZodiacEnumId is called.
 */
package com.dalbemex.base.model;

public class ZodiacEntity {
    private String zodiacEnumId;

    public String getZodiacEnumId() {
        return zodiacEnumId;
    }

    public void setZodiacEnumId(String zodiacEnumId) {
        this.zodiacEnumId = zodiacEnumId;
    }
}
