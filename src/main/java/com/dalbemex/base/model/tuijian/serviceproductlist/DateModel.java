package com.dalbemex.base.model.tuijian.serviceproductlist;

import java.util.List;

/**
 * One day that can be booked: its date (epoch milliseconds at the day's start), the labels of the day and weekday, its state ("normal" or "full"), its time slots; selecter marks the chosen day.
 */
public class DateModel {
    private long date;
    private String dayName;
    private String weekName;
    private String state;
    private boolean selecter;
    private List<TimeModel> timeRangeList;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isSelecter() {
        return selecter;
    }

    public void setSelecter(boolean selecter) {
        this.selecter = selecter;
    }

    public List<TimeModel> getTimeRangeList() {
        return timeRangeList;
    }

    public void setTimeRangeList(List<TimeModel> timeRangeList) {
        this.timeRangeList = timeRangeList;
    }
}
