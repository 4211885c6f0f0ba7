/*
 * Carries one orderMatchTaskId string unchecked; it stays null until setOrderMatchTaskId is
 * called.
 */
package com.dalbemex.base.model.newmyservice;

public class SelectServiceStaffRequestBean {

    private String orderMatchTaskId;

    public String getOrderMatchTaskId() {
        return orderMatchTaskId;
    }

    public void setOrderMatchTaskId(String orderMatchTaskId) {
        this.orderMatchTaskId = orderMatchTaskId;
    }
}
