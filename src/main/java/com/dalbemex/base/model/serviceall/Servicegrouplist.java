/*
 * Holds one service-group option with its name and party id, plus a selection flag.
 */
package com.dalbemex.base.model.serviceall;

public class Servicegrouplist {

    private String groupname;
    private String partyid;
    /**
     * Starts false; isSelected/setSelected expose it to bean-style tools as the property
     * "selected".
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getPartyid() {
        return partyid;
    }

}
