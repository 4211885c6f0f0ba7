/*
 * Holds a ruler reading as two floats, the current measured value and a rotation angle, each 0
 * until set.
 */
package com.dalbemex.base.model.scale;

/**
 * 标尺结构体
 */
public class RulerDataEntity {
    /**
     * 测量当前数值
     */
    private float data;

    /**
     * 旋转角度
     */
    private float rateData;

    public float getData() {
        return data;
    }

    public void setData(float data) {
        this.data = data;
    }

    public float getRateData() {
        return rateData;
    }

    public void setRateData(float rateData) {
        this.rateData = rateData;
    }
}
