/*
 * Holds one ingredient tile's id, name and picture address, with no logic.
 */
package com.dalbemex.base.model.healthFood;

/**
 * One ingredient in the ingredients grid of a wiki type.
 */
public class HealthFoodPageQuery {

    /**
     * All three are Strings returned as set, and each is null when it is never filled.
     */
    private String wikiId;
    private String foodName;
    private String foodImgUrl;

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodImgUrl() {
        return foodImgUrl;
    }

    public void setFoodImgUrl(String foodImgUrl) {
        this.foodImgUrl = foodImgUrl;
    }
}
