/*
 * Runs the launch screen: it asks for missing permissions, signs a remembered user back in,
 * fetches the latest advert and then decides where to go next. When the stored advert id matches
 * the server's and the image is already on disk, the image is shown with a skip button and a
 * handler-driven countdown. Otherwise the image is downloaded in the background for a later
 * launch, and the screen moves on at once. Each path ends in intoMain, which picks the next
 * activity from login state and stored flags and then finishes this one. The Home-key receiver and
 * onPause/onResume decide whether the countdown keeps running while the screen is hidden.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.AdvertisementContent;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.AdvertisementResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DownLoadUtil;
import com.dalbemex.tyhealthapp.util.LoginUtil;
import com.dalbemex.tyhealthapp.util.MD5Util;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.NotifyUtil;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewSplashActivity extends BaseActivity implements ResponseListener {
    private final static int REQUEST_CODE = 0x00;
    private final static String SYSTEM_DIALOG_REASON_KEY = "reason";
    private final static String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private final static String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private final static String SYSTEM_DIALOG_REASON_LOCK = "lock";
    private final static String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    /**广告图片的存储地址*/
    private final static String ADVERTISEMENT_IMAGE = Environment.getExternalStorageDirectory() + "/qinban/download/AD_Image1.png";
    private final static String LOG_TAG = NewSplashActivity.class.getSimpleName();

    /**倒计时停留的时间*/
    private int timeStop = 3;
    private Button btnSkip;
    private ImageView ivAdvertisement;
    /**广告ID*/
    private String advertisementId;
    private AdvertisementContent advertisementContent;
    /**是否有未授权的权限*/
    private boolean isDeniedPermission = false;
    /**是否能进主页面*/
    private boolean isGoInMainPage = true;
    /**倒计时是否在暂停时被中断*/
    private boolean isTickPaused = false;

    @Override
    public int setLayout() {
        // Window features must be requested before any content is set, which is why these calls
        // come before the layout id is returned.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    public void findView() {}

    @Override
    public void setListener() {}

    @Override
    public void underCreate() {}

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        switch (eventMsg.getMsgCode()) {
            // Code CancelPermissionDialog finishes this screen and goes on to the next page. Code
            // UpdateUserInfo only finishes it. Code SettingsPermissionDialog only records a denied
            // permission.
            case EventBusCode.CancelPermissionDialog:
                finish();
                intoMain();
                break;
            case EventBusCode.UpdateUserInfo:
                finish();
                break;
            case EventBusCode.SettingsPermissionDialog:
                isDeniedPermission = true;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registering here lets onEventMainThread receive EventMsg posts while the screen lives;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        String[] permissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_ALL);
        List<String> list = Arrays.asList(permissions);
        // A request with code 1 is made only when write-storage is among the returned permissions,
        // and it covers the whole returned set. Otherwise setup goes ahead without asking, even if
        // other returned permissions are still missing.
        if (list.contains(PermissionGroup.PERMISSION_WRITE_EXTERNAL_STORAGE)) {
            //如果返回的需要授权的权限组中包含了存储数据权限，就申请所有未授权的权限
            ActivityCompat.requestPermissions(this, permissions, 1);
        }else {
            initData();
        }

        // The Home-key receiver is registered whatever the permission outcome, so that onPause can
        // tell a Home press apart from other pauses.
        registerHomeKeyReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterHomeKeyReceiver(this);
    }

    /**
     * Runs only once storage permission is granted, called either from onCreate or from
     * onRequestPermissionsResult. The stored advert id is read first so that
     * loadingAdvertisementImage can compare it with the server's.
     */
    private void initData() {
        advertisementId = SharedPreUtil.getInstance().getString("advertisementId", "");

        btnSkip = (Button) findViewById(R.id.btnSkip);
        Resolution.getInstance().setViewParms(btnSkip, 150, 60);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the pending tick stops the handler from calling intoMain a second time
                // after the skip.
                handler.removeMessages(0);
                intoMain();
            }
        });
        ivAdvertisement = (ImageView) findViewById(R.id.ivAdvertisement);

        //是否登陆
        if (MyUtils.getInstance().checkIsLogin(this, false)) {
            //自动登录
            LoginUtil.getInstance().Login(CWGlobal.instance().getUser().MOBILE, MD5Util.getMD5String(CWGlobal.instance().getUser().getUserPwd()), true);
        }
        //清空通知栏
        NotifyUtil.with().init().clear(0);

        //获取广告
        HttpRequest.getLastAd(1, this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //倒计时结束时不在前台，回到前台后直接进入主页
        if(!isGoInMainPage){
            // isGoInMainPage is false only when the countdown ended while the app was not in the
            // foreground.
            intoMain();
        }
        // Resumes a countdown that onPause stopped. The next tick comes one second later and keeps
        // the current remaining count.
        if(isTickPaused){
            isTickPaused = false;
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(LOG_TAG, "onPause");
        // After a Home press the countdown is left running, so it can end in the background and
        // clear isGoInMainPage. Any other pause stops it and records in isTickPaused whether a
        // tick was pending; an earlier true value is kept.
        if(!isPressHomeKey){
            isTickPaused = isTickPaused || handler.hasMessages(0);
            handler.removeMessages(0);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A single denied result shows the missing-permission dialog and stops here, so
                // initData runs only when every result is granted. An empty result array, which
                // Android delivers when the request is interrupted, shows a toast instead.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result !=PackageManager.PERMISSION_GRANTED) {
                            //如果没有授予该权限，就去提示用户请求
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.write_external_storage_pemisstion_tips));
                            return;
                        }
                    }
                    //说明权限都已经通过，可以做你想做的事情去
                    initData();
                } else {
                    Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Countdown driven by message 0. Each tick shows timeStop and then decrements it. Starting at
     * 3, ticks at 0, 1, 2 and 3 seconds show 3, 2, 1 and 0, and the last of them drops timeStop to
     * -1 and ends the countdown. If the app is in the foreground at that point, the next screen
     * opens; otherwise isGoInMainPage is set false so that onResume opens it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            btnSkip.setText(String.format("跳过(%s秒)", timeStop));
            timeStop--;
            if (timeStop >= 0 ) {
                handler.sendEmptyMessageDelayed(0, 1000);
            }else {
                if(isAppOnForeground()){
                    intoMain();
                }else{
                    isGoInMainPage = false;
                }
            }
        }
    };

    private void intoMain() {
        // Without a login, the guide flag picks the login screen when set and the guide screen
        // when unset (its default); the guide path also stores isFirstLogin as true. With a login,
        // isAged picks the elder hall over MainActivity.
        boolean isShowGuide = SharedPreUtil.getInstance().getBoolData("v1.1_isShowGuide", false);
        if (MyUtils.getInstance().checkIsLogin(this, false)) {
            isGoInMainPage = true;
            if(SharedPreUtil.getInstance().getBoolData("isAged")){
                startActivity(new Intent(this, OlderHallActivity.class));
            }else{
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            if(isShowGuide){
                startActivity(new Intent(this, NewLoginActivity.class));
            }else{
                SharedPreUtil.getInstance().putData("isFirstLogin", true);
                startActivity(new Intent(this, GuideActivity.class));
            }
        }
        // Each path starts exactly one next screen, and this screen is finished so that Back does
        // not return to it.
        finish();
    }

    /**
     * 判断app是否在前台
     * @return
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        boolean isAppOnForeground = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        // A null process list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return isAppOnForeground;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isAppOnForeground = true;
                break;
            }
        }

        return isAppOnForeground;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 从网络上抓取广告图片并存到本地
     */
    private void saveAdvertisementImage() {
        //获取广告
        if (!TextUtils.isEmpty(advertisementContent.getImageUrl1Url())) {
            new MySavePicAsync().execute(advertisementContent.getImageUrl1Url());
        }
    }

    /**
     * 加载广告到页面上
     */
    private void loadingAdvertisementImage() {
        // Four cases. With no advert id, any cached image is deleted. A new id is stored and its
        // image downloaded. The same id with the image on disk shows the image and starts the
        // countdown. The same id without the image downloads it. Only the third case returns
        // early, so the other three move on at once through intoMain, and a newly downloaded image
        // first appears on a later launch.
        File file = new File(ADVERTISEMENT_IMAGE);
        //判断是否有广告
        if (!TextUtils.isEmpty(advertisementContent.getId())) {
            if (!advertisementId.equals(advertisementContent.getId())) {
                //如果广告id有变化，存储新id
                SharedPreUtil.getInstance().putData("advertisementId", advertisementContent.getId());
                //抓取图片
                saveAdvertisementImage();
            }else{
                if (file.exists()) {
                    //本地是否已保存图片
                    ivAdvertisement.setImageBitmap(BitmapUtil.getLoacalBitmap(ADVERTISEMENT_IMAGE));
                    btnSkip.setVisibility(View.VISIBLE);
                    btnSkip.setText(String.format("跳过(%s秒)", timeStop));
                    // Sends the first tick at once. That tick rewrites the text set above with the
                    // same value and starts the one-second chain.
                    handler.sendEmptyMessage(0);
                    return;
                } else {
                    saveAdvertisementImage();
                }
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        intoMain();
    }

    @Override
    public void onSuccess(int code, String result) {
        // A null content, meaning no advert, goes straight to the next screen, and onFailure does
        // the same. A failed or empty reply therefore does not hold the splash.
        AdvertisementResponse advertisementResponse = JSON.parseObject(result, AdvertisementResponse.class);
        advertisementContent = advertisementResponse.getContent();
        if (advertisementContent != null) {
            loadingAdvertisementImage();
        } else {
            intoMain();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        intoMain();
    }

    /**
     * 异步静默从网络抓取图片
     */
    public class MySavePicAsync extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Runs off the main thread, so the blocking synchronous image load is allowed here.
            Bitmap bm = ImageLoader.getInstance().loadImageSync(params[0]);
            try {
                DownLoadUtil.getInstance().saveAdvertisementBitmap(bm);
            } catch (IOException e) {
                e.printStackTrace();
                // On a write failure the file at the advert path is deleted and the task reports
                // false.
                new File(ADVERTISEMENT_IMAGE).delete();
                return false;
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
            }
        }
    }

    /**是否点击了Home键*/
    private boolean isPressHomeKey;
    /**
     * 广播接收者，监听HOME键的点击事件
     */
    private BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(LOG_TAG, "onReceive: action: " + action);
            // ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra. Only the home-key reason changes
            // state here; the other reasons are just logged.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(LOG_TAG, "reason: " + reason);

                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // 表示按了home键,程序到了后台
                    Log.i(LOG_TAG, "homekey");
                    // Stays set for the rest of this activity's life, so every later onPause
                    // leaves the countdown running.
                    isPressHomeKey = true;
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // 表示长按home键,显示最近使用的程序列表
                    Log.i(LOG_TAG, "long press home key or activity switch");
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏
                    Log.i(LOG_TAG, "lock");
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    // samsung 长按Home键
                    Log.i(LOG_TAG, "assist");
                }
            }
        }
    };

    /**
     * 注册监听Home键广播
     * @param context
     */
    private void registerHomeKeyReceiver(Context context) {
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    /**
     * 取消监听home键广播
     * @param context
     */
    private void unregisterHomeKeyReceiver(Context context) {
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }
}
