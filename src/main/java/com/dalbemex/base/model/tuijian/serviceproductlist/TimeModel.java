/*
 * Holds one selectable time slot: a display string, a selected flag, and begin and end values as
 * longs.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

public class TimeModel {
    private String time;
    private boolean isSelected;
    /**
     * The two bounds are independent longs with no check between them, and an unset bound reads 0.
     */
    private long timeRangeBegin;
    private long timeRangeEnd;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getTimeRangeBegin() {
        return timeRangeBegin;
    }

    public void setTimeRangeBegin(long timeRangeBegin) {
        this.timeRangeBegin = timeRangeBegin;
    }

    public long getTimeRangeEnd() {
        return timeRangeEnd;
    }

    public void setTimeRangeEnd(long timeRangeEnd) {
        this.timeRangeEnd = timeRangeEnd;
    }

    @Override
    public String toString() {
        // Lists all four fields. For example, a slot with only time set to "09:00" prints
        // TimeModel{time='09:00', isSelected=false, timeRangeBegin=0, timeRangeEnd=0}, and a null
        // time prints as time='null'.
        return "TimeModel{" +
                "time='" + time + '\'' +
                ", isSelected=" + isSelected +
                ", timeRangeBegin=" + timeRangeBegin +
                ", timeRangeEnd=" + timeRangeEnd +
                '}';
    }
}
