package com.dalbemex.base.model;

/**
 * One step of a shipment: when it happened and what happened.
 */
public class Trace {
    private String acceptTime;
    private String acceptStation;

    public Trace(String acceptTime, String acceptStation) {
        this.acceptTime = acceptTime;
        this.acceptStation = acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptStation() {
        return acceptStation;
    }
}
