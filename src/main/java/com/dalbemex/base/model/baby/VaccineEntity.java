/*
 * Holds one upcoming vaccine of a child, the element type of BabyEntity's vaccineList, as a
 * serializable bean whose setters store values as given and whose getters return them.
 */
package com.dalbemex.base.model.baby;

import java.io.Serializable;

/**
 * One upcoming vaccine of a child: its name, which dose, what it prevents, its status, free or paid, the planned date and the date it was given.
 */
public class VaccineEntity implements Serializable {
    private String infoId;
    private String name;
    private String vaccineRound;
    /**
     * VaccineDescribe has no field of this name, so copying between the two types cannot carry
     * this value over by name.
     */
    private String descriptions;
    private String statusName;
    private String priceTypeName;
    /**
     * Both dates are longs that read 0 until set, so a 0 planTime or vaccineTime cannot be told
     * apart from one never sent.
     */
    private long planTime;
    private long vaccineTime;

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

    public String getVaccineRound() {
        return vaccineRound;
    }

    public void setVaccineRound(String vaccineRound) {
        this.vaccineRound = vaccineRound;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getPriceTypeName() {
        return priceTypeName;
    }

    public void setPriceTypeName(String priceTypeName) {
        this.priceTypeName = priceTypeName;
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
}
