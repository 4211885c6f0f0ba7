package com.dalbemex.tyhealthapp.calendar.view;

import android.content.Context;

/**
 * The day drawing of the calendar's second theme: the same parts in another layout.
 */
public class ThemeDayView extends CustomDayView {

    public ThemeDayView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
