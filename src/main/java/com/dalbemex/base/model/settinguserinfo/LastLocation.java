/*
 * Holds a point as a type string and a coordinate list; under GeoJSON the list runs longitude then
 * latitude, so get(0) is the longitude and get(1) the latitude.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;
import java.util.List;

/**
 * The device's last position as a GeoJSON point.
 */
public class LastLocation implements Serializable {
    private String type;
    private List<Double> coordinates;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Double> coordinates) {
        this.coordinates = coordinates;
    }
}
