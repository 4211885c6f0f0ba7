/*
 * Carries a group's id, name, creation time and members as plain fields, with getters and setters
 * and no logic.
 */
package com.dalbemex.base.model;

import com.dalbemex.base.model.family.MemberInfo;

import java.util.List;

/**
 * One group chat of the user, as the family-group list returns it.
 */
public class MyFamilyGroupEntity {

    private String familyGroupId;
    private String familyGroupName;
    /**
     * A long that stays 0 when no date is set.
     */
    private long createDate;
    /**
     * Null until set; getMemberList returns this same list, so a caller that adds or removes
     * members through it changes this object's list too.
     */
    private List<MemberInfo> memberList;

    public String getFamilyGroupId() {
        return familyGroupId;
    }

    public void setFamilyGroupId(String familyGroupId) {
        this.familyGroupId = familyGroupId;
    }

    public String getFamilyGroupName() {
        return familyGroupName;
    }

    public void setFamilyGroupName(String familyGroupName) {
        this.familyGroupName = familyGroupName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public List<MemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }
}
