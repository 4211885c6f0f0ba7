package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * The user's weight in kg, sent to update the profile.
 */
public class WeightEntity implements Serializable {
    private double weight;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
