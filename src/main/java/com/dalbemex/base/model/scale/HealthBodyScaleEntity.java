/*
 * Holds the ten values of one weighing as strings with plain get/set pairs, so no field is parsed,
 * rounded or checked here; being Serializable, it can be written whole with Java serialization.
 */
package com.dalbemex.base.model.scale;

import java.io.Serializable;

/**
 * The body-composition values of one weighing, as the scale reports them (text numbers).
 */
public class HealthBodyScaleEntity implements Serializable {
    /**
     * All values are text; arithmetic needs parsing first, for example Double.parseDouble("65.4")
     * gives 65.4, while an empty string throws NumberFormatException and null throws
     * NullPointerException.
     */
    private String weight;
    /**
     * bmi is stored, not derived, so it is not kept in step with weight; changing weight leaves
     * bmi as it was.
     */
    private String bmi;
    private String bodyFat;
    private String muscle;
    private String waterContent;
    private String boneWeight;
    private String basalMetabolism;
    private String visceralFat;
    private String protein;
    /**
     * Also text, so comparing ages as strings puts "9" after "10"; parse to int before comparing.
     */
    private String physicalAge;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(String bodyFat) {
        this.bodyFat = bodyFat;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getWaterContent() {
        return waterContent;
    }

    public void setWaterContent(String waterContent) {
        this.waterContent = waterContent;
    }

    public String getBoneWeight() {
        return boneWeight;
    }

    public void setBoneWeight(String boneWeight) {
        this.boneWeight = boneWeight;
    }

    public String getBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(String basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public String getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(String visceralFat) {
        this.visceralFat = visceralFat;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getPhysicalAge() {
        return physicalAge;
    }

    public void setPhysicalAge(String physicalAge) {
        this.physicalAge = physicalAge;
    }
}
