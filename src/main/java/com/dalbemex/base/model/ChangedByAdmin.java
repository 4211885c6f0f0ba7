/*
 * Wraps a single boolean, canBeChangedByAdmin, which reads false until its setter is called.
 */
package com.dalbemex.base.model;

public class ChangedByAdmin {

    private boolean canBeChangedByAdmin;

    public boolean isCanBeChangedByAdmin() {
        return canBeChangedByAdmin;
    }

    public void setCanBeChangedByAdmin(boolean canBeChangedByAdmin) {
        this.canBeChangedByAdmin = canBeChangedByAdmin;
    }
}
