/*
 * Shows how much cache the app holds and clears it on request. The size is read when the views are
 * found, and storage permissions are requested at the same time. The clear button works only when
 * the permission flag is 1. Clearing runs on a worker thread that reports back through the
 * main-thread handler, which re-enables the button and refreshes the size.
 */
package com.dalbemex.tyhealthapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.CacheDataManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 清除缓存
 */

public class Clearhuancun_Activity extends BaseActivity implements View.OnClickListener {
    TextView clear_NUMBER;
    TextView clear_clearnow;
    /**
     * Becomes 1 only after a granted permission result; any denial, with or without "never ask
     * again", sets it to 0.
     */
    int Permissions=0;
    @Override
    public int setLayout() {
        return  R.layout.acitivty_clearhuancun;
    }

    @Override
    public void findView() {
        clear_NUMBER= (TextView) findViewById(R.id.clear_NUMBER);
        clear_clearnow= (TextView) findViewById(R.id.clear_clearnow);
        try {
            // If reading the size fails, the label keeps whatever text the layout gave it.
            clear_NUMBER.setText(CacheDataManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one result per requested permission, and each result overwrites the
        // flag, so its value reflects the last permission reported.
        rxPermissions
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            Permissions=1;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            Permissions=0;
                        } else {
                            // 用户拒绝了该权限，而且选中『不再询问』
                            Permissions=0;
                        }
                    }
                });

    }

    @Override
    public void setListener() {
        clear_NUMBER.setOnClickListener(this);
        clear_clearnow.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("清除缓存");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_clearnow:
                if (1==Permissions) {
                    // The button is disabled before the thread starts, so a second tap cannot
                    // launch a parallel clear; only the handler's message 0 enables it again.
                    clear_clearnow.setClickable(false);
                    new Thread(new clearCache()).start();
                }else {
                    Toast.makeText(Clearhuancun_Activity.this,"请开启应用读取sd卡权限",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(Clearhuancun_Activity.this,"清理完成",Toast.LENGTH_SHORT).show();
                    clear_clearnow.setClickable(true);
                    try {
                        clear_NUMBER.setText(CacheDataManager.getTotalCacheSize(Clearhuancun_Activity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    class clearCache implements Runnable{

        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(Clearhuancun_Activity.this);
                // After clearing, the thread waits three seconds before reading the size again.
                // The done message is sent only when the new size text begins with "0", and any
                // exception in this block is swallowed. In either of those other cases the button
                // stays disabled.
                Thread.sleep(3000);
                String cacheSize = CacheDataManager.getTotalCacheSize(Clearhuancun_Activity.this);
                if (cacheSize.startsWith("0")){
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Re-enables the clear button as the screen is destroyed.
        clear_clearnow.setClickable(true);
    }
}
