/*
 * Persisted store-person record that extends BaseTable. ActiveAndroid's Table annotation maps the
 * class to table_store_person, and each Column-annotated field becomes a column. The accessors are
 * plain, except getFirstName, which returns an empty string for a null name.
 */
package com.dalbemex.base.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dalbemex.base.table.BaseTable;

@Table(name = "table_store_person")
public class StorePerson extends BaseTable {

    @Column
    private String firstName;

    @Column
    private String ownerId;

    @Column
    private String partyId;

    @Column
    private String profileImgUrl;
    @Column
    private String storeId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getFirstName() {
        // The empty-string default applies only on read. The stored field stays null, so a saved
        // row keeps a null firstName.
        return firstName==null?"":firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }
}
