package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * The user's height in cm, sent to update the profile.
 */
public class HeightEntity implements Serializable {
    private double height;

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
