package com.dalbemex.tyhealthapp.util;

import android.util.Log;

/**
 * Log wrappers that can be switched off as a whole with {@link #isDebug}.
 */
public class LogUtils {

    /** Whether anything is logged. */
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
