/*
 * Names one group of vaccine items and holds their list; neither getter supplies a default, so
 * both may return null.
 */
package com.dalbemex.base.model.baby;

import java.util.List;

public class VaccineInfo {

    private String itemName;//名称
    private List<VaccineDescribe> vaccineItems;


    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public List<VaccineDescribe> getVaccineItems() {
        return vaccineItems;
    }

    public void setVaccineItems(List<VaccineDescribe> vaccineItems) {
        this.vaccineItems = vaccineItems;
    }

}
