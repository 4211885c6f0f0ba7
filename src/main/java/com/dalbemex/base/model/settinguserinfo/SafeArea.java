/*
 * Holds a polygon as nested lists of rings, then points, then numbers; under GeoJSON,
 * coordinates.get(0).get(0).get(1) is the latitude of the first point of the outer ring.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;
import java.util.List;

/**
 * A fence's area as a GeoJSON polygon.
 */
public class SafeArea implements Serializable {
    private String type;
    private List<List<List<Double>>> coordinates;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<List<List<Double>>> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<List<List<Double>>> coordinates) {
        this.coordinates = coordinates;
    }
}
