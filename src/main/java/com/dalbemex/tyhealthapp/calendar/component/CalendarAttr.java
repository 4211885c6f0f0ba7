package com.dalbemex.tyhealthapp.calendar.component;

/**
 * How a calendar page is laid out: a month or a week, and the day its weeks start on.
 */
public class CalendarAttr {

    public enum CalendarType {
        WEEK, MONTH
    }

    public enum WeekArrayType {
        Sunday, Monday
    }

    private final CalendarType calendarType;
    private final WeekArrayType weekArrayType;

    public CalendarAttr(CalendarType calendarType, WeekArrayType weekArrayType) {
        this.calendarType = calendarType;
        this.weekArrayType = weekArrayType;
    }

    public CalendarType getCalendarType() {
        return calendarType;
    }

    public WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }
}
