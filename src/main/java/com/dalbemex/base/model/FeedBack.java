/*
 * One user feedback entry: an id, an enum id, the submitting party, the text, a phone number, a
 * creation time and a target group id. It is Serializable and carries an afinal @Id mapping. Every
 * getter returns its field unchanged, so any value can be null. FeedBackVO adds an image list to
 * this shape.
 */
package com.dalbemex.base.model;

import java.io.Serializable;
import java.sql.Timestamp;

import net.tsz.afinal.annotation.sqlite.Id;

public class FeedBack implements Serializable {

    /** field @fieldName: serialVersionUID @fieldType: long */
    private static final long serialVersionUID = 318989184100313044L;
    @Id
    private String backId;
    private String enumId;
    private String partyId;
    private String backDetail;
    private String phone;
    private Timestamp createTime;
    private String targetPartyGroupId;

    public String getTargetPartyGroupId() {
        return targetPartyGroupId;
    }

    public void setTargetPartyGroupId(String targetPartyGroupId) {
        this.targetPartyGroupId = targetPartyGroupId;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getEnumId() {
        return enumId;
    }

    public void setEnumId(String enumId) {
        this.enumId = enumId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getBackDetail() {
        return backDetail;
    }

    public void setBackDetail(String backDetail) {
        this.backDetail = backDetail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
}
