/*
 * Carries a family tree invitation as five strings: the tree name and id, its main members, a
 * member count and an invite code, with plain accessors and no checks.
 */
package com.dalbemex.base.model;

public class InviteBean {
    private String familyTreeName;
    private String mainMembers;
    private String familyMemberCount;
    private String familyTreeId;
    private String inviteCode;

    public String getFamilyTreeName() {
        return familyTreeName;
    }

    public void setFamilyTreeName(String familyTreeName) {
        this.familyTreeName = familyTreeName;
    }

    public String getMainMembers() {
        return mainMembers;
    }

    public void setMainMembers(String mainMembers) {
        this.mainMembers = mainMembers;
    }

    /**
     * The count is text, so arithmetic or comparison needs Integer.parseInt first, which throws
     * NumberFormatException for a null or non-numeric value.
     */
    public String getFamilyMemberCount() {
        return familyMemberCount;
    }

    public void setFamilyMemberCount(String familyMemberCount) {
        this.familyMemberCount = familyMemberCount;
    }

    public String getFamilyTreeId() {
        return familyTreeId;
    }

    public void setFamilyTreeId(String familyTreeId) {
        this.familyTreeId = familyTreeId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
