/*
 * Serializable holder for one measurement device id string, which MeasureData nests as its
 * healthMeasure part.
 */
package com.dalbemex.base.model.scale;

import java.io.Serializable;

public class HealthMeasure implements Serializable{
    /**
     * 测量实体设备 MID
     */
    private String measureTypeId;

    public String getMeasureTypeId() {
        return measureTypeId;
    }

    public void setMeasureTypeId(String measureTypeId) {
        this.measureTypeId = measureTypeId;
    }
}
