package com.dalbemex.tyhealthapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A dialog that picks a date, and with showSpecificTime(true) a time, between a first and a last
 * moment given as "yyyy-MM-dd HH:mm"; the pick goes to the ResultHandler in that same form.
 */
public class CustomDatePicker {

    /** Receives the picked moment as "yyyy-MM-dd HH:mm". */
    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean showTime;
    private boolean loop;

    private NumberPicker year, month, day, hour, minute;
    private AlertDialog dialog;

    public CustomDatePicker(Context context, ResultHandler handler, String startTime, String endTime) {
        this.context = context;
        this.handler = handler;
        start.setTime(parse(startTime, new Date()));
        end.setTime(parse(endTime, start.getTime()));
        if (end.before(start)) end.setTime(start.getTime());
    }

    /** Whether the hour and minute can be picked too; without them the time stays 00:00. */
    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    /** Whether the wheels wrap around at their ends. */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    /** Opens the dialog at the given moment ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), kept in range. */
    public void show(String time) {
        Calendar at = Calendar.getInstance();
        at.setTime(parse(time, start.getTime()));
        if (at.before(start)) at.setTime(start.getTime());
        if (at.after(end)) at.setTime(end.getTime());

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        year = wheel(layout, start.get(Calendar.YEAR), end.get(Calendar.YEAR), at.get(Calendar.YEAR));
        month = wheel(layout, 1, 12, at.get(Calendar.MONTH) + 1);
        day = wheel(layout, 1, at.getActualMaximum(Calendar.DAY_OF_MONTH), at.get(Calendar.DAY_OF_MONTH));
        hour = wheel(layout, 0, 23, showTime ? at.get(Calendar.HOUR_OF_DAY) : 0);
        minute = wheel(layout, 0, 59, showTime ? at.get(Calendar.MINUTE) : 0);
        hour.setEnabled(showTime);
        minute.setEnabled(showTime);
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(days);
        month.setOnValueChangedListener(days);

        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        handler.handle(picked());
                    }
                })
                .show();
    }

    /** The moment the wheels show, kept in range, as "yyyy-MM-dd HH:mm". */
    private String picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        if (c.before(start)) c.setTime(start.getTime());
        if (c.after(end)) c.setTime(end.getTime());
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime());
    }

    private NumberPicker wheel(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(loop);
        layout.addView(picker);
        return picker;
    }

    private static Date parse(String time, Date fallback) {
        if (time == null) return fallback;
        for (String format : new String[]{FORMAT, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(time.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return fallback;
    }
}
