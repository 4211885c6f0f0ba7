/*
 * Holds a family group id plus familyGroupRelation and snsRelation flags; the flags default to
 * false and the id to null when never set, and every getter returns the stored value unchanged.
 */
package com.dalbemex.base.response;

public class ChatPermissionContent {

    private String familyGroupId;
    private boolean familyGroupRelation;
    private boolean snsRelation;

    public String getFamilyGroupId() {
        return familyGroupId;
    }

    public void setFamilyGroupId(String familyGroupId) {
        this.familyGroupId = familyGroupId;
    }

    public boolean isFamilyGroupRelation() {
        return familyGroupRelation;
    }

    public void setFamilyGroupRelation(boolean familyGroupRelation) {
        this.familyGroupRelation = familyGroupRelation;
    }

    public boolean isSnsRelation() {
        return snsRelation;
    }

    public void setSnsRelation(boolean snsRelation) {
        this.snsRelation = snsRelation;
    }
}
