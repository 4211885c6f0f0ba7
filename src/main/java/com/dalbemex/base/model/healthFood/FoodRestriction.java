/*
 * Serializable bean for a restriction between two foods. The from side and the to side each have
 * an id, a name and an image string, and restriction with restrictionDesc hold the text describing
 * the pair. Getters and setters store and return values unchanged, and nothing checks that both
 * sides are filled.
 */
package com.dalbemex.base.model.healthFood;

import java.io.Serializable;

/**
 * @ClassName: FoodRestriction
 * @Description: 饮食禁忌返回值model
 */
public class FoodRestriction implements Serializable {

    /**
     * foodFromId, fromFoodName and fromImgUrl belong together; setting one never updates the
     * others, so callers keep the three consistent.
     */
    private String foodFromId;

    /**
     * foodToId, toFoodName and toImgUrl form the matching set for the other food; swapping the two
     * sides means setting all six fields.
     */
    private String foodToId;

    private String fromFoodName;

    private String fromImgUrl;

    private String restriction;

    private String restrictionDesc;

    private String toFoodName;

    private String toImgUrl;

    public String getFoodFromId() {
        return foodFromId;
    }

    public void setFoodFromId(String foodFromId) {
        this.foodFromId = foodFromId;
    }

    public String getFoodToId() {
        return foodToId;
    }

    public void setFoodToId(String foodToId) {
        this.foodToId = foodToId;
    }

    public String getFromFoodName() {
        return fromFoodName;
    }

    public void setFromFoodName(String fromFoodName) {
        this.fromFoodName = fromFoodName;
    }

    public String getFromImgUrl() {
        return fromImgUrl;
    }

    public void setFromImgUrl(String fromImgUrl) {
        this.fromImgUrl = fromImgUrl;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public String getRestrictionDesc() {
        return restrictionDesc;
    }

    public void setRestrictionDesc(String restrictionDesc) {
        this.restrictionDesc = restrictionDesc;
    }

    public String getToFoodName() {
        return toFoodName;
    }

    public void setToFoodName(String toFoodName) {
        this.toFoodName = toFoodName;
    }

    public String getToImgUrl() {
        return toImgUrl;
    }

    public void setToImgUrl(String toImgUrl) {
        this.toImgUrl = toImgUrl;
    }
}
