package com.dalbemex.base.model.maplication;

import java.io.Serializable;
import java.util.List;

/**
 * Where the device located itself, and how exact that is in metres.
 */
public class Locationdata implements Serializable {
    private Point point;
    private int accuracy;

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * A GeoJSON point: coordinates hold longitude first, then latitude.
     */
    public static class Point implements Serializable {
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
}
