/*
 * Holds one urine test report: record id, creation time, clinical reading, expert advice, an
 * all-normal flag and the item results. It is Serializable with no serialVersionUID, so the JVM
 * derives one from the class shape, and adding or renaming a field makes earlier serialized copies
 * unreadable.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.NiaoDoctorCheckItemDetail;
import java.io.Serializable;
import java.util.List;

/**
 * A urine test report: when, the clinical reading, the advice, whether all is normal, and the items.
 */
public class NiaoDoctorCheckReportVO implements Serializable {
    private String recordId;
    private long createTime;
    private String clinical_desc;
    private String expert_advice;
    /**
     * Defaults to false, so a report whose flag was never set reads as not normal.
     */
    private boolean normal;
    /**
     * Serialization writes this list too, so the list object and each item in it must be
     * serializable.
     */
    private List<NiaoDoctorCheckItemDetail> detail_data;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getClinical_desc() {
        return clinical_desc;
    }

    public void setClinical_desc(String clinical_desc) {
        this.clinical_desc = clinical_desc;
    }

    public String getExpert_advice() {
        return expert_advice;
    }

    public void setExpert_advice(String expert_advice) {
        this.expert_advice = expert_advice;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public List<NiaoDoctorCheckItemDetail> getDetail_data() {
        return detail_data;
    }

    public void setDetail_data(List<NiaoDoctorCheckItemDetail> detail_data) {
        this.detail_data = detail_data;
    }
}
