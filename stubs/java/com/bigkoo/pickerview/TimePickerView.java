/*
 * Stands in for the Android-PickerView library's TimePickerView (com.bigkoo.pickerview), which no
 * registry serves. Working replacement, written from this app's callers: a dialog with one
 * NumberPicker column per shown field (year, month, day, hour, minute) inside a year or date range;
 * confirm reports the picked date.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date and time picker. The fields of the {@link Type} are shown; date fields that are not shown
 * keep the value of {@link #setDate(Calendar)} (today by default), time fields that are not shown
 * are 0. The range bounds the date (year, month, day); hours and minutes are free.
 */
public class TimePickerView extends BasePickerView {

    /** Which fields the picker shows. */
    public enum Type {
        YEAR_MONTH_DAY(true, true, true, false, false),
        HOURS_MINS(false, false, false, true, true),
        MONTH_DAY_HOUR_MIN(false, true, true, true, true),
        YEAR_MONTH_DAY_HOUR_MIN(true, true, true, true, true);

        final boolean year, month, day, hour, minute;

        Type(boolean year, boolean month, boolean day, boolean hour, boolean minute) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
        }
    }

    /** Receives the date picked on confirm. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /** Collects the settings of a picker. */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY_HOUR_MIN;
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /** The date the picker opens on. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** Limits the years to startYear..endYear, each whole. */
        public Builder setRange(int startYear, int endYear) {
            start = Calendar.getInstance();
            start.set(startYear, Calendar.JANUARY, 1);
            end = Calendar.getInstance();
            end.set(endYear, Calendar.DECEMBER, 31);
            return this;
        }

        /** Limits the dates to the days from start to end. */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start == null ? null : (Calendar) start.clone();
            this.end = end == null ? null : (Calendar) end.clone();
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Type type;
    private final OnTimeSelectListener listener;
    /** First and last allowed day as {year, month (0-11), day}. */
    private final int[] first;
    private final int[] last;
    /** The date and time the columns show. */
    private final Calendar selected = Calendar.getInstance();

    private NumberPicker yearColumn, monthColumn, dayColumn, hourColumn, minuteColumn;
    private int[] yearItems = new int[0];
    /** Month rows as {year, month}: one year's months, or every month of the range when the year is hidden. */
    private final List<int[]> monthItems = new ArrayList<>();
    private int[] dayItems = new int[0];

    private TimePickerView(Builder builder) {
        super(builder.context);
        type = builder.type;
        listener = builder.listener;
        first = builder.start != null ? ymd(builder.start) : new int[]{DEFAULT_START_YEAR, Calendar.JANUARY, 1};
        last = builder.end != null ? ymd(builder.end) : new int[]{DEFAULT_END_YEAR, Calendar.DECEMBER, 31};
        if (compare(first, last) > 0) {
            int[] swap = first.clone();
            System.arraycopy(last, 0, first, 0, 3);
            System.arraycopy(swap, 0, last, 0, 3);
        }
        if (builder.date != null) {
            selected.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clampSelected();
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readColumns();
                fillColumns();
            }
        };
        if (type.year) yearColumn = addColumn(onChange);
        if (type.month) monthColumn = addColumn(onChange);
        if (type.day) dayColumn = addColumn(onChange);
        if (type.hour) hourColumn = addColumn(onChange);
        if (type.minute) minuteColumn = addColumn(onChange);
        fillColumns();
    }

    /** Moves the picker to the given date (clamped to the range). */
    public void setDate(Calendar date) {
        if (date == null) {
            return;
        }
        selected.setTimeInMillis(date.getTimeInMillis());
        clampSelected();
        fillColumns();
    }

    @Override
    protected void onPrepare() {
        fillColumns();
    }

    @Override
    protected void onSubmit(View v) {
        readColumns();
        Calendar picked = (Calendar) selected.clone();
        if (!type.hour) picked.set(Calendar.HOUR_OF_DAY, 0);
        if (!type.minute) picked.set(Calendar.MINUTE, 0);
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        if (listener != null) {
            listener.onTimeSelect(picked.getTime(), v);
        }
    }

    /** Takes the rows the shown columns stand on into the selected date. */
    private void readColumns() {
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH);
        int day = selected.get(Calendar.DAY_OF_MONTH);
        if (monthColumn != null && !monthItems.isEmpty()) {
            int[] row = monthItems.get(Math.min(monthColumn.getValue(), monthItems.size() - 1));
            year = row[0];
            month = row[1];
        }
        if (yearColumn != null && yearItems.length > 0) {
            year = yearItems[Math.min(yearColumn.getValue(), yearItems.length - 1)];
        }
        if (dayColumn != null && dayItems.length > 0) {
            day = dayItems[Math.min(dayColumn.getValue(), dayItems.length - 1)];
        }
        setDay(year, month, day);
        if (hourColumn != null) selected.set(Calendar.HOUR_OF_DAY, hourColumn.getValue());
        if (minuteColumn != null) selected.set(Calendar.MINUTE, minuteColumn.getValue());
        clampSelected();
    }

    /** Rebuilds the rows of every shown column from the selected date and the range. */
    private void fillColumns() {
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH);
        int day = selected.get(Calendar.DAY_OF_MONTH);
        if (yearColumn != null) {
            yearItems = new int[last[0] - first[0] + 1];
            String[] labels = new String[yearItems.length];
            for (int i = 0; i < yearItems.length; i++) {
                yearItems[i] = first[0] + i;
                labels[i] = yearItems[i] + "年";
            }
            setItems(yearColumn, labels, year - first[0], false);
        }
        if (monthColumn != null) {
            monthItems.clear();
            int fromYear = type.year ? year : first[0];
            int toYear = type.year ? year : last[0];
            int index = 0;
            for (int y = fromYear; y <= toYear; y++) {
                for (int m = Calendar.JANUARY; m <= Calendar.DECEMBER; m++) {
                    // A month is listed when some day of it lies in the range.
                    int[] latestDay = {y, m, 31};
                    int[] earliestDay = {y, m, 1};
                    if (compare(latestDay, first) < 0 || compare(earliestDay, last) > 0) {
                        continue;
                    }
                    if (y == year && m == month) {
                        index = monthItems.size();
                    }
                    monthItems.add(new int[]{y, m});
                }
            }
            String[] labels = new String[monthItems.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = (monthItems.get(i)[1] + 1) + "月";
            }
            setItems(monthColumn, labels, index, false);
        }
        if (dayColumn != null) {
            int from = year == first[0] && month == first[1] ? first[2] : 1;
            int to = year == last[0] && month == last[1] ? last[2] : selected.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayItems = new int[Math.max(0, to - from + 1)];
            String[] labels = new String[dayItems.length];
            for (int i = 0; i < dayItems.length; i++) {
                dayItems[i] = from + i;
                labels[i] = dayItems[i] + "日";
            }
            setItems(dayColumn, labels, day - from, false);
        }
        if (hourColumn != null) {
            setItems(hourColumn, numbers(24, "时"), selected.get(Calendar.HOUR_OF_DAY), true);
        }
        if (minuteColumn != null) {
            setItems(minuteColumn, numbers(60, "分"), selected.get(Calendar.MINUTE), true);
        }
    }

    /** Sets year, month and day, keeping the day inside the month. */
    private void setDay(int year, int month, int day) {
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, year);
        selected.set(Calendar.MONTH, month);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Moves the selected day into the range. */
    private void clampSelected() {
        int[] day = ymd(selected);
        if (compare(day, first) < 0) {
            setDay(first[0], first[1], first[2]);
        } else if (compare(day, last) > 0) {
            setDay(last[0], last[1], last[2]);
        }
    }

    private static String[] numbers(int count, String unit) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = (i < 10 ? "0" : "") + i + unit;
        }
        return labels;
    }

    private static int[] ymd(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)};
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }
}
