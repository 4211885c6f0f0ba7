/*
 * Pairs a group name with a party id. Both are plain strings, null until set, and nothing checks
 * them.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

public class Servicegrouplist {

	private String groupname;

	private String partyid;

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getGroupname() {
		return this.groupname;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

	public String getPartyid() {
		return this.partyid;
	}

}
