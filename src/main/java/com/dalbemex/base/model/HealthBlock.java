/*
 * Describes one colored band by a color string and a start and end degree; nothing checks that the
 * start is below the end, and unset degrees read 0.0.
 */
package com.dalbemex.base.model;

public class HealthBlock {
    private String color;
    private float degreeBegin;
    private float degreeEnd;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getDegreeBegin() {
        return degreeBegin;
    }

    public void setDegreeBegin(float degreeBegin) {
        this.degreeBegin = degreeBegin;
    }

    public float getDegreeEnd() {
        return degreeEnd;
    }

    public void setDegreeEnd(float degreeEnd) {
        this.degreeEnd = degreeEnd;
    }
}
