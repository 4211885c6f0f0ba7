package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A phone contact suggested as a relative: a contact whose name holds a keyword of a
 * relationship (TableRelationshipKeys) and who is not a friend yet. selected is the tick in the
 * suggestion list and is not stored.
 */
@Table(name = "_table_suggest_people")
public class TableSuggestPeople extends BaseTable {

    @Column(name = "name")
    private String name;

    @Column(name = "phoneNum")
    private String phoneNum;

    /** whether the contact has been matched to a user */
    @Column(name = "matched")
    private boolean matched;

    @Column(name = "relationshipId")
    private String relationshipId;

    @Column(name = "relationshipName")
    private String relationshipName;

    @Column(name = "gender")
    private String gender;

    /** whether the relationship allows only one person (a father, a mother...) */
    @Column(name = "uniqueRelative")
    private boolean uniqueRelative;

    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public String getRelationshipId() {
        return relationshipId;
    }

    public void setRelationshipId(String relationshipId) {
        this.relationshipId = relationshipId;
    }

    public String getRelationshipName() {
        return relationshipName;
    }

    public void setRelationshipName(String relationshipName) {
        this.relationshipName = relationshipName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUniqueRelative(boolean uniqueRelative) {
        this.uniqueRelative = uniqueRelative;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
