/*
 * Holds one entry of the occupation lists as plain fields with getters and setters.
 */
package com.dalbemex.base.model;

/**
 * One occupation (or occupation type) of the occupation lists; selected marks the user's choice.
 */
public class OccupationEntity {

    /**
     * The id that OccupationUpdateEntity sends as occupation.
     */
    private String skillTypeId;
    private String description;
    private String parentTypeId;
    /**
     * setSelected touches only this entry, so one choice across a list must be kept by the caller
     * clearing the others.
     */
    private boolean selected;

    public String getSkillTypeId() {
        return skillTypeId;
    }

    public void setSkillTypeId(String skillTypeId) {
        this.skillTypeId = skillTypeId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParentTypeId() {
        return parentTypeId;
    }

    public void setParentTypeId(String parentTypeId) {
        this.parentTypeId = parentTypeId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
