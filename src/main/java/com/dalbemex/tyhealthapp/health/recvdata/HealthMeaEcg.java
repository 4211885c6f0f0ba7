/*
 * Serializable holder for one measurement's decimal heartRate and raw waveData bytes, keyed by
 * measureId.
 */
package com.dalbemex.tyhealthapp.health.recvdata;

import java.io.Serializable;
import java.math.BigDecimal;

public class HealthMeaEcg implements Serializable {

    private static final long serialVersionUID = -9160096238419438082L;
    private String measureId;
    private BigDecimal heartRate;
    /**
     * The array is kept by reference: setWaveData stores the caller's array and getWaveData hands
     * back that same array, so writes through either one reach this object.
     */
    private byte[] waveData;

    public String getMeasureId() {
        return this.measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public BigDecimal getHeartRate() {
        return this.heartRate;
    }

    public void setHeartRate(BigDecimal heartRate) {
        this.heartRate = heartRate;
    }

    public byte[] getWaveData() {
        return this.waveData;
    }

    public void setWaveData(byte[] waveData) {
        this.waveData = waveData;
    }
}
