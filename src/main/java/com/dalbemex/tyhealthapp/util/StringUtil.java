package com.dalbemex.tyhealthapp.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text checks and styled text.
 */
public class StringUtil {

    private static final Pattern CELLPHONE = Pattern.compile("^1[3-9][0-9]{9}$");
    /** A person's name as typed for delivery: Chinese characters, letters, digits, "·" or spaces. */
    private static final Pattern NAME_VALUE = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9· ]+$");
    private static final Pattern NUMBER = Pattern.compile("[0-9]+(\\.[0-9]+)?");

    /** An 11-digit mainland mobile number, e.g. "13800138000". */
    public static boolean checkCellphone(String number) {
        return number != null && CELLPHONE.matcher(number.trim()).matches();
    }

    /** Whether value is a name without special characters. */
    public static boolean checkValue(String value) {
        return value != null && NAME_VALUE.matcher(value.trim()).matches();
    }

    public static String getNoNullString(String s) {
        return s == null ? "" : s;
    }

    /**
     * text with every number in color, e.g. the "100" and "10" of "满100减10".
     */
    public static SpannableString getSpannString(String text, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher m = NUMBER.matcher(span);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * text with [start, end) in color and scaled by bigScale, and the rest after end scaled by
     * smallScale; flags are the Spanned span flags.
     */
    public static SpannableString getSpannableString(String text, int color, float bigScale, float smallScale,
                                                     int start, int end, int flags) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int length = span.length();
        start = Math.max(0, Math.min(start, length));
        end = Math.max(start, Math.min(end, length));
        span.setSpan(new ForegroundColorSpan(color), start, end, flags);
        span.setSpan(new RelativeSizeSpan(bigScale), start, end, flags);
        if (end < length) {
            span.setSpan(new RelativeSizeSpan(smallScale), end, length, flags);
        }
        return span;
    }
}
