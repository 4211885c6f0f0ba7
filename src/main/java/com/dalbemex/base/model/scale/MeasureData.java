/*
 * Groups the three parts of one measurement: the body data entity, the HealthMeasure device holder
 * and the HealthBodyScaleEntity ruler block. It is Serializable, so every non-null object it
 * references must be serializable too, or writing it throws NotSerializableException.
 */
package com.dalbemex.base.model.scale;

import com.dalbemex.base.model.HealthBodyDataEntity;

import java.io.Serializable;

public class MeasureData implements Serializable{
    /**
     * 称重数据结构体
     */
    private HealthBodyDataEntity healthBodyData;
    /**
     * 秤
     */
    private HealthMeasure healthMeasure;
    /**
     * 称的标尺结构体
     */
    private HealthBodyScaleEntity healthBodyScale;

    public HealthBodyDataEntity getHealthBodyData() {
        return healthBodyData;
    }

    public void setHealthBodyData(HealthBodyDataEntity healthBodyData) {
        this.healthBodyData = healthBodyData;
    }

    public HealthMeasure getHealthMeasure() {
        return healthMeasure;
    }

    public void setHealthMeasure(HealthMeasure healthMeasure) {
        this.healthMeasure = healthMeasure;
    }

    public HealthBodyScaleEntity getHealthBodyScale() {
        return healthBodyScale;
    }

    public void setHealthBodyScale(HealthBodyScaleEntity healthBodyScale) {
        this.healthBodyScale = healthBodyScale;
    }
}
