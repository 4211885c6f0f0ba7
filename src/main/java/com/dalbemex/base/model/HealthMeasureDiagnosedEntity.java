/*
 * Holds one diagnosis rule record: a measurement parameter type, age and hour bounds, a gender, a
 * float minimum and maximum, a status, a short description, advice, conclusions, color data and an
 * id. It is a serializable bean whose getters return stored values as they are, including null,
 * and it applies none of these bounds itself.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * Start bounds are int while end bounds are String, so checking an age or hour against a range
 * needs the end text converted first. For example, an endAge of "60" must be parsed before testing
 * startAge <= age <= 60; the class does no such conversion.
 */
public class HealthMeasureDiagnosedEntity implements Serializable {
    private String measureStatus;
    private String shortDesc;
    private String healthAdvice;
    private String diagConclusons;
    private String diagnosedId;
    private int startAge;
    private String endAge;
    private String measureParaType;
    private int startHour;
    private String endHour;
    private String gender;
    private float measureMin;
    private float measureMax;
    private String colorData;

    public String getColorData() {
        return colorData;
    }

    public void setColorData(String colorData) {
        this.colorData = colorData;
    }

    public String getDiagConclusons() {
        return diagConclusons;
    }

    public void setDiagConclusons(String diagConclusons) {
        this.diagConclusons = diagConclusons;
    }

    public String getDiagnosedId() {
        return diagnosedId;
    }

    public void setDiagnosedId(String diagnosedId) {
        this.diagnosedId = diagnosedId;
    }

    public String getEndAge() {
        return endAge;
    }

    public void setEndAge(String endAge) {
        this.endAge = endAge;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHealthAdvice() {
        return healthAdvice;
    }

    public void setHealthAdvice(String healthAdvice) {
        this.healthAdvice = healthAdvice;
    }

    /**
     * Nothing keeps measureMin at or below measureMax; both default to 0.0 when unset, which turns
     * the range into a single point.
     */
    public float getMeasureMax() {
        return measureMax;
    }

    public void setMeasureMax(float measureMax) {
        this.measureMax = measureMax;
    }

    public float getMeasureMin() {
        return measureMin;
    }

    public void setMeasureMin(float measureMin) {
        this.measureMin = measureMin;
    }

    public String getMeasureParaType() {
        return measureParaType;
    }

    public void setMeasureParaType(String measureParaType) {
        this.measureParaType = measureParaType;
    }

    public String getMeasureStatus() {
        return measureStatus;
    }

    public void setMeasureStatus(String measureStatus) {
        this.measureStatus = measureStatus;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public int getStartAge() {
        return startAge;
    }

    public void setStartAge(int startAge) {
        this.startAge = startAge;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }
}
