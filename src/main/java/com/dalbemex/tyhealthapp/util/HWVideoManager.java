package com.dalbemex.tyhealthapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Holds the receiver that follows the log-in state of the video-call service, so that the main
 * screen can release it when it closes. Nothing in the app logs in to that service yet, so no
 * receiver is held and releasing it does nothing.
 */
public class HWVideoManager {

    private static HWVideoManager instance;

    private BroadcastReceiver loginReceiver;

    public static synchronized HWVideoManager getInstance() {
        if (instance == null) {
            instance = new HWVideoManager();
        }
        return instance;
    }

    /**
     * Unregisters the log-in state receiver from context if one is held.
     */
    public void unRegisterLoginReceiver(Context context) {
        if (loginReceiver != null) {
            context.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }
}
