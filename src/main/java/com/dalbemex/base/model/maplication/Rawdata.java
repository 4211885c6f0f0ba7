/*
 * Nested raw values for a Content record: location data, online flag, remaining power and weather,
 * each with a plain setter and getter.
 */
package com.dalbemex.base.model.maplication;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes locationdata, so it succeeds only if that object
 * is null or itself serializable.
 */
public class Rawdata implements Serializable {

    private Locationdata locationdata;
    private boolean online;
    private int remainingPower;
    private String weather;

    public void setLocationdata(Locationdata locationdata) {
        this.locationdata = locationdata;
    }

    public void setRemainingPower(int remainingPower) {
        this.remainingPower = remainingPower;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Locationdata getLocationdata() {
        return locationdata;
    }

    public int getRemainingPower() {
        return remainingPower;
    }

    public String getWeather() {
        return weather;
    }

    public boolean getOnline() {
        return online;
    }
}
