/*
 * Holds one timed sample: the two-argument constructor sets Time and perfData together, and every
 * other field is public and is read or written directly. x, y and timeIndex start at 0, and the
 * three String fields start null.
 */
package com.dalbemex.base.model.health;

public class PerfData {

    public PerfData() {

    }

    public PerfData(long Time, double perfData) {
        this.Time = Time;
        this.perfData = perfData;

    }

    public String statusName;
    public String NibDataString;
    public String colorData;
    public double perfData;
    public long Time;

    public double getPerfData() {
        return perfData;
    }

    public void setPerfData(double perfData) {
        this.perfData = perfData;
    }

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public int x;
    public int y;
    public int timeIndex = 0;

}
