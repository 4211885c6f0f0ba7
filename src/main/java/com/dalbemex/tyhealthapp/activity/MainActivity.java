/*
 * Runs the app's main screen: a pager of five fragments under a bottom tab bar. setListener fills
 * five index-aligned lists (icons, labels, tab layouts, focused and unfocused icon ids) in the
 * same order as the fragment list, and setBarMenuFocus, the tab click listener and the EventBus
 * handlers all address tabs by that shared index. Login changes and navigation requests arrive
 * through onEventMainThread, which can start network requests whose replies come back to
 * onSuccess, keyed by request id. Family groups from those replies are written to the local
 * TablePrivateMsg table, and a version reply can open an update dialog. Lifecycle methods register
 * a download receiver, a music service binding and step sensors, and onDestroy and onStop release
 * them.
 */
package com.dalbemex.tyhealthapp.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.MemberInfoList;
import com.dalbemex.base.model.MyFamilyGroupEntity;
import com.dalbemex.base.model.VersionInfo;
import com.dalbemex.base.response.FindMyFamilyGroupsResponse;
import com.dalbemex.base.response.SignCheckResponse;
import com.dalbemex.base.response.VersionResponse;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.familyhealth.NewFamilyHealthMainFragment;
import com.dalbemex.tyhealthapp.activity.hwVideo.ACT_CallOutGoing;
import com.dalbemex.tyhealthapp.activity.myManage.MyMainFragment;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.adapter.MainFragAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.FamilyCircleFragment;
import com.dalbemex.tyhealthapp.fragment.FamilyShowFragMain;
import com.dalbemex.tyhealthapp.fragment.NewServicesFragment;
import com.dalbemex.tyhealthapp.music.MusicService;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.service.BackgroundRunningHelp;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.Download;
import com.dalbemex.tyhealthapp.util.HWVideoManager;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoScrollViewPager;
import com.dalbemex.tyhealthapp.view.UIAlertView;
import com.dalbemex.tyhealthapp.view.UnreadView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the pager, sensor, click and ResponseListener callbacks itself, so it can pass `this`
 * to HttpRequest, SensorManager and the ViewPager as the receiver of their callbacks.
 */
public class MainActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, SensorEventListener, View.OnClickListener, ResponseListener {
    private final String TAG = MainActivity.class.getName();
    private ImageView IvPrivateMsg, ivAdd, IvHealth, IvMyHome, IvDiscover, IvMine;
    private TextView tvPrivateMsg, tvHealth, tvMyHome, tvDiscover, tvMine;
    private NoScrollViewPager viewPager;
    //底部菜单List
    private List<ImageView> imgCollection = new ArrayList<>();
    /**
     * Labels in tab order; setBarMenuFocus recolours the label at the same index as the icon in
     * imgCollection.
     */
    private List<TextView> tvCollection = new ArrayList<>();
    /**
     * Tab container layouts in tab order; each gets clickListener, which reads the layout's tag as
     * its tab index.
     */
    private List<LinearLayout> linearCollection = new ArrayList<>();
    /**
     * Drawable ids for selected icons, index-aligned with imgCollection; nofouceImages holds the
     * unselected ids in the same order.
     */
    private List<Integer> fouceImages = new ArrayList<>();
    private List<Integer> nofouceImages = new ArrayList<>();
    private MainFragAdapter adapter;
    /**
     * Public and static, and replaced with a new list of five fresh fragments each time
     * setListener runs.
     */
    public static List<Fragment> fragments;
    /**
     * Unread badge that onResume hides whenever no user is logged in.
     */
    private UnreadView tvUnread;
    /**
     * Red dot on the health tab: updateHealthAttention shows it and onPageSelected hides it when
     * page 1 is selected.
     */
    private UnreadView tvHealthUnread;
    /**
     * Armed by the first back press and cleared 2000 ms later by handler message 0, so a second
     * press inside that window finishes the activity.
     */
    private boolean isExit = false;
    /**
     * Request code matched in onActivityResult to pass the returned "result" extra to
     * MyUtils.actionScan.
     */
    private final int SCANNIN_GREQUEST_CODE = 17;//二维码结果
    private SensorManager sensorManager;//传感器管理类
    /**
     * Public static handle to the bound music service; set in onServiceConnected, stopped and set
     * to null in onDestroy.
     */
    public static MusicService ps;
    private ServiceConnection musicServiceConnection;//音乐播放
    private LinearLayout layoutPrivateMsg, layoutHealth, layoutMyHome, layoutDiscover, layoutMine;
    private BroadcastReceiver privateMsgReceiver;

    /**
     * Ages strictly above this value trigger the elderly home screen on first login: 56 redirects,
     * 55 does not.
     */
    private static final int OLDER_AGED = 55;

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs the
     * activity; its only job is to reset isExit when message 0 arrives.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isExit = false;
                    break;
            }
        }

    };

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.LoginStatusChange:
                // Sign-in check and family-group fetch run only for a logged-in user not yet
                // signed in; their replies are handled in onSuccess under req_code_check_sign_in
                // and req_code_first.
                if (MyUtils.getInstance().checkIsLogin(this, false) && !CWGlobal.instance().getUser().isSigned()) {
                    HttpRequest.checkUserSignIn(0, R.id.req_code_check_sign_in, this, this);
                    //新版家庭圈 - 返回群聊列表
                    HttpRequest.findMyFamilyGroups(R.id.req_code_first, this, this);
                    MyUtils.getInstance().getFriendsFromDb(true, true, false);
                }
                if (MyUtils.getInstance().checkIsLogin(this, false)) {
                    // The null checks cover events that arrive before findView and setListener
                    // have built the pager and tab lists.
                    if (viewPager != null && imgCollection != null) {
                        viewPager.setCurrentItem(2);
                        setBarMenuFocus(2);
                    }
                    //老人版首页
                    int userAge = MyUtils.getAgeByBirth(new Date(CWGlobal.instance().getUser().getBirthday()));
                    // Reads with a default of false, so the redirect needs the flag to have been
                    // set to true beforehand.
                    boolean isFristLogin = SharedPreUtil.getInstance().getBoolData("isFirstLogin",false);
                    if (userAge > OLDER_AGED && isFristLogin) {
                        SharedPreUtil.getInstance().putData("isAged", true);
                        Intent oldAgedIntent = new Intent(MainActivity.this,OlderHallActivity.class);
                        // NEW_TASK together with CLEAR_TASK starts the elderly screen in a fresh
                        // task with the current task's activities removed.
                        oldAgedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(oldAgedIntent);
                        finish();
                    }
                    // Written false whether or not the redirect happened, so later login-change
                    // events never redirect again until the flag is set to true anew.
                    SharedPreUtil.getInstance().putData("isFirstLogin",false);
                }
                if (MyUtils.getInstance().checkIsLogin(this, false)) {
                    // The key is the user id plus "IS_FIRST_LOGIN" with a default of true, so each
                    // account gets the guide message once on this device.
                    if (SharedPreUtil.getInstance().getBoolData(CWGlobal.instance().getUser().USER_ID + "IS_FIRST_LOGIN", true)) {
                        TablePrivateMsg guideMsg = new TablePrivateMsg();
                        guideMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
                        guideMsg.setMsgName(getString(R.string.qin_ban_guide));
                        guideMsg.setMsgContent("一款专门为家人使用的APP，分享更多亲密互动");
                        guideMsg.setMsgType(MajorEventType.EVENT_HELP.value());
                        guideMsg.setCreateTime(System.currentTimeMillis());
                        guideMsg.setUserLoginId(CWGlobal.instance().getUser().MOBILE);
                        guideMsg.save();
                        // Cleared only after save(), so the guide row is in the table before the
                        // flag stops further inserts.
                        SharedPreUtil.getInstance().putData(CWGlobal.instance().getUser().USER_ID + "IS_FIRST_LOGIN", false);
                    }
                    // Posted on every logged-in login change, whether or not a guide message was
                    // just added, so the private message list reloads.
                    EventMsg eventMsg = new EventMsg(EventBusCode.updatePrivateList);
                    EventBus.getDefault().post(eventMsg);
                }
                if (MyUtils.getInstance().checkIsLogin(this, false)) {
                    MyUtils.getInstance().getRelationShipFromDb(true);
                }
                break;
            case EventBusCode.gotoPrivatePage:
                // gotoPrivatePage and updateMainActivity_index both open tab 0, while
                // gotoFamilyCircle below opens tab 2; all three require login.
                if (MyUtils.getInstance().checkIsLogin(this, false) && viewPager != null && imgCollection != null) {
                    viewPager.setCurrentItem(0);
                    setBarMenuFocus(0);
                }
                break;
            case EventBusCode.gotoFamilyCircle:
                if (MyUtils.getInstance().checkIsLogin(this, false) && viewPager != null && imgCollection != null) {
                    viewPager.setCurrentItem(2);
                    setBarMenuFocus(2);
                }
                break;
            case EventBusCode.updateMainActivity_index:
                if (MyUtils.getInstance().checkIsLogin(this, false) && viewPager != null && imgCollection != null) {
                    viewPager.setCurrentItem(0);
                    setBarMenuFocus(0);
                }
                break;
            case EventBusCode.updateHealthAttention:
                // runOnUiThread runs the Runnable at once when already on the UI thread and posts
                // it otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvHealthUnread.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case EventBusCode.addFriend:
                // No login or null check and no setBarMenuFocus here; the bar is updated through
                // onPageSelected when the page actually changes.
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Opens ACT_CallOutGoing as a video call, passing the call type and callee number as intent
     * extras.
     */
    public void testVideo(View view) {
        Intent intent = new Intent(this, ACT_CallOutGoing.class);
        intent.putExtra("is_video_call", true);
        intent.putExtra("callee_number", "+8600000000000000");
        startActivity(intent);
    }

    @Override
    public int setLayout() {
        // Applies full-screen mode before the layout id is handed back for inflation.
        MyUtils.fullScreen(this);
        return R.layout.activity_main;
    }

    @Override
    public void findView() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        layoutPrivateMsg = (LinearLayout) findViewById(R.id.layoutPrivateMsg);
        layoutHealth = (LinearLayout) findViewById(R.id.layoutHealth);
        layoutMyHome = (LinearLayout) findViewById(R.id.layoutMyHome);
        layoutDiscover = (LinearLayout) findViewById(R.id.layoutDiscover);
        layoutMine = (LinearLayout) findViewById(R.id.layoutMine);

        IvPrivateMsg = (ImageView) findViewById(R.id.IvPrivateMsg);
        IvHealth = (ImageView) findViewById(R.id.IvHealth);
        IvMyHome = (ImageView) findViewById(R.id.IvMyHome);
        IvDiscover = (ImageView) findViewById(R.id.IvDiscover);
        IvMine = (ImageView) findViewById(R.id.IvMine);

        tvPrivateMsg = (TextView) findViewById(R.id.tvPrivateMsg);
        tvHealth = (TextView) findViewById(R.id.tvHealth);
        tvMyHome = (TextView) findViewById(R.id.tvMyHome);
        tvDiscover = (TextView) findViewById(R.id.tvDiscover);
        tvMine = (TextView) findViewById(R.id.tvMine);

        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        tvUnread = (UnreadView) findViewById(R.id.tvUnread);
        tvHealthUnread = (UnreadView) findViewById(R.id.tvHealthUnread);
        // The notification-access prompt appears only while the app's notification listener
        // service is not enabled.
        if (!BackgroundRunningHelp.isNotificationListenerServiceEnabled(this)) {
            // A missing "havemsg" value is seeded with "yes" so the prompt shows; OK stores "yes",
            // so it shows again next time if access is still off, and Cancel stores "no", which
            // suppresses it.
            if (SharedPreUtil.readObject(this, "havemsg") == null) {
                SharedPreUtil.saveObject(this, "yes", "havemsg");
            }
            if (SharedPreUtil.readObject(this, "havemsg").equals("yes")) {
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(MainActivity.this);
                normalDialog.setMessage("您错过了亲伴智能提醒消息?我们去开启通知使用权限，Let's go!");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreUtil.saveObject(MainActivity.this, "yes", "havemsg");
                                // Opens the system notification-listener settings screen by its
                                // action string.
                                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                            }
                        });
                normalDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SharedPreUtil.saveObject(MainActivity.this, "no", "havemsg");
                            }
                        });
                // Not cancelable, so the dialog closes only through one of the two buttons, and
                // each button writes "havemsg".
                normalDialog.setCancelable(false);
                normalDialog.show();
            }
        }
        if (MyUtils.getInstance().checkIsLogin(this, true)) {
            BackgroundRunningHelp.OpenisIgnoringBatteryOptimizations(getApplicationContext(), MainActivity.this);
        }
        // Runtime permission requests are needed from API 23 on; on older versions this block is
        // skipped and havepermissions stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEach emits one Permission result per name; only ACCESS_FINE_LOCATION changes
            // havepermissions, the others are just logged.
            new RxPermissions(this)
                    .requestEach("android.permission.CAMERA",
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.CHANGE_NETWORK_STATE",
                            "android.permission.ACCESS_NETWORK_STATE",
                            "android.permission.CHANGE_WIFI_MULTICAST_STATE",
                            "android.permission.ACCESS_WIFI_STATE",
                            "android.permission.RECORD_AUDIO",
                            "android.permission.MODIFY_AUDIO_SETTINGS",
                            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
                            "android.permission.READ_CONTACTS",
                            "android.permission.VIBRATE",
                            "android.permission.GET_TASKS",
                            "android.permission.FLASHLIGHT",
                            "android.permission.GET_ACCOUNTS",
                            "android.permission.BLUETOOTH",
                            "android.permission.BLUETOOTH_ADMIN",
                            "android.permission.CALL_PHONE",
                            "android.permission.RECEIVE_BOOT_COMPLETED",
                            "android.permission.WAKE_LOCK",
                            "android.permission.READ_SYNC_STATS",
                            "android.permission.READ_SYNC_SETTINGS",
                            "android.permission.WRITE_SYNC_SETTINGS",
                            "android.permission.PROCESS_OUTGOING_CALLS",
                            "com.android.launcher.permission.INSTALL_SHORTCUT",
                            "com.android.launcher.permission.UNINSTALL_SHORTCUT",
                            "android.permission.BATTERY_STATS",
                            "android.permission.DISABLE_KEYGUARD",
                            "android.permission.CHANGE_CONFIGURATION",
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.READ_LOGS",
                            "android.permission.READ_CALL_LOG",
                            "android.permission.WRITE_CALL_LOG",
                            "android.permission.BROADCAST_STICKY",
                            "android.permission.SYSTEM_ALERT_WINDOW",
                            "android.permission.READ_PHONE_STATE",
                            "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                            "android.permission.WRITE_SECURE_SETTINGS"

                    )
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            // Three outcomes: granted, denied with a rationale available, or
                            // denied with "don't ask again"; both denied branches set
                            // havepermissions false for fine location.
                            if (permission.granted) {
                                Log.e("quanxian", "同意" + permission.name);
                                if (permission.name.equals("android.permission.ACCESS_FINE_LOCATION")) {
                                    havepermissions = true;
                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                if (permission.name.equals("android.permission.ACCESS_FINE_LOCATION")) {
                                    havepermissions = false;

                                }

                                Log.e("quanxian", "拒绝了该权限" + permission.name);
                            } else {
                                Log.e("quanxian", "不再询问" + permission.name);
                                if (permission.name.equals("android.permission.ACCESS_FINE_LOCATION")) {
                                    havepermissions = false;
                                }
                            }
                        }
                    });

        }
    }


    @Override
    public void setListener() {
        // The add order fixes each tab's index: 0 services, 1 health, 2 family circle, 3 family
        // show, 4 mine, matching the fragment list below and the layout tags read by
        // clickListener.
        imgCollection.add(IvPrivateMsg);
        imgCollection.add(IvHealth);
        imgCollection.add(IvMyHome);
        imgCollection.add(IvDiscover);
        imgCollection.add(IvMine);
        tvCollection.add(tvPrivateMsg);
        tvCollection.add(tvHealth);
        tvCollection.add(tvMyHome);
        tvCollection.add(tvDiscover);
        tvCollection.add(tvMine);
        linearCollection.add(layoutPrivateMsg);
        linearCollection.add(layoutHealth);
        linearCollection.add(layoutMyHome);
        linearCollection.add(layoutDiscover);
        linearCollection.add(layoutMine);
        nofouceImages.add(R.mipmap.service_not_icon);
        nofouceImages.add(R.mipmap.not_health_icon);
        nofouceImages.add(R.mipmap.not_qjnban_icon);
        nofouceImages.add(R.mipmap.not_find_icon);
        nofouceImages.add(R.mipmap.not_my_icon);
        fouceImages.add(R.mipmap.service_icon);
        fouceImages.add(R.mipmap.health_icon);
        fouceImages.add(R.mipmap.qjnban_icon);
        fouceImages.add(R.mipmap.find_icon);
        fouceImages.add(R.mipmap.my_icon);
        fragments = new ArrayList<Fragment>();
        fragments.add(new NewServicesFragment());
        fragments.add(new NewFamilyHealthMainFragment());
        fragments.add(new FamilyCircleFragment());
        fragments.add(new FamilyShowFragMain());
        fragments.add(new MyMainFragment());
        // The adapter receives the same list stored in the static fragments field.
        adapter = new MainFragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Opens on tab 2; setBarMenuFocus is called as well so the bar matches the first page.
        viewPager.setCurrentItem(2);
        setBarMenuFocus(2);
        for (LinearLayout link : linearCollection) {
            // Uses the clickListener field, not the activity's own onClick.
            link.setOnClickListener(clickListener);
        }
        // The Handler is created on the UI thread, so these posts run there 200 ms after the pager
        // and fragments are set up. Codes updatetitle and updateinmageback both carry the object
        // "0".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.updatetitle);
                eventMsg.setObject("0");
                EventBus.getDefault().post(eventMsg);
                EventMsg eventMsgB = new EventMsg();
                eventMsgB.setMsgCode(EventBusCode.updateinmageback);
                eventMsgB.setObject("0");
                EventBus.getDefault().post(eventMsgB);
            }
        }, 200);

    }

    @Override
    public void underCreate() {


        // Theme and EventBus registration are set here, alongside the receiver, sensor manager and
        // service binding that onDestroy and onStop release.
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        // Registered here and unregistered in onDestroy.
        Download.getInstance(this).registerReceiver();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The reply is handled in onSuccess under req_code_get_last_version and may open the
        // update dialog.
        HttpRequest.getLastVersion(R.id.req_code_get_last_version, this, this);
        musicServiceConnection = new ServiceConnection() {
            // The binder is cast to MusicService.MusicController, so this connection expects that
            // service's binder; the service is stored in the static ps.
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                System.out.println("绑定播放服务成功'");
                // 获取后台音乐服务
                ps = ((MusicService.MusicController) iBinder).getPlayService();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                System.out.println("绑定播放服务失败'");
            }
        };
        // BIND_AUTO_CREATE creates MusicService if it is not already running; the binding is
        // released with unbindService in onDestroy.
        bindService(new Intent(this, MusicService.class), musicServiceConnection, BIND_AUTO_CREATE);
        if (MyUtils.getInstance().checkIsLogin(this, false)) {
            MyUtils.getInstance().getRelationShipFromDb(true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat events from a held key, so only distinct presses
        // count toward the double-press exit.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isExit) {
                finish();
            } else {
                ToastUtils.getInstance().showToast(getString(R.string.back_again_to_exit));
                isExit = true;
                // Message 0 reaches the handler after 2000 ms and sets isExit back to false.
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in underCreate.
        Download.getInstance(this).unRegisterReceiver();
        if (ps != null) {
            ps.stop();
        }
        // Cleared even when the service never connected, so no stale static reference survives
        // this activity.
        ps = null;
        unbindService(musicServiceConnection);
        HWVideoManager.getInstance().unRegisterLoginReceiver(this);
    }

    /**
     * The tag is parsed as an int: "1"+n equals "11" only for n == 1, and "0"+n equals "00" only
     * for n == 0; for tag "3" both checks fail and the plain branch runs. A missing or non-numeric
     * tag throws.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (("1" + (Integer.valueOf(v.getTag().toString()))).equals("1" + 1)) {
                // The health tab (1) needs a login, and opening it posts updateinmageback with
                // "0".
                if (MyUtils.getInstance().checkIsLogin(MainActivity.this, true)) {
                    setBarMenuFocus(Integer.valueOf(v.getTag().toString()));
                    viewPager.setCurrentItem(Integer.valueOf(v.getTag().toString()), false);
                    EventMsg eventMsg = new EventMsg();
                    eventMsg.setMsgCode(EventBusCode.updateinmageback);
                    eventMsg.setObject("0");
                    EventBus.getDefault().post(eventMsg);
                }
            } else if (("0" + (Integer.valueOf(v.getTag().toString()))).equals("0" + 0)) {
                // The services tab (0) needs a login and fine location; without the permission it
                // asks again with request code 666, handled in onRequestPermissionsResult.
                if (MyUtils.getInstance().checkIsLogin(MainActivity.this, true)) {
                    if (havepermissions) {
                        setBarMenuFocus(Integer.valueOf(v.getTag().toString()));
                        viewPager.setCurrentItem(Integer.valueOf(v.getTag().toString()), false);
                        EventMsg eventMsg = new EventMsg();
                        eventMsg.setMsgCode(EventBusCode.UpdataServicestatus);
                        EventBus.getDefault().post(eventMsg);
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 666);

                    }
                }
            } else {
                // Tabs 2 to 4 open without a login check.
                setBarMenuFocus(Integer.valueOf(v.getTag().toString()));
                viewPager.setCurrentItem(Integer.valueOf(v.getTag().toString()), false);
            }
        }
    };

    /**
     * Loops over every tab: the index equal to i gets its focused icon and colour c009dd9, the
     * rest their unfocused icon and c666666; an index outside 0..4 leaves every tab unfocused.
     */
    private void setBarMenuFocus(int i) {
        for (int j = 0; j < imgCollection.size(); j++) {
            if (j == i) {
                imgCollection.get(j).setImageResource(fouceImages.get(j));
                tvCollection.get(j).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.c009dd9));
            } else {
                imgCollection.get(j).setImageResource(nofouceImages.get(j));
                tvCollection.get(j).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.c666666));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bar in step with page changes that don't come through clickListener.
        setBarMenuFocus(position);
        // Leaving the health tab's red dot hidden on selection pairs with event
        // updateHealthAttention, which shows it again.
        if (position == 1) {
            tvHealthUnread.setVisibility(View.INVISIBLE);//切到健康页时隐藏健康图标上的小红点
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Step sensors exist from KitKat on; on older versions no listener is registered here
            // or removed in onStop.
            addCountStepListener();
        }

        // Only hides the badge; nothing here makes it visible again.
        if (!MyUtils.getInstance().checkIsLogin(this, false)) {
            tvUnread.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pairs with the registration in onResume, so sensor callbacks stop while the activity
            // is not visible.
            sensorManager.unregisterListener(this);
        }
    }

    private void addCountStepListener() {
        // The step counter is preferred, with the step detector as fallback, so at most one of the
        // two is registered.
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER); // 计步传感器（Android 4.4以后才有-19）
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR); //步伐侦测（Android 4.4以后才有-18）
        if (countSensor != null) {
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detectorSensor != null) {
            sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            int stepCounter = (int) sensorEvent.values[0]; // 获取从开机到现在的总步数
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            if (sensorEvent.values[0] == 1.0) { //检测到走一步
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAdd:
                break;
        }
    }


    @Override
    public void onSuccess(int req, String result) {
        switch (req) {
            case R.id.req_code_check_sign_in:
                SignCheckResponse signCheckResponse = JSON.parseObject(result, SignCheckResponse.class);
                signCheckResponse.getContent();
                EventMsg msg = new EventMsg();
                // UpdateSignInfo is posted after the sign-in reply so subscribers can refresh
                // their sign state.
                msg.setMsgCode(EventBusCode.UpdateSignInfo);
                EventBus.getDefault().post(msg);
                break;
            case R.id.req_code_first:
                // The group list is written into the local private message table by
                // updateLocalGroupChats.
                FindMyFamilyGroupsResponse response = JSON.parseObject(result, FindMyFamilyGroupsResponse.class);
                //将群聊信息存入数据库
                updateLocalGroupChats(response.getContent());
                break;
            case R.id.req_code_get_last_version:
                VersionResponse versionResponse = JSON.parseObject(result, VersionResponse.class);
                final VersionInfo info = versionResponse.getContent();
                // The dialog appears only when the reply has content and flags an update; the
                // description is HTML, turned into plain text through
                // Html.fromHtml(...).toString().
                if (info != null && info.isNeedUpdate()) {
                    UIAlertView dialog = new UIAlertView(this,
                            String.format(getString(R.string.find_new_version), info.getVersionName()),
                            Html.fromHtml(info.getDescription()).toString(),
                            "取消", "更新");
                    dialog.show();
                    dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
                        @Override
                        public void doRight() {
                            // The right button starts the download through the same Download
                            // instance whose receiver underCreate registered; any exception is
                            // printed and the dialog action ends.
                            try {
                                Download download = Download.getInstance(MainActivity.this);
                                download.startDownload(info.getVersionName(), info.getDownloadUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * content must not be null. Each group is upserted: the first row matching the group id,
     * current user and DISCUSSION_GROUP_NORMAL type is reused and overwritten, otherwise a new row
     * is created; an empty list writes nothing but still sends the broadcast.
     */
    private void updateLocalGroupChats(List<MyFamilyGroupEntity> content) {
        for (int i = 0; i < content.size(); i++) {
            List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class,
                    "msgType = ? and groupChatId = ? and loginPartyId = ?", MajorEventType.DISCUSSION_GROUP_NORMAL.value(),
                    content.get(i).getFamilyGroupId(),CWGlobal.instance().getUser().USER_ID);
            TablePrivateMsg tablePrivateMsg;
            // When several rows match, only the first is updated and the others are left as they
            // are.
            if (tablePrivateMsgs.size() > 0) tablePrivateMsg = tablePrivateMsgs.get(0);
            else tablePrivateMsg = new TablePrivateMsg();
            tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
            tablePrivateMsg.setCreateTime(content.get(i).getCreateDate());
            tablePrivateMsg.setMsgName(content.get(i).getFamilyGroupName());
            tablePrivateMsg.setGroupChatName(content.get(i).getFamilyGroupName());
            tablePrivateMsg.setGroupChatId(content.get(i).getFamilyGroupId());
            // Unread count is reset to 0 on every sync, including for existing rows.
            tablePrivateMsg.setUnreadCount(0);
            MemberInfoList memberInfoList = new MemberInfoList();
            memberInfoList.setMemberInfos(content.get(i).getMemberList());
            // Members are wrapped in a MemberInfoList and stored as one JSON string column.
            tablePrivateMsg.setGroupChatMember(JSON.toJSONString(memberInfoList));
            tablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP_NORMAL.value());
            DbUtils.save(tablePrivateMsg);
        }
        //通知私信列表群聊同步完毕
        Intent intent = new Intent("UPDATE_PRIVATE_MSG");
        CWApplication.getContext().sendBroadcast(intent);
    }


    @Override
    public void onFailure(int req, String result) {

    }

    private void rotateAnimatorStart(View view, float start, float end) {
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", start, end);
        rotateAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        rotateAnimator.setDuration(500).start();
    }

    private boolean havepermissions = false;

    /**
     * Handles request code 666 from the tab 0 click; an empty grantResults array, as on a
     * cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 666:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        // On a grant, tab 0 opens and UpdataServicestatus is posted, as in a
                        // direct tab 0 click; a denial shows a toast asking the user to enable
                        // location.
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            setBarMenuFocus(0);
                            viewPager.setCurrentItem(0, false);
                            EventMsg eventMsg = new EventMsg();
                            eventMsg.setMsgCode(EventBusCode.UpdataServicestatus);
                            EventBus.getDefault().post(eventMsg);
                            // This break leaves the for loop, not the switch, so the grant actions
                            // run once.
                            break;
                        } else {
                            ToastUtils.getInstance().showToast("无法获取定位权限！！，请手动开启。");
                        }
                    }
                }
                break;
        }
    }

    //获取二维码扫描信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    MyUtils.getInstance().actionScan(MainActivity.this, result);
                    break;
                default:
                    break;
            }
        }
        // Request code 2 is handled whatever the result code; MyUtils.isOpen decides between
        // opening tab 0 (with a login check) and showing the location toast.
        if (requestCode == 2) {
            if (MyUtils.isOpen(MainActivity.this)) {
                if (MyUtils.getInstance().checkIsLogin(MainActivity.this, true)) {
                    setBarMenuFocus(0);
                    viewPager.setCurrentItem(0, false);
                    EventMsg eventMsg = new EventMsg();
                    eventMsg.setMsgCode(EventBusCode.UpdataServicestatus);
                    EventBus.getDefault().post(eventMsg);
                }
            } else {
                ToastUtils.getInstance().showToast("您拒绝了定位权限，无法为您提供任何服务,请点击黄色框内，设置定位。");
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then moves the whole task to the background.
        super.onBackPressed();
        moveTaskToBack(true);
    }
}
