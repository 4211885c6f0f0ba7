package com.dalbemex.tyhealthapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Formats times (ms since 1970) for the screens and parses the texts they show back.
 * The formats pair up: ToYMD + ToHM is what YMDHMToTimeStamp reads, ToY + "-" + ToMD3 what
 * YMDToTimeStamp reads.
 */
public class DateUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim()).getTime();
        } catch (ParseException | NullPointerException e) {
            LogUtils.e("DateUtil", "cannot read \"" + text + "\" as " + pattern);
            return 0;
        }
    }

    /** "2018年05月06日" */
    public static String ToYMD(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /** "2018/05/06" */
    public static String ToYMD2(long time) {
        return format("yyyy/MM/dd", time);
    }

    /** "2018-05-06" */
    public static String ToYMD_bySymbolDivide(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** "2018-5-6", the key the calendar marks days with. */
    public static String ToYMD_bySymbolDivide1(long time) {
        return format("yyyy-M-d", time);
    }

    /** "2018.05.06" */
    public static String ToYMD_byPointDivide(long time) {
        return format("yyyy.MM.dd", time);
    }

    /** "2018年05月06日 08:30" */
    public static String ToYMDHM(long time) {
        return format("yyyy年MM月dd日 HH:mm", time);
    }

    /** "2018-05-06 08:30" */
    public static String ToYMDHm_bySymbolDivide(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** "2018-05-06 08:30:15", the form java.sql.Timestamp.valueOf reads. */
    public static String ToYMDHMS_bySymbolDivide(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** "2018" */
    public static String ToY(long time) {
        return format("yyyy", time);
    }

    /** "05月06日" */
    public static String ToMD(long time) {
        return format("MM月dd日", time);
    }

    /** "05月06日", the day label of the appointment picker. */
    public static String ToMD2(long time) {
        return format("MM月dd日", time);
    }

    /** "05-06" */
    public static String ToMD3(long time) {
        return format("MM-dd", time);
    }

    /** "05.06" */
    public static String ToMD_byPointDivide(long time) {
        return format("MM.dd", time);
    }

    /** "05月06日 08:30" */
    public static String ToMDHM(long time) {
        return format("MM月dd日 HH:mm", time);
    }

    /** "06", the day of the month. */
    public static String ToD(long time) {
        return format("dd", time);
    }

    /** "08", the hour of the day (0-23). */
    public static String ToH(long time) {
        return format("HH", time);
    }

    /** "08:30" */
    public static String ToHM(long time) {
        return format("HH:mm", time);
    }

    /** "08:30:15" */
    public static String ToHMS(long time) {
        return format("HH:mm:ss", time);
    }

    /** A duration as minutes and seconds, e.g. 185000 gives "03:05". */
    public static String ToMS(long duration) {
        long seconds = Math.max(0, duration / 1000);
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** {year, month (1-12), day}. */
    public static int[] ToYMDint(long time) {
        Calendar c = longToCalender(time);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** {year, month (1-12), day, hour, minute}. */
    public static int[] ToYMDHMint(long time) {
        Calendar c = longToCalender(time);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    public static Calendar longToCalender(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /** Reads "2018年05月06日08:30" (ToYMD followed by ToHM); 0 when it does not read. */
    public static long YMDHMToTimeStamp(String text) {
        return parse("yyyy年MM月dd日HH:mm", text);
    }

    /** Reads "2018-05-06"; 0 when it does not read. */
    public static long YMDToTimeStamp(String text) {
        return parse("yyyy-MM-dd", text);
    }

    /** Reads "2018-05-06" and gives its start in ms, as the track query sends it. */
    public static long YMDHMToTime(String text) {
        return parse("yyyy-MM-dd", text);
    }

    /**
     * How long ago time was, seen from now: "刚刚" within a minute, "n分钟前", "n小时前" on the
     * same day, "昨天 08:30", "05月06日 08:30" in the same year, else "2017年05月06日".
     */
    public static String translateDate(long time, long now) {
        long diff = now - time;
        if (diff < 0) {
            return ToYMDHM(time);
        }
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        long startOfToday = startOfDay(now);
        if (time >= startOfToday) {
            if (diff < 60 * 60 * 1000L) {
                return diff / (60 * 1000L) + "分钟前";
            }
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (time >= startOfToday - DAY) {
            return "昨天 " + ToHM(time);
        }
        if (ToY(time).equals(ToY(now))) {
            return ToMDHM(time);
        }
        return ToYMD(time);
    }

    /**
     * A chat-list time: "08:30" today, "昨天 08:30" yesterday, "05-06 08:30" this year, else
     * "2017-05-06 08:30".
     */
    public static String getSessionTime(long time) {
        long now = System.currentTimeMillis();
        long startOfToday = startOfDay(now);
        if (time >= startOfToday && time < startOfToday + DAY) {
            return ToHM(time);
        }
        if (time >= startOfToday - DAY && time < startOfToday) {
            return "昨天 " + ToHM(time);
        }
        if (ToY(time).equals(ToY(now))) {
            return format("MM-dd HH:mm", time);
        }
        return ToYMDHm_bySymbolDivide(time);
    }

    /** Today's day of the week, e.g. "星期一". */
    public static String getWeek() {
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The end of today (midnight starting tomorrow), in ms. */
    public static long getTimesnight() {
        return startOfDay(System.currentTimeMillis()) + DAY;
    }

    /** Whole calendar days from date1 to date2, e.g. yesterday 23:00 to today 01:00 is 1. */
    public static int differentDays(Date date1, Date date2) {
        long d1 = startOfDay(date1.getTime());
        long d2 = startOfDay(date2.getTime());
        return (int) Math.round((d2 - d1) / (double) DAY);
    }

    /** Labels "05-06" of the last days days, oldest first, ending with today. */
    public static List<String> getBeforeDate(int days) {
        return dayLabels(days);
    }

    /** Labels "05-06" of the last days days of the month view, oldest first, ending with today. */
    public static List<String> getBeforeMonthDate(int days) {
        return dayLabels(days);
    }

    private static List<String> dayLabels(int days) {
        List<String> labels = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -(days - 1));
        for (int i = 0; i < days; i++) {
            labels.add(format("MM-dd", c.getTimeInMillis()));
            c.add(Calendar.DATE, 1);
        }
        return labels;
    }

    private static long startOfDay(long time) {
        Calendar c = longToCalender(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
