package com.dalbemex.tyhealthapp.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a new version of the app with the system download manager and opens the installer
 * when it is complete. The screen that offers updates registers the completion receiver while it
 * lives.
 */
public class Download {

    private static Download instance;

    private final Context context;
    private final DownloadManager manager;
    private long downloadId = -1;
    private boolean registered;

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != -1 && id == downloadId) {
                install(id);
            }
        }
    };

    private Download(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized Download getInstance(Context context) {
        if (instance == null) {
            instance = new Download(context);
        }
        return instance;
    }

    /** Listens for finished downloads. */
    public void registerReceiver() {
        if (!registered) {
            context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            registered = true;
        }
    }

    public void unRegisterReceiver() {
        if (registered) {
            context.unregisterReceiver(completeReceiver);
            registered = false;
        }
    }

    /**
     * Starts downloading the package of versionName from url, shown in the notifications.
     */
    public void startDownload(String versionName, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("亲伴 " + versionName);
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                "qinban_" + versionName + ".apk");
        downloadId = manager.enqueue(request);
        ToastUtils.getInstance().showToast("开始下载新版本");
    }

    private void install(long id) {
        Uri apk = manager.getUriForDownloadedFile(id);
        if (apk == null) {
            ToastUtils.getInstance().showToast("新版本下载失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
