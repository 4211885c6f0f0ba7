/*
 * One element of FoodBookDetailResponse.Content's material list. It holds a name, a content string
 * and a wikiId, each null until set and stored unchanged by its setter.
 */
package com.dalbemex.base.model.healthFood;

public class MaterialList {

    private String materialContent;

    private String materialName;

    private String wikiId;

    public String getMaterialContent() {
        return materialContent;
    }

    public void setMaterialContent(String materialContent) {
        this.materialContent = materialContent;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
    }
}
