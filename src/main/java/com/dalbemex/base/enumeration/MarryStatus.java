/*
 * Pairs each of eight marital status codes with a Chinese label, where each code equals its
 * constant name.
 */
package com.dalbemex.base.enumeration;

/**
 * 婚姻状态
 */
public enum MarryStatus {

    /**
     * 同居
     */
    MRS_COHABITATION("MRS_COHABITATION", "同居"),
    /**
     * 离异
     */
    MRS_DIVORCED("MRS_DIVORCED", "离异"),
    /**
     * 已婚
     */
    MRS_MARRIED("MRS_MARRIED", "已婚"),
    /**
     * 其它
     */
    MRS_OTHERMARITAL("MRS_OTHERMARITAL", "其它"),
    /**
     * 分居
     */
    MRS_SEPARATED("MRS_SEPARATED", "分居"),
    /**
     * 丧偶
     */
    MRS_WIDOWED("MRS_WIDOWED", "丧偶"),
    /**
     * 未婚
     */
    MRS_UNMARRIED("MRS_UNMARRIED", "未婚"),
    /**
     * 未知
     */
    MRS_UNKNOWN("MRS_UNKNOWN", "未知");

    private String status;

    private String desc;

    MarryStatus(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Scans all eight constants with a case-sensitive equals on the stored code. Null, or a code
     * not listed such as "MARRIED" without its prefix, returns the MRS_UNKNOWN label instead of
     * failing.
     */
    public static String getDesc(String status) {
        for (MarryStatus marryStatus : MarryStatus.values()) {
            if (marryStatus.getStatus().equals(status)) {
                return marryStatus.getDesc();
            }
        }
        return MarryStatus.MRS_UNKNOWN.getDesc();
    }

}
