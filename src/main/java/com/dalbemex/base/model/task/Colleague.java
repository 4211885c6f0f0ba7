/*
 * Holds one colleague's name and party id together with a selection flag. The flag is changed only
 * through setIsSelect, and fields are null or false until set.
 */
package com.dalbemex.base.model.task;

public class Colleague {
    private String colleaguesName;
    private String partyId;

    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getColleaguesName() {
        return colleaguesName;
    }

    public void setColleaguesName(String colleaguesName) {
        this.colleaguesName = colleaguesName;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }
}
