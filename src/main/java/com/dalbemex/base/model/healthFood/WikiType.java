/*
 * Bean for one wiki type. parentTypeId refers to another entry's wikiTypeId, so a list of these
 * can be arranged into a hierarchy by matching the two ids. hasTable is a String, not a boolean,
 * so callers compare its text.
 */
package com.dalbemex.base.model.healthFood;

public class WikiType {

    private String description;

    private String hasTable;

    private String parentTypeId;

    private String wikiTypeId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHasTable() {
        return hasTable;
    }

    public void setHasTable(String hasTable) {
        this.hasTable = hasTable;
    }

    public String getParentTypeId() {
        return parentTypeId;
    }

    public void setParentTypeId(String parentTypeId) {
        this.parentTypeId = parentTypeId;
    }

    public String getWikiTypeId() {
        return wikiTypeId;
    }

    public void setWikiTypeId(String wikiTypeId) {
        this.wikiTypeId = wikiTypeId;
    }
}
