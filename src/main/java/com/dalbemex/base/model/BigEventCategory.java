package com.dalbemex.base.model;

/**
 * One tag of a family event (birthday, wedding, ...), under the category parentId, drawn in
 * backgroudColor ("#RRGGBB"). customTag is set by the app when the user types a tag of his own
 * into the category's last, free tag; such a tag is sent by its name.
 */
public class BigEventCategory {

    private String id;
    private String name;
    private String parentId;
    private String backgroudColor;
    private boolean customTag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getBackgroudColor() {
        return backgroudColor;
    }

    public void setBackgroudColor(String backgroudColor) {
        this.backgroudColor = backgroudColor;
    }

    public boolean isCustomTag() {
        return customTag;
    }

    public void setCustomTag(boolean customTag) {
        this.customTag = customTag;
    }
}
