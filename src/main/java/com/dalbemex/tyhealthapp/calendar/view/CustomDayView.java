package com.dalbemex.tyhealthapp.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.calendar.model.CalendarDate;

/**
 * Draws one day of the calendar from a layout that holds the day's number (date), the mark of a
 * day that has records (maybe_mark) and the background of the picked day (selected_background).
 * Days of the months before and after are grey.
 */
public class CustomDayView {

    /** How a day stands on its page. */
    public enum State {
        SELECT, CURRENT_MONTH, PAST_MONTH, NEXT_MONTH
    }

    private final Context context;
    private final int layoutResource;

    public CustomDayView(Context context, int layoutResource) {
        this.context = context;
        this.layoutResource = layoutResource;
    }

    /** A new, empty day cell. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResource, parent, false);
    }

    /** Shows the day in a cell made by createView. */
    public void bind(View cell, CalendarDate date, State state, boolean marked, boolean today) {
        TextView text = (TextView) cell.findViewById(R.id.date);
        text.setText(today && state != State.SELECT ? context.getString(R.string.calendar_today) : String.valueOf(date.getDay()));
        boolean other = state == State.PAST_MONTH || state == State.NEXT_MONTH;
        text.setTextColor(state == State.SELECT ? Color.WHITE : other ? Color.parseColor("#cccccc") : Color.parseColor("#333333"));
        cell.findViewById(R.id.selected_background).setVisibility(state == State.SELECT ? View.VISIBLE : View.INVISIBLE);
        cell.findViewById(R.id.maybe_mark).setVisibility(marked && !other ? View.VISIBLE : View.INVISIBLE);
    }
}
