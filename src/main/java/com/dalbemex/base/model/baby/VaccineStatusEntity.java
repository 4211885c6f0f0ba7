/*
 * Holds one vaccine status entry: an id, a description and a selected flag, all passed through
 * plain setters and getters.
 */
package com.dalbemex.base.model.baby;

import java.io.Serializable;

public class VaccineStatusEntity implements Serializable {

    /**
     * Defaults to false, so a new entry starts unselected until setDateSelect(true) is called.
     */
    private boolean dateSelect;//true 选中 false 不选中

    private String descriptions;
    private String statusId;


    public boolean isDateSelect() {
        return dateSelect;
    }

    public void setDateSelect(boolean dateSelect) {
        this.dateSelect = dateSelect;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
}
