package com.dalbemex.base.model;

import java.util.List;

/**
 * The relations a new friend has with existing members, sent as JSON with a friend request:
 * OtherRelativeJsonNew's father-son, mother-son and child party ids, plus the spouses.
 */
public class OtherRelativeJson extends OtherRelativeJsonNew {

    private List<String> spouse;

    public List<String> getSpouse() {
        return spouse;
    }

    public void setSpouse(List<String> spouse) {
        this.spouse = spouse;
    }
}
