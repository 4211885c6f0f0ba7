/*
 * Holds one check item detail: its value, status, creation time, judged value, names, unit and
 * standard range. The class is Serializable. Two fields carry the afinal @Id annotation, so the
 * record id together with the item type identify an entry. All accessors pass values through
 * unchanged.
 */
package com.dalbemex.base.model;

import java.io.Serializable;
import java.sql.Timestamp;

import net.tsz.afinal.annotation.sqlite.Id;

public class NiaoDoctorCheckItemDetail implements Serializable {
    /**
     * Fixed version id for Java serialization. Changing it makes instances serialized earlier fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3803973387709576718L;
    // 记录ID
    @Id
    private String recordId;
    // 尿检项目
    @Id
    private String itemType;
    // 尿检值
    private String recordDetailValue;
    // 异常状态
    private int recordDetailStatus;
    // 录入日期
    private Timestamp recordDetailCreated;
    // 判定值
    private String detailValueDesc;
    // 检查项目中文名
    private String cname;
    // 检查项目英文名
    private String categoryDesc;
    // 项目单位
    private String unit;
    // 标准值区间
    private String standardValue;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getRecordDetailValue() {
        return recordDetailValue;
    }

    public void setRecordDetailValue(String recordDetailValue) {
        this.recordDetailValue = recordDetailValue;
    }

    public int getRecordDetailStatus() {
        // A primitive int, so an unset status reads as 0.
        return recordDetailStatus;
    }

    public void setRecordDetailStatus(int recordDetailStatus) {
        this.recordDetailStatus = recordDetailStatus;
    }

    public Timestamp getRecordDetailCreated() {
        // Returns the stored Timestamp itself. Timestamp is mutable, so a caller's setTime changes
        // this record too.
        return recordDetailCreated;
    }

    public void setRecordDetailCreated(Timestamp recordDetailCreated) {
        this.recordDetailCreated = recordDetailCreated;
    }

    public String getDetailValueDesc() {
        return detailValueDesc;
    }

    public void setDetailValueDesc(String detailValueDesc) {
        this.detailValueDesc = detailValueDesc;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStandardValue() {
        return standardValue;
    }

    public void setStandardValue(String standardValue) {
        this.standardValue = standardValue;
    }

    /**
     * A static accessor for the serialization constant. It is not tied to any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
