package com.dalbemex.tyhealthapp.calendar.interf;

import com.dalbemex.tyhealthapp.calendar.model.CalendarDate;

/**
 * Hears which day the user picked in the calendar.
 */
public interface OnSelectDateListener {
    /** A day of the month shown was picked. */
    void onSelectDate(CalendarDate date);

    /** A day of the month before (-1) or after (1) was picked. */
    void onSelectOtherMonth(int offset);
}
