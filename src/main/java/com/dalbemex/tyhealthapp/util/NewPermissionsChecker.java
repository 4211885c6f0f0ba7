package com.dalbemex.tyhealthapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the runtime permissions not yet granted, and explains a refusal with a dialog that leads
 * to the app's system settings.
 */
public class NewPermissionsChecker {

    private static NewPermissionsChecker instance;

    public static synchronized NewPermissionsChecker getInstance() {
        if (instance == null) {
            instance = new NewPermissionsChecker();
        }
        return instance;
    }

    /**
     * The given permissions that are not granted, each once, in the given order; empty when all are.
     */
    public String[] checkPermissions(Context context, String... permissions) {
        Set<String> denied = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * Like {@link #checkPermissions(Context, String...)} for a group plus further single permissions.
     */
    public String[] checkPermissions(Context context, String[] group, String... more) {
        List<String> all = new ArrayList<>(Arrays.asList(group));
        all.addAll(Arrays.asList(more));
        return checkPermissions(context, all.toArray(new String[0]));
    }

    /**
     * Tells why a permission is needed. "Settings" opens the app's system settings and posts
     * EventMsg SettingsPermissionDialog; "cancel" posts EventMsg CancelPermissionDialog, so a
     * waiting screen can go on without it.
     */
    public void showMissingPermissionDialog(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.permission_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new EventMsg(EventBusCode.CancelPermissionDialog));
                    }
                })
                .setPositiveButton(R.string.permission_dialog_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        EventBus.getDefault().post(new EventMsg(EventBusCode.SettingsPermissionDialog));
                    }
                })
                .show();
    }
}
