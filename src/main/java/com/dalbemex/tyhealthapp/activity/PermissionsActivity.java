package com.dalbemex.tyhealthapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers the caller with {@link #PERMISSIONS_GRANTED} once all
 * are granted, or {@link #PERMISSIONS_DENIED} when the user refuses and leaves the explanation.
 * A name may also be an app-op ("android:record_audio"); it stands for the manifest's permission
 * of that op.
 */
public class PermissionsActivity extends BaseActivity {

    /** Result code: every permission is granted. */
    public static final int PERMISSIONS_GRANTED = 0;
    /** Result code: a permission was refused. */
    public static final int PERMISSIONS_DENIED = 1;

    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.dalbemex.tyhealthapp.permission.extra_permission";

    /** False while the system's request or the settings screen is in front, so onResume waits. */
    private boolean isRequireCheck;
    private String[] permissions;

    /**
     * Starts the screen for the permissions (or app-ops) with the caller's request code.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_permissions;
    }

    @Override
    public void findView() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.permission_dialog_title));
        String[] names = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        permissions = toPermissions(names == null ? new String[0] : names);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            String[] denied = NewPermissionsChecker.getInstance().checkPermissions(this, permissions);
            if (denied.length > 0) {
                isRequireCheck = false;
                ActivityCompat.requestPermissions(this, denied, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    /** Explains the refusal: "quit" answers denied, "settings" opens the app's system settings. */
    private void showMissingPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(R.string.permission_missing_tips)
                .setCancelable(false)
                .setNegativeButton(R.string.permission_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(PERMISSIONS_DENIED);
                        finish();
                    }
                })
                .setPositiveButton(R.string.permission_dialog_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Back from the settings, onResume checks again.
                        isRequireCheck = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .show();
    }

    /** Replaces each app-op name by the permission of the manifest that stands for that op. */
    private String[] toPermissions(String[] names) {
        String[] requested = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // no manifest permissions to match
        }
        List<String> result = new ArrayList<>();
        for (String name : names) {
            String permission = name;
            if (name.startsWith("android:") && requested != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String candidate : requested) {
                    if (name.equals(AppOpsManager.permissionToOp(candidate))) {
                        permission = candidate;
                        break;
                    }
                }
            }
            result.add(permission);
        }
        return result.toArray(new String[0]);
    }
}
