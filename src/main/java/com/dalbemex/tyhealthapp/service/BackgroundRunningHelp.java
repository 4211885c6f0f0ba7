package com.dalbemex.tyhealthapp.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Helps the app keep running in the background: checks notification-listener access and battery
 * optimisation, and opens the system pages where the user turns them on.
 */
public class BackgroundRunningHelp {

    /**
     * Whether the user has given this app notification-listener access.
     */
    public static boolean isNotificationListenerServiceEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * From Android M on, when battery optimisation still applies to the app, asks the user (through
     * the system dialog started from activity) to exempt it, so that reminders and messages keep
     * arriving in the background.
     */
    public static void OpenisIgnoringBatteryOptimizations(Context context, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        start(activity, intent);
    }

    /**
     * Opens the system page for background running: mode 1 the battery optimisation list
     * (Android M and later), mode 2 the app's details page, where older systems keep the
     * white list and auto-start switches.
     */
    public static void jumpStartInterface(Context context, int mode) {
        Intent intent;
        if (mode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }
        if (!start(context, intent)) {
            // A system without that page: its general settings.
            start(context, new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /** Starts the page; false when the system has none for the intent. */
    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
