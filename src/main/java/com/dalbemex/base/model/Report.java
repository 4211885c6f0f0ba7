package com.dalbemex.base.model;

/**
 * One reason to report a post (enumId, with its description); isChecked marks the one the user
 * picked.
 */
public class Report {

    private String enumId;
    private String description;

    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getEnumId() {
        return enumId;
    }

    public void setEnumId(String enumId) {
        this.enumId = enumId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
