/*
 * Groups seven body measurements, each held as a boxed Float with a getter and setter and no unit
 * or range checks.
 */
package com.dalbemex.base.model;

/**
 * Because the fields are Float rather than float, a measurement that was never taken stays null.
 * Code that unboxes a getter result, for example float w = getWaist(), throws a
 * NullPointerException when that measurement was never set.
 */
public class HealthBodyDataEntity {
    // 臀
    private Float hipline;
    // 臂
    private Float armCircumference;
    // 腿
    private Float thigh;
    // 小腿
    private Float  lowerLeg;
    //胸围
    private Float bust;
    //腰围
    private Float waist;
    // 肩宽
    private Float  shoulderLen;

    public Float getHipline() {
        return hipline;
    }

    public void setHipline(Float hipline) {
        this.hipline = hipline;
    }

    public Float getArmCircumference() {
        return armCircumference;
    }

    public void setArmCircumference(Float armCircumference) {
        this.armCircumference = armCircumference;
    }

    public Float getThigh() {
        return thigh;
    }

    public void setThigh(Float thigh) {
        this.thigh = thigh;
    }

    public Float getLowerLeg() {
        return lowerLeg;
    }

    public void setLowerLeg(Float lowerLeg) {
        this.lowerLeg = lowerLeg;
    }

    public Float getBust() {
        return bust;
    }

    public void setBust(Float bust) {
        this.bust = bust;
    }

    public Float getWaist() {
        return waist;
    }

    public void setWaist(Float waist) {
        this.waist = waist;
    }

    public Float getShoulderLen() {
        return shoulderLen;
    }

    public void setShoulderLen(Float shoulderLen) {
        this.shoulderLen = shoulderLen;
    }
}
