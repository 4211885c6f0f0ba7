package com.dalbemex.tyhealthapp.calendar.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbemex.tyhealthapp.calendar.component.CalendarAttr;
import com.dalbemex.tyhealthapp.calendar.component.CalendarViewAdapter;
import com.dalbemex.tyhealthapp.calendar.interf.OnSelectDateListener;
import com.dalbemex.tyhealthapp.calendar.model.CalendarDate;

/**
 * One page of the calendar: the month of its seed date in six weeks of day cells, with the days
 * of the months before and after filling the first and last week. A tap on a day of the month
 * picks it; a tap on another month's day asks to page there.
 */
public class Calendar extends LinearLayout {

    private static final int WEEKS = 6;

    private final CalendarViewAdapter adapter;
    private final OnSelectDateListener listener;
    private final CalendarAttr attr;
    private CustomDayView dayRenderer;
    private CalendarDate seedDate = new CalendarDate();
    private final CalendarDate[] days = new CalendarDate[WEEKS * 7];
    private final View[] cells = new View[WEEKS * 7];

    public Calendar(Context context, CalendarViewAdapter adapter, OnSelectDateListener listener, CalendarAttr attr,
                    CustomDayView dayRenderer) {
        super(context);
        this.adapter = adapter;
        this.listener = listener;
        this.attr = attr;
        setOrientation(VERTICAL);
        setDayRenderer(dayRenderer);
    }

    /** Builds the cells anew with another day drawing. */
    public void setDayRenderer(CustomDayView dayRenderer) {
        this.dayRenderer = dayRenderer;
        removeAllViews();
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                final int index = week * 7 + d;
                View cell = dayRenderer.createView(row);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(index);
                    }
                });
                row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                cells[index] = cell;
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        showDate(seedDate);
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /** Shows the month of the date. */
    public void showDate(CalendarDate seed) {
        seedDate = seed;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(seed.getYear(), seed.getMonth() - 1, 1);
        int firstDay = attr.getWeekArrayType() == CalendarAttr.WeekArrayType.Monday ? java.util.Calendar.MONDAY : java.util.Calendar.SUNDAY;
        c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) - firstDay + 7) % 7));
        for (int i = 0; i < days.length; i++) {
            days[i] = new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        update();
    }

    /** Draws every cell again: the picked day, today and the marks. */
    public void update() {
        CalendarDate today = new CalendarDate();
        for (int i = 0; i < days.length; i++) {
            CalendarDate day = days[i];
            int offset = seedDate.monthsTo(day);
            CustomDayView.State state = offset < 0 ? CustomDayView.State.PAST_MONTH : offset > 0 ? CustomDayView.State.NEXT_MONTH
                    : day.equals(adapter.getSelectedDate()) ? CustomDayView.State.SELECT : CustomDayView.State.CURRENT_MONTH;
            dayRenderer.bind(cells[i], day, state, adapter.isMarked(day), day.equals(today));
        }
    }

    /** The day shown in a cell, by its index (row by row). */
    public CalendarDate getDay(int index) {
        return days[index];
    }

    /** The cell at the index (row by row). */
    public View getCell(int index) {
        return cells[index];
    }

    private void onDayClick(int index) {
        CalendarDate day = days[index];
        int offset = seedDate.monthsTo(day);
        if (offset != 0) {
            if (listener != null) listener.onSelectOtherMonth(offset);
            return;
        }
        adapter.setSelectedDate(day);
        if (listener != null) listener.onSelectDate(day);
    }
}
