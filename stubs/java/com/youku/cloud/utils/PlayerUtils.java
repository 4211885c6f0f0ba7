/*
 * Stands in for the Youku cloud player SDK's PlayerUtils (com.youku.cloud.utils). Plain stand-in:
 * dp to pixels on the device's screen.
 */
package com.youku.cloud.utils;

import android.content.res.Resources;

public class PlayerUtils {

    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
