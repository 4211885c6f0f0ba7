package com.dalbemex.tyhealthapp.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money sums on decimal strings, so that prices add up without floating-point drift.
 */
public class DecimalUtil {

    /** a + b, as a plain decimal string. */
    public static String add(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
    }

    /** a × b rounded half-up to scale places, e.g. "12.5" × "2" at 2 is "25.00". */
    public static String multiplyWithScale(String a, String b, int scale) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
