/*
 * Pairs a group name with a party id, both strings, as one entry of the group list in myservice
 * Content.
 */
package com.dalbemex.base.model.newservice.myservice;

public class Servicegrouplist {
    private String groupname;
    private String partyid;

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getPartyid() {
        return partyid;
    }

}
