/*
 * Lists one food for a chosen nutrient: its id, name, nickname, picture and amount of that
 * nutrient. All values are plain strings with no logic.
 */
package com.dalbemex.base.model.healthFood;

/**
 * A food rich in a nutrient element, with the amount of the element per 100 g.
 */
public class NutrientElementFood {

    /**
     * Returned exactly as set. Nothing in this class links it to other beans.
     */
    private String wikiId;
    private String wikiName;
    private String nickName;
    private String image;
    /**
     * A String, so callers that sort or compare foods by amount must parse it first. It is null
     * when the answer leaves it out.
     */
    private String elementValue;

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
    }

    public String getWikiName() {
        return wikiName;
    }

    public void setWikiName(String wikiName) {
        this.wikiName = wikiName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getElementValue() {
        return elementValue;
    }

    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }
}
