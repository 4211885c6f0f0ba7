package com.dalbemex.base.model.family;

import com.dalbemex.base.model.BigEventCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of family event tags (for example notes or memorial days) with the tags under it.
 */
public class TagCategoryVOList {

    private String id;
    private String name;
    private List<BigEventCategory> familyMemberEventCategoryVOList;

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

    /**
     * Never null: a category without tags gives a new empty list that is not kept.
     */
    public List<BigEventCategory> getFamilyMemberEventCategoryVOList() {
        return familyMemberEventCategoryVOList == null ? new ArrayList<BigEventCategory>() : familyMemberEventCategoryVOList;
    }

    public void setFamilyMemberEventCategoryVOList(List<BigEventCategory> familyMemberEventCategoryVOList) {
        this.familyMemberEventCategoryVOList = familyMemberEventCategoryVOList;
    }
}
