/*
 * Holds the full result of one day's measurements: a status string for each measure, numeric
 * readings, raw ECG and oxygen waveform bytes, and a conclusion text and an advice text per
 * measure. The status, glucose, temperature, ECG heart rate and waveform getters replace null with
 * a default, so callers never get null from them. The NIBP pulse and mean rates, the perfusion
 * index and all conclusion and advice getters pass null through. The int readings read as 0 when
 * never set.
 */
package com.dalbemex.base.model;

import java.math.BigDecimal;

public class MeasuerDayContent {


    private String tmpResultStatus;//体温结果状态
    private String gluResultStatus;//血糖结果状态
    private String nibpResultStatus;//（无创血压）结果状态
    private BigDecimal tmpValue;//体温数值
    private BigDecimal gluValue;//血糖值
    /**
     * These are primitive ints, so a missing reading cannot be told apart from a real 0.
     */
    private int nibpSysRate;//无创血压高压
    private int nibpDiaRate;//无创血压低压

    private String nibpIsHr;
    private BigDecimal ecgHeartRate;
    private String ecgResult;
    private BigDecimal nibpPulseRate;//无创脉率
    private BigDecimal nibpMapRate;//无创平均
    private int spo;//血氧数值
    private int spoPulseRate;//血氧脉率
    private BigDecimal spoPerfusionIndex;

    /**
     * The setter stores the caller's array reference, and the getter returns that same array when
     * one is present, so changes to it are shared.
     */
    private byte[] ecgWaveData;//心电数据

    private byte[] spoWaveData;

    //检测分析
    private String conclusionEcg;
    private String conclusionTmp;
    private String conclusionGlu;
    private String conclusionHeartRate;
    private String conclusionSpo;
    private String conclusionSysrate;
    private String conclusionDiarate;


    //指导建议
    private String adviseDiarate;
    private String adviseEcg;
    private String adviseGlu;
    private String adviseHeartRate;
    private String adviseSpo;
    private String adviseSysrate;
    private String adviseTmp;





    public String getEcgResult() {
        return ecgResult;
    }

    public void setEcgResult(String ecgResult) {
        this.ecgResult = ecgResult;
    }

    /**
     * The setter takes a BigDecimal but the getter returns an int. intValue() drops the fraction,
     * so 72.9 reads back as 72, and null reads as 0.
     */
    public int getEcgHeartRate() {
        return ecgHeartRate == null ? 0 : ecgHeartRate.intValue();
    }

    public void setEcgHeartRate(BigDecimal ecgHeartRate) {
        this.ecgHeartRate = ecgHeartRate;
    }

    /**
     * A null glucose value reads as BigDecimal 0.
     */
    public BigDecimal getGluValue() {
        return gluValue == null ? BigDecimal.valueOf(0) : gluValue;
    }

    public void setGluValue(BigDecimal gluValue) {
        this.gluValue = gluValue;
    }

    /**
     * A null status yields a fixed placeholder string instead of null, while an empty string set
     * by a caller is returned unchanged. getNibpResultStatus and getTmpResultStatus follow the
     * same rule.
     */
    public String getGluResultStatus() {
        return gluResultStatus == null ? "无数据" : gluResultStatus;
    }

    public void setGluResultStatus(String gluResultStatus) {
        this.gluResultStatus = gluResultStatus;
    }

    public String getNibpIsHr() {
        return nibpIsHr;
    }

    public void setNibpIsHr(String nibpIsHr) {
        this.nibpIsHr = nibpIsHr;
    }

    /**
     * This getter, getNibpMapRate and getSpoPerfusionIndex have no default and return null when
     * unset.
     */
    public BigDecimal getNibpPulseRate() {
        return nibpPulseRate;
    }

    public void setNibpPulseRate(BigDecimal nibpPulseRate) {
        this.nibpPulseRate = nibpPulseRate;
    }

    public BigDecimal getNibpMapRate() {
        return nibpMapRate;
    }

    public void setNibpMapRate(BigDecimal nibpMapRate) {
        this.nibpMapRate = nibpMapRate;
    }

    public int getNibpSysRate() {
        return nibpSysRate;
    }

    public void setNibpSysRate(int nibpSysRate) {
        this.nibpSysRate = nibpSysRate;
    }

    public int getNibpDiaRate() {
        return nibpDiaRate;
    }

    public void setNibpDiaRate(int nibpDiaRate) {
        this.nibpDiaRate = nibpDiaRate;
    }

    public String getNibpResultStatus() {
        return nibpResultStatus == null ? "无数据" : nibpResultStatus;
    }

    public void setNibpResultStatus(String nibpResultStatus) {
        this.nibpResultStatus = nibpResultStatus;
    }


    /**
     * spo and spoPulseRate are ints that read as 0 when unset, while the perfusion index beside
     * them is a nullable BigDecimal.
     */
    public int getSpo() {
        return spo;
    }

    public void setSpo(int spo) {
        this.spo = spo;
    }

    public int getSpoPulseRate() {
        return spoPulseRate;
    }

    public void setSpoPulseRate(int spoPulseRate) {
        this.spoPulseRate = spoPulseRate;
    }

    public BigDecimal getSpoPerfusionIndex() {
        return spoPerfusionIndex;
    }

    public void setSpoPerfusionIndex(BigDecimal spoPerfusionIndex) {
        this.spoPerfusionIndex = spoPerfusionIndex;
    }

    /**
     * A null temperature reads as 32.
     */
    public BigDecimal getTmpValue() {
        return tmpValue == null ? BigDecimal.valueOf(32) : tmpValue;
    }

    public void setTmpValue(BigDecimal tmpValue) {
        this.tmpValue = tmpValue;
    }

    public String getTmpResultStatus() {
        return tmpResultStatus == null ? "无数据" : tmpResultStatus;
    }

    public void setTmpResultStatus(String tmpResultStatus) {
        this.tmpResultStatus = tmpResultStatus;
    }


    /**
     * When the array is unset, each call allocates a fresh zero-length array. Callers can then
     * check length without a null check, but anything written into that array is not kept.
     */
    public byte[] getEcgWaveData() {
        return ecgWaveData == null ? new byte[0] : ecgWaveData;
    }

    public void setEcgWaveData(byte[] ecgWaveData) {
        this.ecgWaveData = ecgWaveData;
    }

    public byte[] getSpoWaveData() {
        return spoWaveData == null ? new byte[0] : spoWaveData;
    }

    public void setSpoWaveData(byte[] spoWaveData) {
        this.spoWaveData = spoWaveData;
    }

    public String getConclusionSysrate() {
        return conclusionSysrate;
    }

    public void setConclusionSysrate(String conclusionSysrate) {
        this.conclusionSysrate = conclusionSysrate;
    }

    public String getAdviseSysrate() {
        return adviseSysrate;
    }

    public void setAdviseSysrate(String adviseSysrate) {
        this.adviseSysrate = adviseSysrate;
    }

    public String getConclusionDiarate() {
        return conclusionDiarate;
    }

    public void setConclusionDiarate(String conclusionDiarate) {
        this.conclusionDiarate = conclusionDiarate;
    }

    public String getAdviseDiarate() {
        return adviseDiarate;
    }

    public void setAdviseDiarate(String adviseDiarate) {
        this.adviseDiarate = adviseDiarate;
    }

    public String getConclusionGlu() {
        return conclusionGlu;
    }

    public void setConclusionGlu(String conclusionGlu) {
        this.conclusionGlu = conclusionGlu;
    }

    public String getAdviseGlu() {
        return adviseGlu;
    }

    public void setAdviseGlu(String adviseGlu) {
        this.adviseGlu = adviseGlu;
    }

    public String getConclusionSpo() {
        return conclusionSpo;
    }

    public void setConclusionSpo(String conclusionSpo) {
        this.conclusionSpo = conclusionSpo;
    }

    public String getAdviseSpo() {
        return adviseSpo;
    }

    public void setAdviseSpo(String adviseSpo) {
        this.adviseSpo = adviseSpo;
    }

    public String getConclusionHeartRate() {
        return conclusionHeartRate;
    }

    public void setConclusionHeartRate(String conclusionHeartRate) {
        this.conclusionHeartRate = conclusionHeartRate;

    }

    public String getAdviseHeartRate() {
        return adviseHeartRate;
    }

    public void setAdviseHeartRate(String adviseHeartRate) {
        this.adviseHeartRate = adviseHeartRate;
    }

    /**
     * This accessor pair reads and writes the conclusionTmp field. No getConclusionTmp exists, so
     * the temperature conclusion is reached only through getConclusionEmp and setConclusionEmp.
     */
    public String getConclusionEmp() {
        return conclusionTmp;
    }

    public void setConclusionEmp(String conclusionEmp) {
        this.conclusionTmp = conclusionEmp;
    }

    public String getAdviseTmp() {
        return adviseTmp;
    }

    public void setAdviseTmp(String adviseTmp) {
        this.adviseTmp = adviseTmp;
    }

    public String getConclusionEcg() {
        return conclusionEcg;
    }

    public void setConclusionEcg(String conclusionEcg) {
        this.conclusionEcg = conclusionEcg;
    }

    public String getAdviseEcg() {
        return adviseEcg;
    }

    public void setAdviseEcg(String adviseEcg) {
        this.adviseEcg = adviseEcg;
    }
}
