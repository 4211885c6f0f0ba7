package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * Credits just earned: how many and for what (typeName, e.g. "签到"), shown by the credits
 * animation screen.
 */
public class IntegralPush implements Serializable {

    private int credits;
    private String typeName;

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
