/*
 * Describes one occupation group: an id, a display description, a parent type id, a selection flag
 * and the occupations it contains. The getters for the description and the occupation list replace
 * null with empty values; the other fields pass through unchanged.
 */
package com.dalbemex.base.model;

import java.util.ArrayList;
import java.util.List;

public class MergeOccupation {
    private String skillTypeId; // 相当于专业技术职务ID
    private String description; // 相当于专业技术职务名称
    private String parentTypeId; // 具体的职业类型
    /**
     * Being a primitive, this starts false until setSelected is called.
     */
    private boolean selected; // 是否选中
    private List<OccupationEntity> occupations; // 包含的具体的职业列表

    public String getDescription() {
        // A missing description reads as "", so callers can show or compare it without a null
        // check.
        return description == null ? "" : description;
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

    public String getSkillTypeId() {
        return skillTypeId;
    }

    public void setSkillTypeId(String skillTypeId) {
        this.skillTypeId = skillTypeId;
    }

    public List<OccupationEntity> getOccupations() {
        // The empty list returned for a null field is new and is never stored, so adding to it
        // leaves this object unchanged.
        return occupations == null ? new ArrayList<OccupationEntity>() : occupations;
    }

    public void setOccupations(List<OccupationEntity> occupations) {
        this.occupations = occupations;
    }

}
