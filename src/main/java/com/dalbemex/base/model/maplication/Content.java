/*
 * Plain data holder for one record: address, city, coordinates, type, start time, weather and
 * online flag, all kept as strings, plus a nested Rawdata object. Setters only assign and getters
 * only return, so no field is checked, parsed or defaulted beyond null.
 */
package com.dalbemex.base.model.maplication;

public class Content {

    private String address;
    private String city;
    /**
     * Latitude and longitude stay as text, so callers must parse them before doing any arithmetic.
     */
    private String coordinateslatitude;
    private String coordinateslongitude;
    /**
     * Held as a String here, while Rawdata keeps its own online value as a boolean; nothing links
     * the two.
     */
    private String online;
    private Rawdata rawdata;
    private String timebegin;
    private String type;
    /**
     * Rawdata also has a weather field, and each copy is set separately.
     */
    private String weather;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoordinateslatitude(String coordinateslatitude) {
        this.coordinateslatitude = coordinateslatitude;
    }

    public void setCoordinateslongitude(String coordinateslongitude) {
        this.coordinateslongitude = coordinateslongitude;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setRawdata(Rawdata rawdata) {
        this.rawdata = rawdata;
    }

    public void setTimebegin(String timebegin) {
        this.timebegin = timebegin;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCoordinateslatitude() {
        return coordinateslatitude;
    }

    public String getCoordinateslongitude() {
        return coordinateslongitude;
    }

    public String getOnline() {
        return online;
    }

    public Rawdata getRawdata() {
        return rawdata;
    }

    public String getTimebegin() {
        return timebegin;
    }

    public String getType() {
        return type;
    }

    public String getWeather() {
        return weather;
    }
}
