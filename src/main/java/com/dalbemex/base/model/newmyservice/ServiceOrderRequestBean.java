/*
 * Holds two request values, a statusScope String and a viewIndex int, set through the only
 * constructor and changeable later by setters; there is no no-argument constructor.
 */
package com.dalbemex.base.model.newmyservice;

public class ServiceOrderRequestBean {

    private String statusScope;
    private int viewIndex;

    public ServiceOrderRequestBean(String statusScope, int viewIndex) {
        this.statusScope = statusScope;
        this.viewIndex = viewIndex;
    }

    public String getStatusScope() {
        return statusScope;
    }

    public void setStatusScope(String statusScope) {
        this.statusScope = statusScope;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }
}
