package com.dalbemex.base.model;

/**
 * The way a consultation is given (in person, on line), as an order names it.
 */
public class ServiceConsultMethod {
    private String consultId;
    private String consultName;

    public String getConsultId() {
        return consultId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public String getConsultName() {
        return consultName;
    }

    public void setConsultName(String consultName) {
        this.consultName = consultName;
    }
}
