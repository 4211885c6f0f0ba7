package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

/**
 * The centre of a tracker's map screens: the device, its info id and the last known position.
 * It travels between the map screens as the "aiqianguaFences" extra. Latitude and longitude stay
 * null until a position is known.
 */
public class AiqianguaFences implements Serializable {

    private String infoId;
    private String deviceid;
    private Double latitude;
    private Double longitude;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
