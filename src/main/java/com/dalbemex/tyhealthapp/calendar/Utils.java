package com.dalbemex.tyhealthapp.calendar;

import android.content.Context;

/**
 * Helpers of the calendar.
 */
public final class Utils {

    private Utils() {
    }

    /** dp to pixels on the device's screen. */
    public static int dpi2px(Context context, float dpi) {
        return (int) (context.getResources().getDisplayMetrics().density * dpi + 0.5f);
    }
}
