/* Stand-in for Huawei RCS's system API (not served): the call-time text of the call screens. */
package com.huawei.rcs.system;

import java.util.Locale;

public class SysApi {
    public static class PhoneUtils {
        /** seconds as "mm:ss", or "h:mm:ss" from an hour on. */
        public static String getCallDurationTime(int seconds) {
            int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
            return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
        }
    }
}
