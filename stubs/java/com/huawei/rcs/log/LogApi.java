/* Stand-in for Huawei RCS's log API (not served): writes to the Android log. */
package com.huawei.rcs.log;

import android.util.Log;

public class LogApi {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
