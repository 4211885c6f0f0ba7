package com.dalbemex.tyhealthapp.util;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;

/**
 * Converts a date of the solar (Gregorian) calendar to the Chinese lunar calendar, through the
 * platform's ICU ChineseCalendar.
 */
public class LunarCalendar {

    /** ICU counts Chinese years from 2637 BC; the lunar year that starts in Gregorian year y is y + 2637. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    /**
     * The lunar date of the solar date year-month-day (month 1 to 12): {lunar year, month (1 to
     * 12), day, 1 for a leap month else 0}. The lunar year is counted like the solar year it
     * starts in, so 2023-01-21 (the eve of that spring festival) is in lunar year 2022.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        GregorianCalendar solar = new GregorianCalendar(TimeZone.GMT_ZONE);
        solar.clear();
        solar.set(year, month - 1, day, 12, 0, 0);
        ChineseCalendar lunar = new ChineseCalendar(TimeZone.GMT_ZONE);
        lunar.setTimeInMillis(solar.getTimeInMillis());
        return new int[]{lunar.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
                lunar.get(ChineseCalendar.MONTH) + 1,
                lunar.get(ChineseCalendar.DAY_OF_MONTH),
                lunar.get(ChineseCalendar.IS_LEAP_MONTH)};
    }
}
