/*
 * Carries one search hit's id, name, type id, picture address and description as plain strings.
 * The class has no logic, so every value is exactly what was set.
 */
package com.dalbemex.base.model.healthFood;

/**
 * One food search hit: a recipe (WikiHealthCookbook) or an ingredient (WikiHealthFood).
 */
public class FindWikiBasePage {

    /**
     * Each field is a String, kept as received, and stays null when it is never set.
     */
    private String wikiId;
    private String wikiName;
    private String wikiTypeId;
    private String imageUrl;
    private String wikiDesc;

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

    /**
     * Returned unchanged; nothing here checks it against a fixed set of values.
     */
    public String getWikiTypeId() {
        return wikiTypeId;
    }

    public void setWikiTypeId(String wikiTypeId) {
        this.wikiTypeId = wikiTypeId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWikiDesc() {
        return wikiDesc;
    }

    public void setWikiDesc(String wikiDesc) {
        this.wikiDesc = wikiDesc;
    }
}
