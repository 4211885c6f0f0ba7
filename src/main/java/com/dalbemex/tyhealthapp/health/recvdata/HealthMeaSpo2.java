/*
 * Serializable holder for one measurement's decimal spo, pulseRate and perfusionIndex, a short
 * mode, and raw waveData bytes, keyed by measureId. It follows the same measureId and
 * reference-held waveData pattern as HealthMeaEcg.
 */
package com.dalbemex.tyhealthapp.health.recvdata;

import java.io.Serializable;
import java.math.BigDecimal;

public class HealthMeaSpo2 implements Serializable {

    private static final long serialVersionUID = 4010798261508830256L;
    private String measureId;
    private BigDecimal spo;
    private BigDecimal pulseRate;
    private BigDecimal perfusionIndex;
    /**
     * Primitive, so mode reads 0 until setMode is called.
     */
    private short mode;
    /**
     * setWaveData keeps the caller's array itself and getWaveData returns it, so later edits to
     * that array change this object's data.
     */
    private byte[] waveData;

    public String getMeasureId() {
        return this.measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public BigDecimal getSpo() {
        return this.spo;
    }

    public void setSpo(BigDecimal spo) {
        this.spo = spo;
    }

    public BigDecimal getPulseRate() {
        return this.pulseRate;
    }

    public void setPulseRate(BigDecimal pulseRate) {
        this.pulseRate = pulseRate;
    }

    public BigDecimal getPerfusionIndex() {
        return this.perfusionIndex;
    }

    public void setPerfusionIndex(BigDecimal perfusionIndex) {
        this.perfusionIndex = perfusionIndex;
    }

    public short getMode() {
        return this.mode;
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    public byte[] getWaveData() {
        return this.waveData;
    }

    public void setWaveData(byte[] waveData) {
        this.waveData = waveData;
    }
}
