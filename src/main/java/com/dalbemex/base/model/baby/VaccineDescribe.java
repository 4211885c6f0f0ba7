/*
 * Holds one vaccine of a child's vaccine book as a serializable bean with no logic. It repeats
 * most fields of VaccineEntity but has content and adverseReaction where that class has
 * descriptions. The two share no type, so moving data between them means copying field by field.
 */
package com.dalbemex.base.model.baby;

import java.io.Serializable;

/**
 * One vaccine of a child's vaccine book: what it is and prevents, its side effects, which dose, free or paid, its status, planned and given dates; shown tells whether it may be signed now.
 */
public class VaccineDescribe implements Serializable {
    private String infoId;
    private String name;
    private String content;
    private String adverseReaction;
    /**
     * The dose is kept as text, not as a number.
     */
    private String vaccineRound;
    private String priceTypeName;
    private String statusName;
    /**
     * Both dates are longs that read 0 until set, so a 0 cannot be told apart from a date never
     * sent; nothing here converts their unit.
     */
    private long planTime;
    private long vaccineTime;
    /**
     * Defaults to false, so an entry built without it reads as not signable now; the getter is
     * isShown.
     */
    private boolean shown;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdverseReaction() {
        return adverseReaction;
    }

    public void setAdverseReaction(String adverseReaction) {
        this.adverseReaction = adverseReaction;
    }

    public String getVaccineRound() {
        return vaccineRound;
    }

    public void setVaccineRound(String vaccineRound) {
        this.vaccineRound = vaccineRound;
    }

    public String getPriceTypeName() {
        return priceTypeName;
    }

    public void setPriceTypeName(String priceTypeName) {
        this.priceTypeName = priceTypeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public long getVaccineTime() {
        return vaccineTime;
    }

    public void setVaccineTime(long vaccineTime) {
        this.vaccineTime = vaccineTime;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
