/*
 * Holds one listed food pair as six strings: a food name, two more names, two picture addresses
 * and a description. It has no logic, and it is Serializable, so a whole entry can pass through
 * Java serialization.
 */
package com.dalbemex.base.model.healthFood;

import java.io.Serializable;

/**
 * A pair of foods that go well or badly together, listed under a suitable or restricted tab.
 */
public class ProperAndRestrictionTabData implements Serializable {

    /**
     * foodName sits beside foodName1 and foodName2, and nothing here derives one from the others,
     * so each shows only what was set.
     */
    private String foodName;
    private String foodName1;
    private String foodName2;
    /**
     * The two picture fields are independent strings, and neither falls back to the other when
     * null.
     */
    private String foodImgUrl;
    private String foodImgUrl2;
    /**
     * Free text returned unchanged; it is null when the answer omits it.
     */
    private String desc;

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodName1() {
        return foodName1;
    }

    public void setFoodName1(String foodName1) {
        this.foodName1 = foodName1;
    }

    public String getFoodName2() {
        return foodName2;
    }

    public void setFoodName2(String foodName2) {
        this.foodName2 = foodName2;
    }

    public String getFoodImgUrl() {
        return foodImgUrl;
    }

    public void setFoodImgUrl(String foodImgUrl) {
        this.foodImgUrl = foodImgUrl;
    }

    public String getFoodImgUrl2() {
        return foodImgUrl2;
    }

    public void setFoodImgUrl2(String foodImgUrl2) {
        this.foodImgUrl2 = foodImgUrl2;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
