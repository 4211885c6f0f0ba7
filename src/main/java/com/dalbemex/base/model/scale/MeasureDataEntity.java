/*
 * Outer wrapper holding one MeasureData; it adds no logic and is not itself Serializable.
 */
package com.dalbemex.base.model.scale;

public class MeasureDataEntity {
    private MeasureData measureData;

    public MeasureData getMeasureData() {
        return measureData;
    }

    public void setMeasureData(MeasureData measureData) {
        this.measureData = measureData;
    }
}
