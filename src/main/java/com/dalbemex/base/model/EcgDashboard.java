/*
 * Holds a summary of one ECG reading. It has display fields (date text, degree, diagnosis, range
 * text, result value), a list of HealthBlock items and an OrgData with the raw measurement. Most
 * getters substitute a display default for null: an empty list, an empty string, "0", or the range
 * text prefixed with a label.
 */
package com.dalbemex.base.model;

import java.util.ArrayList;
import java.util.List;

public class EcgDashboard {

    private OrgData orgData;

    public OrgData getOrgData() {
        return orgData;
    }

    public void setOrgData(OrgData orgData) {
        this.orgData = orgData;
    }

    private List<HealthBlock> blocks;
    private String dateStr;
    private float degree;
    private String diagnoseResult;
    private String normalRangeDesc;
    private String resultValue;

    /**
     * Returns a new, unstored ArrayList when blocks is null, so anything added to it is lost and
     * each call gives a different list.
     */
    public List<HealthBlock> getBlocks() {
        return blocks==null?new ArrayList<HealthBlock>():blocks;
    }

    public void setBlocks(List<HealthBlock> blocks) {
        this.blocks = blocks;
    }

    public String getDateStr() {
        return dateStr==null?"":dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public String getDiagnoseResult() {
        return diagnoseResult==null?"":diagnoseResult;
    }

    public void setDiagnoseResult(String diagnoseResult) {
        this.diagnoseResult = diagnoseResult;
    }

    public String getNormalRangeDesc() {
        // With normalRangeDesc "60-100" this returns the fixed Chinese label for normal range
        // followed by "60-100". With null it returns "" and no label. Callers must not add their
        // own prefix.
        return normalRangeDesc == null?"":"正常范围："+normalRangeDesc;
    }

    public void setNormalRangeDesc(String normalRangeDesc) {
        this.normalRangeDesc = normalRangeDesc;
    }

    public String getResultValue() {
        // Falls back to the text "0" rather than an empty string, so a missing result shows as
        // zero.
        return resultValue==null?"0":resultValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }

    /**
     * OrgData is a non-static inner class, so each instance keeps a reference to an EcgDashboard
     * and must be created with outer.new OrgData().
     */
    public class OrgData{

        private long beginDate;
        private int ecgResult;
        private float heartRate;
        private String measureId;
        private String partyId;
        /**
         * The getter and setter pass this array reference through unchanged, so changing its bytes
         * after either call changes the stored wave data.
         */
        private byte[] waveData;

        public long getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(long beginDate) {
            this.beginDate = beginDate;
        }

        public int getEcgResult() {
            return ecgResult;
        }

        public void setEcgResult(int ecgResult) {
            this.ecgResult = ecgResult;
        }

        public float getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(float heartRate) {
            this.heartRate = heartRate;
        }

        public String getMeasureId() {
            return measureId;
        }

        public void setMeasureId(String measureId) {
            this.measureId = measureId;
        }

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public byte[] getWaveData() {
            return waveData;
        }

        public void setWaveData(byte[] waveData) {
            this.waveData = waveData;
        }

    }
}
