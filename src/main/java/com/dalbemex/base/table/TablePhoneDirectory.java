package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A number of the phone's contacts, as read from the contacts provider: the contact's name and
 * one of its numbers. Matched against relationship keywords to suggest relatives.
 */
@Table(name = "_table_phone_directory")
public class TablePhoneDirectory extends BaseTable {

    @Column(name = "name")
    private String name;

    @Column(name = "phoneNum")
    private String phoneNum;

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
}
