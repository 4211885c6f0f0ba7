package com.dalbemex.tyhealthapp.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalbemex.tyhealthapp.calendar.interf.OnSelectDateListener;
import com.dalbemex.tyhealthapp.calendar.model.CalendarDate;
import com.dalbemex.tyhealthapp.calendar.view.Calendar;
import com.dalbemex.tyhealthapp.calendar.view.CustomDayView;
import com.dalbemex.tyhealthapp.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pages of a MonthPager: three calendar pages, reused as the user pages, each showing the
 * month of its position. Keeps the picked day and the marked days, which every page draws.
 */
public class CalendarViewAdapter extends PagerAdapter {

    private static final int PAGES = 3;

    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private HashMap<String, String> markData = new HashMap<>();
    private CalendarDate selectedDate = new CalendarDate();
    /** The date whose month is shown at CURRENT_DAY_INDEX. */
    private CalendarDate origin = new CalendarDate();
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, CustomDayView dayView) {
        CalendarAttr attr = new CalendarAttr(calendarType, weekArrayType);
        for (int i = 0; i < PAGES; i++) {
            pagers.add(new Calendar(context, this, onSelectDateListener, attr, dayView));
        }
    }

    @Override
    public int getCount() {
        return 2 * MonthPager.CURRENT_DAY_INDEX;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = pagers.get(position % PAGES);
        calendar.showDate(origin.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX));
        if (calendar.getParent() != null) ((ViewGroup) calendar.getParent()).removeView(calendar);
        calendar.setTag(position);
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page taken for another position meanwhile stays.
        if (Integer.valueOf(position).equals(((View) object).getTag())) container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    /** Marks the days whose keys ("2018-5-6") the map holds. */
    public void setMarkData(HashMap<String, String> markData) {
        this.markData = markData;
        notifyDataChanged();
    }

    public boolean isMarked(CalendarDate date) {
        return markData.containsKey(date.toString());
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    /** Picks the day and draws the pages again. */
    public void setSelectedDate(CalendarDate date) {
        selectedDate = date;
        notifyDataChanged();
    }

    /** Draws the pages again (the marks may have changed). */
    public void notifyDataChanged() {
        for (Calendar calendar : pagers) calendar.update();
    }

    /** Picks the date and shows its month on the current page, its neighbours beside it. */
    public void notifyDataChanged(CalendarDate date) {
        selectedDate = date;
        origin = date.modifyMonth(MonthPager.CURRENT_DAY_INDEX - currentPosition);
        for (int position = currentPosition - 1; position <= currentPosition + 1; position++) {
            pagers.get((position + PAGES) % PAGES).showDate(origin.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX));
        }
    }

    /** Draws every day with another day drawing. */
    public void setCustomDayRenderer(CustomDayView dayView) {
        for (Calendar calendar : pagers) calendar.setDayRenderer(dayView);
    }
}
