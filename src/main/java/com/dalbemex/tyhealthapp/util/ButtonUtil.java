package com.dalbemex.tyhealthapp.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

/**
 * Buttons that ignore a second tap coming right after the first, so one tap sends one request.
 */
public class ButtonUtil {

    /** Taps closer together than this (ms) count as one. */
    public static final long MIN_CLICK_INTERVAL = 800;

    /**
     * Finds the button id in activity and hands its taps to listener, dropping a tap that
     * follows the last handled one by less than {@link #MIN_CLICK_INTERVAL}.
     */
    public static Button setButtonListenerEx(Activity activity, int id, final View.OnClickListener listener) {
        Button button = (Button) activity.findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                long since = now - lastClick;
                if (lastClick != 0 && since >= 0 && since < MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
        return button;
    }
}
