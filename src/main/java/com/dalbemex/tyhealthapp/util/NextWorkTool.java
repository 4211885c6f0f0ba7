package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks for the players: whether any network is up, and whether it is Wi-Fi
 * (playing over mobile data asks the user first).
 */
public class NextWorkTool {

    /**
     * Whether a network is connected. OlderHallActivity's connectivity receiver keeps it current;
     * it starts true so that nothing is blocked before the first broadcast.
     */
    public static boolean IS_CONNECT = true;

    /**
     * True when the active network is connected and is Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
