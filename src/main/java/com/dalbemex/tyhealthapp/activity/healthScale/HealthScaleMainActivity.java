/*
 * Shows body-scale readings for the person currently followed, loading the latest values and the
 * person's height and birth date from the server and taking new readings from a Bluetooth LE
 * scale. underCreate reads the followed party id, starts the server requests, binds
 * BluetoothLeService and registers mGattUpdateReceiver. When the service reports discovered GATT
 * services, the receiver writes two command frames, the second carrying sex, age and height.
 * Notify packets then go through parseBlueToothData into the arc and circle views and into
 * bodyScale, which lives inside measureData; the complete record is uploaded once the last field
 * arrives. mPartyId, mHeight, mBirthday and bodyScale are shared by the network callbacks, the
 * receiver and the click handlers, and the service and its connection are static.
 */
package com.dalbemex.tyhealthapp.activity.healthScale;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.DeviceUserBean;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.WeightEntity;
import com.dalbemex.base.model.scale.BodyScaleEntity;
import com.dalbemex.base.model.scale.HealthBodyScaleEntity;
import com.dalbemex.base.model.scale.HealthMeasure;
import com.dalbemex.base.model.scale.MeasureData;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.base.response.GetHealthBodyDataVOResponse;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HeightAndWeightActivity;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.MeasureReportActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.service.BluetoothLeService;
import com.dalbemex.tyhealthapp.service.bluetooth.BluetoothStatue;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.HexTool;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ModifyWeightDialog;
import com.dalbemex.tyhealthapp.view.ScaleArcView;
import com.dalbemex.tyhealthapp.view.ScaleCircleView;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康称主页面
 */
public class HealthScaleMainActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private static final String TAG = HealthScaleMainActivity.class.getSimpleName();
    /**
     * Weight in kg that fills the whole 270-degree arc, so the angle is 270 * kg / 200; for
     * example 80 kg gives 108 degrees. parseBlueToothData writes the same 200 as a literal.
     */
    private static final int MAXWEIGHT = 200;
    private ScaleArcView scaleArcView;
    private ScaleCircleView scvBodyFat, scvMuscle, scvWet;
    private ImageView ivMeasureReport, ivSingleElevment, ivHead;
    private Button btnGirth;
    private TextView tvLeftText, tvBMI, tvYaowei, tvXiongwei, tvTunwei, tvRealAge, tvHeight;
    private Button btnDevices;
    private TextView tvAge, tvInputHeight;
    private String mPartyId;
    private List<Friend> friends;
    /**
     * Fields of one measurement are collected here. measureData refers to this same object, so
     * every setter call also changes what is uploaded and what is passed to the report screens.
     */
    HealthBodyScaleEntity bodyScale;
    MeasureData measureData;
    private TextView tvBluetoothStatus;
    private boolean mConnected = false;
    /**
     * Static, so it is shared by every instance. It is set from the bindService result and from
     * the connection callbacks, and onDestroy unbinds only while it is true.
     */
    private static boolean isBindService = false;
    private int currentPosition = 0;
    private static final long SCAN_PERIOD = 10000;
    private ArrayList<BluetoothDevice> mLeDevices;
    /**
     * Scan results keyed by device name. A second device with the same name replaces the first.
     */
    private Map<String, BluetoothDevice> tempList;
    /**
     * Records, by device name, the result of each successful connect started from connectDevice.
     */
    private HashMap<String, Boolean> statueList;
    private List<DeviceUserBean> userBeans;
    private BluetoothAdapter mBluetoothAdapter;
    private byte[] byteArray;
    /**
     * Set in onServiceConnected and cleared on disconnect. The receiver writes frames through it,
     * so it must be non-null by the time services are discovered.
     */
    public static BluetoothLeService mBluetoothLeService;
    private boolean mScanning;
    private GoogleApiClient client;

    /**
     * Device names that the scan callback keeps, compared ignoring case.
     */
    private String[] TY_DEVICE_LIST = new String[]{"ICOMON", "GYMATE_S", "SWAN"};

    /**
     * Set only by the protein packet (code 0a). It is cleared after either the upload or the
     * missing-data tip, so each such packet leads to at most one of the two.
     */
    private boolean isNeedToUpdate = false;
    /**
     * Zero until the user-detail response arrives. After that it is used for the height byte, the
     * height label and the report screen extra.
     */
    private double mHeight;
    private long mBirthday;
    private ModifyWeightDialog mWeightDialog;
    /**
     * A single static connection object is used for every bind, including the bind in mHandler.
     * The binder is cast to BluetoothLeService.LocalBinder. A failed initialize is only logged,
     * and isBindService still becomes true.
     */
    public static final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            }
            isBindService = true;
            Log.e(TAG, "服务启动成功");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
            isBindService = false;
        }

    };

    @Subscribe
    public void onEventMainThread(EventMsg event) {
        switch (event.getMsgCode()) {
            case EventBusCode.updateAttentionFamily:
                initAttentionFriends();
                showWaitDialog();
                //获取用户身高，生日
                HttpRequest.getUserDetail(mPartyId, R.id.req_code_get_user_detail, this, this);
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_health_scale_main;
    }

    @Override
    public void findView() {
        scaleArcView = (ScaleArcView) findViewById(R.id.scaleArcView);
        scvBodyFat = (ScaleCircleView) findViewById(R.id.scvBodyFat);
        scvMuscle = (ScaleCircleView) findViewById(R.id.scvMuscle);
        scvWet = (ScaleCircleView) findViewById(R.id.scvWet);
        ivMeasureReport = (ImageView) findViewById(R.id.ivMeasureReport);
        ivSingleElevment = (ImageView) findViewById(R.id.ivSingleElevment);
        btnGirth = (Button) findViewById(R.id.btnGirth);
        tvLeftText = (TextView) findViewById(R.id.tvLeftText);
        tvLeftText.setText(getString(R.string.health));
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvBluetoothStatus = (TextView) findViewById(R.id.tvBluetoothStatus);
        btnDevices = (Button) findViewById(R.id.btnDevices);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvBMI = (TextView) findViewById(R.id.tvBMI);
        tvYaowei = (TextView) findViewById(R.id.tvYaowei);
        tvXiongwei = (TextView) findViewById(R.id.tvXiongwei);
        tvTunwei = (TextView) findViewById(R.id.tvTunwei);
        tvInputHeight = (TextView) findViewById(R.id.tvInputHeight);
        tvRealAge = (TextView) findViewById(R.id.tvRealAge);
        tvHeight = (TextView) findViewById(R.id.tvHeight);

        // Zero placeholders stay until server data or scale packets replace them.
        scvBodyFat.setDatas("体脂率", "0.0%", "");
        scvMuscle.setDatas("肌肉", "0.0%", "");
        scvWet.setDatas("水分", "0.0%", "");
    }

    @Override
    public void setListener() {
        ivMeasureReport.setOnClickListener(this);
        ivSingleElevment.setOnClickListener(this);
        btnGirth.setOnClickListener(this);
        tvBluetoothStatus.setOnClickListener(this);
        btnDevices.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvInputHeight.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the animations from the values the views still hold. Zero means nothing has
        // been shown yet. The arc is restarted at its stored value minus 45.
        float value = scaleArcView.getDatas();
        if (value > 0) {
            scaleArcView.start(value - 45);
            LogUtils.d("onCreate", "onResume value" + value);
        }
        float bodyFat = scvBodyFat.getData();
        if (bodyFat != 0) {
            scvBodyFat.start(bodyFat);
        }
        float wet = scvWet.getData();
        if (wet != 0) {
            scvWet.start(wet);
        }
        float muscle = scvMuscle.getData();
        if (muscle != 0) {
            scvMuscle.start(muscle);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-zero values are saved, each as a string under its own key: "value", "bodyFat",
        // "scvWet" or "muscle".
        float value = scaleArcView.getDatas();
        if (value != 0) {
            outState.putString("value", String.valueOf(value));
        }
        float bodyFat = scvBodyFat.getData();
        if (bodyFat != 0) {
            outState.putString("bodyFat", String.valueOf(bodyFat));
        }
        float wet = scvWet.getData();
        if (wet != 0) {
            outState.putString("scvWet", String.valueOf(wet));
        }
        float muscle = scvMuscle.getData();
        if (muscle != 0) {
            outState.putString("muscle", String.valueOf(muscle));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.putString("bodyFat", scvBodyFat.getData() + "");
        savedInstanceState.putString("scvWet", scvWet.getData() + "");
        savedInstanceState.putString("muscle", scvMuscle.getData() + "");
        savedInstanceState.putString("value", scaleArcView.getDatas() + "");
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        setAppTitle(getString(R.string.health_scale));
        mLeDevices = new ArrayList<>();
        tempList = new HashMap<>();
        statueList = new HashMap<>();
        // Must run before the requests below, because it sets mPartyId, which getHealthBodyDataVO
        // and getUserDetail send.
        initAttentionFriends();
        initMeasureDatas();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the page sends no requests, binds nothing and registers no receiver,
        // so the views keep their zero placeholders.
        if (mBluetoothAdapter == null) {
            ToastUtils.getInstance().showToast(getString(R.string.device_do_not_support_bluetooth));
        } else {
            // A disabled adapter only triggers a toast. The requests, the bind and the receiver
            // registration still go ahead.
            if (!mBluetoothAdapter.isEnabled())
                ToastUtils.getInstance().showToast(getString(R.string.please_open_bluetooth));
            //获取设备列表
            HttpRequest.getFindEquipmentBluetooth(this, R.id.req_code_first, this);
            HttpRequest.getHealthBodyDataVO(mPartyId, this, R.id.req_code_second, this);
            HttpRequest.getUserDetail(mPartyId, R.id.req_code_get_user_detail, this, this);
            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            isBindService = bindService(gattServiceIntent, mServiceConnection, this.BIND_AUTO_CREATE);
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
            // Dismissed by the friend-list response, by the user-detail response, or by any
            // failure.
            showWaitDialog();
            HttpRequest.getFriendList(false, true, true, R.id.req_code_fource, this, this);
        }

    }

    /**
     * 身高为空时提示添加身高
     */
    private void judgementUserInfo() {
        // Exact comparison with 0.0, which holds while height has not been loaded or the server
        // returned none.
        if (mHeight == 0.0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.please_add_user_height));
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the logged-in user's own profile leads to the height editor. For a
                    // followed friend a toast asks them to maintain their own height.
                    if (mPartyId.equals(CWGlobal.instance().getUser().USER_ID)) {
                        Intent heightIntent = new Intent(HealthScaleMainActivity.this, HeightAndWeightActivity.class);
                        heightIntent.putExtra("type", "height");
                        startActivity(heightIntent);
                    } else {
                        ToastUtils.getInstance().showToast("请告知亲友维护其身高信息");
                    }
                    dialog.dismiss();


                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * 初始化上传的数据类型对象
     */
    private void initMeasureDatas() {
        // Called once from underCreate. measureData links bodyScale and a HealthMeasure whose type
        // id is set here, and bodyScale is not replaced afterwards.
        measureData = new MeasureData();
        bodyScale = new HealthBodyScaleEntity();
        HealthMeasure healthMeasure = new HealthMeasure();
        healthMeasure.setMeasureTypeId("HealthMeasure");

        measureData.setHealthBodyScale(bodyScale);
        measureData.setHealthMeasure(healthMeasure);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "关闭健康测量");
        // Stops a scan that is still running so the callback is not left registered after the page
        // closes.
        if (mScanning && mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        // 没有蓝牙时广播未注册
        if (mBluetoothAdapter != null) {
            unregisterReceiver(mGattUpdateReceiver);
        }
        if (isBindService) {
            unbindService(mServiceConnection);
        }
        // Nulling the adapter makes a still-pending delayed stop in scanLeDevice skip stopLeScan.
        mBluetoothAdapter = null;
    }

    /**
     * 初始化关注的好友数据
     */
    private void initAttentionFriends() {
        //设置默认的头像,性别（第一次进入的时候默认为本人）
        mPartyId = SharedPreUtil.getInstance().getString("attentionPartyId", CWGlobal.instance().getUser().getUSER_ID());
        String headImg = SharedPreUtil.getInstance().getString("attentionHeadImg", CWGlobal.instance().getUser().getHEAD_PORTRAIT());
        String gender = SharedPreUtil.getInstance().getString("attentionGender", CWGlobal.instance().getUser().getSex());
        // Men get image variant 0 and everyone else variant 1.
        BitmapUtil.displayImageWithGender(headImg, ivHead, gender.equals(SexType.MAN.getSex()) ? 0 : 1, false);
    }


    @Override
    public void onSuccess(int requestCode, String content) {
        switch (requestCode) {
            case R.id.req_code_first:
                Log.e(TAG, "蓝牙设备: " + content);
                parseDeviceJson(content);
                break;
            case R.id.req_code_second:
                /**从服务器获取到健康数据之后展示在页面上*/
                GetHealthBodyDataVOResponse resonpose = JSON.parseObject(content, GetHealthBodyDataVOResponse.class);
                initViews(resonpose);
                break;
            case R.id.req_code_third:
                ToastUtils.getInstance().showToast(getString(R.string.upload_success));
                // After a successful upload the body data is fetched again, so the views show the
                // server's stored values and statuses.
                HttpRequest.getHealthBodyDataVO(mPartyId, this, R.id.req_code_second, this);
                //上传成功之后发一条监听
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthMainDatas));
                break;
            case R.id.req_code_fource:
                cancelWaitDialog();
                FriendResponse friendResponse = JSON.parseObject(content, FriendResponse.class);
                // Rebuilt on each response: the user's own entry comes first, then the server's
                // friends, then one entry marked as a button. With 2 friends the list holds 4
                // entries.
                friends = new ArrayList<>();
                //添加本人数据
                Friend friend = new Friend();
                friend.setRemarkName("自己");
                friend.setProfileImgUrl(CWGlobal.instance().getUser().HEAD_PORTRAIT);
                friend.setTvUser(false);
                friend.setGeneValue(CWGlobal.instance().getUser().getSex());
                friend.setPartyId(CWGlobal.instance().getUser().USER_ID);
                friend.setUserLoginId(CWGlobal.instance().getUser().MOBILE);
                friend.setHealthAttention(true);
                friends.add(friend);
                friends.addAll(friendResponse.getContent());
                //添加加号图标
                Friend addButton = new Friend();
                addButton.setButton(true);
                friends.add(addButton);
                break;
            case R.id.req_code_get_user_detail:
                //获取用户的身高、生日
                cancelWaitDialog();
                UserDetailResponse userDetailResponse = JSON.parseObject(content, UserDetailResponse.class);
                PersonDetailContent user = userDetailResponse.getContent();
                mHeight = user.getHeight();
                mBirthday = user.getBirthDate();
                // The age label is computed from the birth date, and the height label shows the
                // raw double, for example "170.0".
                tvRealAge.setText(MyUtils.getAgeByBirth(new Date(mBirthday)) + "");
                tvHeight.setText(mHeight+"");
                break;
        }
    }

    /**
     * Compares each entry's data type code with fixed codes. Weight maps onto the arc as 270 * kg
     * / MAXWEIGHT, so 60 kg gives 81 degrees. Percentages map onto a circle as 360 * p / 100, so
     * 22.5 % gives 81 degrees. When a code appears twice, the later entry wins.
     */
    private void initViews(GetHealthBodyDataVOResponse resonpose) {
        List<BodyScaleEntity> bodyScaleEntities = resonpose.getContent().getHealthBodyScaleList();
        List<BodyScaleEntity> healthBodyDataEntities = resonpose.getContent().getHealthBodyDataList();
        float value;
        for (int i = 0; i < bodyScaleEntities.size(); i++) {
            if (bodyScaleEntities.get(i).getDataType().equals("0000018")) {//体重
                value = bodyScaleEntities.get(i).getData();
                scaleArcView.setDatas("体重/kg", String.format("%.1f", value), bodyScaleEntities.get(i).getStatusName());
                scaleArcView.setDegrees(270 * value / MAXWEIGHT);
                // A running arc animation is stopped before the new angle is started.
                if (scaleArcView.isStart()) {
                    scaleArcView.stop();
                }
                scaleArcView.start(270 * value / MAXWEIGHT);
                LogUtils.d("onCreate", "onCreate value" + 270 * value / MAXWEIGHT);
            }
            if (bodyScaleEntities.get(i).getDataType().equals("0000012")) {//体脂率
                value = bodyScaleEntities.get(i).getData();
                scvBodyFat.setDatas("体脂率", String.format("%.1f", value) + "%", bodyScaleEntities.get(i).getStatusName());
                scvBodyFat.start(360 * value / 100);
            }
            if (bodyScaleEntities.get(i).getDataType().equals("0000014")) {//肌肉
                value = bodyScaleEntities.get(i).getData();
                scvMuscle.setDatas("肌肉", String.format("%.1f", value) + "%", bodyScaleEntities.get(i).getStatusName());
                scvMuscle.start(360 * value / 100);
            }
            if (bodyScaleEntities.get(i).getDataType().equals("0000016")) {//水分
                value = bodyScaleEntities.get(i).getData();
                scvWet.setDatas("水分", String.format("%.1f", value) + "%", bodyScaleEntities.get(i).getStatusName());
                scvWet.start(360 * value / 100);
            }
            if (bodyScaleEntities.get(i).getDataType().equals("0000013")) {//年龄
                // Age is shown rounded to a whole number through %.0f.
                tvAge.setText(String.format("%.0f", bodyScaleEntities.get(i).getData()));
            }
            if (bodyScaleEntities.get(i).getDataType().equals("0000010")) {//BMI
                value = bodyScaleEntities.get(i).getData();
                tvBMI.setText(String.format("%.1f", value));
            }
        }
        // The second list holds the girth values, shown with one decimal.
        for (int j = 0; j < healthBodyDataEntities.size(); j++) {
            if (healthBodyDataEntities.get(j).getDataType().equals("0000001")) {//腰围
                value = healthBodyDataEntities.get(j).getData();
                tvYaowei.setText(String.format("%.1f", value));
            }
            if (healthBodyDataEntities.get(j).getDataType().equals("0000007")) {//胸围
                value = healthBodyDataEntities.get(j).getData();
                tvXiongwei.setText(String.format("%.1f", value));
            }
            if (healthBodyDataEntities.get(j).getDataType().equals("0000004")) {//臀围
                value = healthBodyDataEntities.get(j).getData();
                tvTunwei.setText(String.format("%.1f", value));
            }
        }
    }

    @Override
    public void onFailure(int requestCode, String content) {
        switch (requestCode) {
            case R.id.req_code_get_user_detail:
                LogUtils.d(TAG, "req_code_get_user_detail" + content);
                break;
        }
        cancelWaitDialog();
    }

    /**
     * 解析设备列表
     */
    private void parseDeviceJson(String content) {
        try {
            JSONObject mObject = new JSONObject(content);
            mObject.optJSONArray("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接第一个可连接的未连接4.0设备
     */
    public void connectDevice() {
        // Uses the same index c for mLeDevices and for the BluetoothStatue bean list, so both must
        // hold the same devices in the same order. It connects the first BLE device marked
        // unconnected (0) for which connect returns true, marks it 1 and returns, so each call
        // starts at most one connection.
        if (BluetoothStatue.getInstence().getDeviceSize() > 0) {
            for (int c = 0; c < mLeDevices.size(); c++) {
                if (BluetoothStatue.getInstence().isBLEDavice(c)) { //判断是否是蓝牙4.0设备
                    if (BluetoothStatue.getInstence().getmBluetoothDeviceBeans().get(c).getConnectStatue() == 0) {   //未连接的设备
                        boolean status = mBluetoothLeService.connect(mLeDevices.get(c).getAddress());
                        if (status == true) {
                            mConnected = status;
                            BluetoothStatue.getInstence().getmBluetoothDeviceBeans().get(c).setConnectStatue(1);
                            statueList.put(mLeDevices.get(c).getName(), status);
                            Log.e(TAG, "开始连接1" + mLeDevices.get(c).getName() + "设备 ");
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 开始或停止扫描4.0蓝牙设备，扫描在SCAN_PERIOD后自动停止
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void scanLeDevice(final boolean enable) {
        // Both branches call the adapter directly, so callers must ensure mBluetoothAdapter is
        // non-null.
        if (enable) {
            // Schedules an automatic stop after SCAN_PERIOD, which is 10 s. The check on mScanning
            // makes this do nothing if the scan was already stopped by hand.
            mHandler.postDelayed(new Runnable() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void run() {
                    if (mScanning && mBluetoothAdapter != null) {
                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        Log.e(TAG, "4.0时间到停止扫描设备");
                        BluetoothStatue.getInstence().setCurrentScanStatue(101);
                    }
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mHandler.sendEmptyMessage(1);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            // The shared scan status is 100 while scanning and 101 after any stop.
            BluetoothStatue.getInstence().setCurrentScanStatue(100);
            Log.e(TAG, "4.0开始扫描设备");
        } else {
            Log.e(TAG, "4.0停止扫描设备");
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            BluetoothStatue.getInstence().setCurrentScanStatue(101);
        }

    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] record) {
            Log.e(TAG, "onLeScan" + device.getName() + device.getAddress());
            // A device whose name is null matches nothing, because equalsIgnoreCase returns false
            // for null.
            for (String p : TY_DEVICE_LIST) {
                if (p.equalsIgnoreCase(device.getName())) {
                    Log.e(TAG, "设备名称：" + device.getName() + "  " + "设备MAC：" + device.getAddress());
                    tempList.put(device.getName(), device);
                }
            }
        }
    };

    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Copies every device gathered by the scan callback into mLeDevices, hands
                    // them to BluetoothStatue to build its beans, and broadcasts that scanning
                    // finished. The service is bound only when at least one device was found.
                    for (String address : tempList.keySet()) {
                        mLeDevices.add(tempList.get(address));
                    }
                    BluetoothStatue.getInstence().setmLeDevices(mLeDevices);
                    BluetoothStatue.getInstence().bluetoothDevice2Bean();
                    Log.e(TAG, "扫描完成");
                    BluetoothStatue.getInstence().setCurrentScanStatue(101);
                    Intent intent = new Intent("com.example.bluetooth.le.ACTION_DATA_SCANED");
                    sendBroadcast(intent);
                    if (BluetoothStatue.getInstence().getDeviceSize() > 0) {
                        Intent gattServiceIntent = new Intent(HealthScaleMainActivity.this, BluetoothLeService.class);
                        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                    }
                    break;
            }
        }
    };


    /**
     * 获取蓝牙广播
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "收到广播了：" + intent.getAction());
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "连接成功");
                tvBluetoothStatus.setText(getString(R.string.bluetooth_connected));
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG, "连接断开");
                // On disconnect the label reverts to "not connected". mConnected is left
                // unchanged.
                invalidateOptionsMenu();
                tvBluetoothStatus.setText(getString(R.string.bluetooth_not_connect));
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Log.e(TAG, "可以开始干活了");
                Log.e(TAG, "开始写数据");
                // This fixed frame is written first, and the user-info frame follows in the same
                // callback.
                byteArray = new byte[]{(byte) 0xac, 0x02, (byte) 0xfa, 0x00, 0x00, 0x00, (byte) 0xcc, (byte) 0xc6};
                Log.e(TAG, "Hex值:" + HexTool.encodeHexStr(byteArray));
                mBluetoothLeService.WriteValue(byteArray);

                //用户信息：性别、年龄、身高，末字节为第3到第7字节之和
                byte sexByte = SharedPreUtil.getInstance().getString("attentionGender", CWGlobal.instance().getUser().getSex()).equalsIgnoreCase("M") ? (byte) 1 : (byte) 2;
                // Stays 27 when the computed age is not positive, for example while mBirthday is
                // still 0. Otherwise it takes the first byte of HexTool's conversion of the age.
                byte ageByte = 27;
                int age = MyUtils.getAgeByBirth(new Date(mBirthday));
                if (age > 0 && HexTool.hexStringToBytes(HexTool.IntToHex(age)).length > 0) {
                    ageByte = HexTool.hexStringToBytes(HexTool.IntToHex(age))[0];
                }
                // Stays 0xaa until height has loaded. The (int) cast truncates, so 170.9 cm
                // becomes 170.
                byte heightByte = (byte) 0xaa;
                if (mHeight > 0) {
                    heightByte = HexTool.hexStringToBytes(HexTool.IntToHex((int) mHeight))[0];
                }
                // Byte arithmetic wraps modulo 256. With sex 1, age 30 and height 175 the sum is
                // 251 + 1 + 30 + 175 + 204 = 661, and 661 mod 256 = 149, so the checksum is 0x95.
                byte checksum = (byte) ((byte) 0xfb + sexByte + ageByte + heightByte + (byte) 0xcc);
                byteArray = new byte[]{(byte) 0xac, 0x02, (byte) 0xfb, sexByte, ageByte, heightByte, (byte) 0xcc, checksum};
                Log.e(TAG, "Hex值:" + HexTool.encodeHexStr(byteArray));

                mBluetoothLeService.WriteValue(byteArray);
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                // Only the raw byte payload is used, and a null payload is ignored by the parser.
                byte[] bytes = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_BYTES");
                // update view
                parseBlueToothData(bytes);
            } else if ("com.example.bluetooth.le.ACTION_DATA_CONNECTING".equals(action)) {
                tvBluetoothStatus.setText(getString(R.string.bluetooth_connecting));
            } else if ("com.example.bluetooth.le.ACTION_DATA_BOX_DATA_REQUEST".equals(action)) {
            } else if ("com.example.bluetooth.le.ACTION_DATA_BOX_CONNECT".equals(action)) {
            } else if ("com.example.bluetooth.le.ACTION_DATA_SCANED".equals(action)) {
            }
        }
    };

    /**
     * 蓝牙广播处理
     */
    private IntentFilter makeGattUpdateIntentFilter() {
        // The receiver is delivered only these actions.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("android.bluetooth.device.action.UUID");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_CONNECTING");
        return intentFilter;
    }

    /**
     * 处理蓝牙发送过来的字节流
     */
    private void parseBlueToothData(byte[] bytes) {
        // Packets shorter than 7 bytes are ignored. All positions below index into the hex string,
        // so characters 12–13 are the seventh byte when each byte becomes two hex digits.
        if (bytes == null) {
            return;
        }
        Log.d(TAG, "parseBlueToothData----" + BluetoothLeService.bytesToHexString(bytes));
        if (bytes.length >= 7) {
            // A marker of ca or ce is a live weight packet. The value in characters 4–7 is divided
            // by 10, so a field value of 700 shows 70.0 kg and an arc angle of (int)(70.0 * 270 /
            // 200) = 94, since the cast truncates 94.5.
            if ("ca".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(12, 14)) || "ce".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(12, 14))) {
                String Byte = HexTool.encodeHexStr(bytes);
                Log.e(TAG, "体重值1+2=: " + HexTool.HexToInt(Byte.substring(4, 8)) + " KG");
                scaleArcView.setDatas("体重/kg", "" + HexTool.HexToInt(Byte.substring(4, 8)) / 10.0f, "");
                if (scaleArcView.isStart()) {
                    scaleArcView.stop();
                }
                scaleArcView.start((int) (HexTool.HexToInt(Byte.substring(4, 8)) / 10.0f * 270.0f / 200.0f));
            }

            // Result packets carry the cb marker with fe in characters 4–5. Characters 6–7 select
            // which measure the packet holds, and characters 8–11 hold its value, divided by 10
            // here. A field value of 254 becomes 25.4.
            if ("cb".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(12, 14)) && "fe".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(4, 6))) {
                Log.d(TAG, "parseBlueToothData++++" + BluetoothLeService.bytesToHexString(bytes));
                if ("00".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    Log.e(TAG, "最终体重值: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f) + " KG");
                    bodyScale.setWeight(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    scaleArcView.setDatas("体重/kg", HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f + "", "");
                    if (scaleArcView.isStart()) {
                        scaleArcView.stop();
                    }
                    scaleArcView.start((int) (HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f * 270.0f / 200.0f));
                    // The final weight is also sent to the profile only when the followed party is
                    // the logged-in user. That request's success code matches no case in
                    // onSuccess.
                    if (mPartyId.equals(CWGlobal.instance().getUser().getUSER_ID())) {//测量的是本人的数据上传
                        WeightEntity weightRequest = new WeightEntity();
                        weightRequest.setWeight(Double.parseDouble(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f)));
                        HttpRequest.newUpdate(JSON.toJSONString(weightRequest), R.id.req_code_update_zodiac, HealthScaleMainActivity.this, HealthScaleMainActivity.this);

                    }

                } else if ("01".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    Log.e(TAG, "身体质量指数: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    bodyScale.setBmi(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                } else if ("02".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    Log.e(TAG, "体脂率: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    bodyScale.setBodyFat(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    scvBodyFat.setDatas("体脂率", String.format("%.1f", HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f) + "%", "");
                    scvBodyFat.start((int) (HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f * 360.0f / 100.0f));
                } else if ("03".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    // Subcutaneous fat is only logged, and no bodyScale field is set for it.
                    Log.e(TAG, "皮下脂肪率: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                } else if ("04".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    Log.e(TAG, "内脏脂肪指数: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    bodyScale.setVisceralFat(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                } else if ("05".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    Log.e(TAG, "肌肉率: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    bodyScale.setMuscle(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    scvMuscle.setDatas("肌肉", String.format("%.1f", HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f) + "%", "");
                    scvMuscle.start((int) (HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f * 360.0f / 100.0f));
                } else if ("06".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    Log.e(TAG, "基础代谢率: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    bodyScale.setBasalMetabolism(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                } else if ("07".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    Log.e(TAG, "骨重量: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    bodyScale.setBoneWeight(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));

                } else if ("08".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    Log.e(TAG, "水含量: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    bodyScale.setWaterContent(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    scvWet.setDatas("水分", String.format("%.1f", HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f) + "%", "");
                    scvWet.start((int) (HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f * 360.0f / 100.0f));
                } else if ("09".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    Log.e(TAG, "身体年龄: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    bodyScale.setPhysicalAge(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                } else if ("0a".equalsIgnoreCase(HexTool.encodeHexStr(bytes).substring(6, 8))) {
                    String Byte = HexTool.encodeHexStr(bytes);
                    Log.e(TAG, "蛋白率: " + String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    bodyScale.setProtein(String.valueOf(HexTool.HexToInt(Byte.substring(8, 12)) / 10.0f));
                    // Only this packet arms the upload check below.
                    isNeedToUpdate = true;
                }
                // Every one of the ten fields must be non-empty. bodyScale is created only once,
                // so values left from earlier packets or an earlier measurement count as present.
                // When a field is still empty, a tip is shown and nothing is uploaded.
                if (!(TextUtils.isEmpty(bodyScale.getWeight()) || TextUtils.isEmpty(bodyScale.getBmi()) || TextUtils.isEmpty(bodyScale.getVisceralFat()) ||
                        TextUtils.isEmpty(bodyScale.getBodyFat()) || TextUtils.isEmpty(bodyScale.getMuscle()) || TextUtils.isEmpty(bodyScale.getBasalMetabolism()) ||
                        TextUtils.isEmpty(bodyScale.getBoneWeight()) || TextUtils.isEmpty(bodyScale.getWaterContent()) || TextUtils.isEmpty(bodyScale.getPhysicalAge()) ||
                        TextUtils.isEmpty(bodyScale.getProtein())) && isNeedToUpdate) {
                    Log.e(TAG, "MeasureDataEntity___" + JSON.toJSONString(measureData));
                    HttpRequest.SaveMeasureData(JSON.toJSONString(measureData), mPartyId, R.id.req_code_third, HealthScaleMainActivity.this, HealthScaleMainActivity.this, 1);
                    isNeedToUpdate = false;
                } else if (isNeedToUpdate) {
                    ToastUtils.getInstance().showToast(getString(R.string.no_scale_data_tips));
                    isNeedToUpdate = false;
                }
            }

        }
    }


    @Override
    @TargetApi(23)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHead: {
                //头像跳转关注界面
                Intent reportIntent = new Intent(this, MeasureReportActivity.class);
                // The report screen gets the stored followed-party id, read with getData rather
                // than the default-aware getString.
                reportIntent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                startActivity(reportIntent);
                break;
            }
            case R.id.tvBluetoothStatus:        //蓝牙状态
                // The status label and the devices button share this permission flow. Request code
                // 1 is handled in onRequestPermissionsResult.
                String permissions[] = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_BLUETOOTH);
                if (permissions.length > 0) {                               //如果没有获得蓝牙权限，申请
                    requestPermissions(permissions, 1);
                } else {
                    goDeviceListActivity();
                }
                break;
            case R.id.tvInputHeight:
                // Parses the entered text as a float, moves the arc to it, stores the raw text as
                // the weight and uploads the whole measureData under mPartyId, together with any
                // other fields left from earlier packets.
                mWeightDialog = new ModifyWeightDialog(this, new ModifyWeightDialog.OnClickModifyWeightListener() {
                    @Override
                    public void onClickSave(String weight) {
                        mWeightDialog.dismiss();
                        float value = Float.parseFloat(weight);
                        scaleArcView.setDatas("体重/kg", String.format("%.1f", value), "");
                        scaleArcView.setDegrees(270 * value / MAXWEIGHT);
                        if (scaleArcView.isStart()) {
                            scaleArcView.stop();
                        }
                        scaleArcView.start(270 * value / MAXWEIGHT);
                        bodyScale.setWeight(weight);
                        HttpRequest.SaveMeasureData(JSON.toJSONString(measureData), mPartyId, R.id.req_code_third, HealthScaleMainActivity.this, HealthScaleMainActivity.this, 1);

                    }
                });
                mWeightDialog.setCanceledOnTouchOutside(true);
                mWeightDialog.show();
                break;
            case R.id.ivMeasureReport:
                Intent intent = new Intent(this, MeasureScaleReportActivity.class);
                // The report gets the same measureData object state and the height as a string,
                // for example "0.0" before height has loaded.
                intent.putExtra("measureData", measureData);
                intent.putExtra("height", mHeight + "");
                startActivity(intent);
                break;
            case R.id.btnGirth:
                Intent girthIntent = new Intent(this, GirthMeasureActivity.class);
                // Request code 100 makes onActivityResult refetch the girth values.
                startActivityForResult(girthIntent, 100);
                break;

            case R.id.ivSingleElevment: {
                Intent singleElementsIntent = new Intent(this, SingleElementsActivity.class);
                singleElementsIntent.putExtra("measureData", measureData);
                startActivity(singleElementsIntent);
                break;
            }

            case R.id.btnDevices:
                String permissions1[] = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_BLUETOOTH);
                if (permissions1.length > 0) {                               //如果没有获得蓝牙权限，申请
                    requestPermissions(permissions1, 1);
                } else {
                    goDeviceListActivity();
                }
                break;
        }
    }

    public void goDeviceListActivity() {
        // Connection state is read from the label text, not from mConnected, and it is true only
        // when the label reads exactly "已连接".
        boolean isConnect;//true:已连接   false:未连接
        if (tvBluetoothStatus.getText().toString().equals("已连接")) {
            isConnect = true;
        } else {
            isConnect = false;
        }
        //跳转蓝牙界面
        Intent devicesIntent = new Intent(this, DevicesListActivity.class);
        devicesIntent.putExtra("isConnect", isConnect);
        startActivity(devicesIntent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Body data is refetched whatever the resultCode, so the girth labels refresh even
            // when the girth screen was cancelled.
            case 100:
                HttpRequest.getHealthBodyDataVO(mPartyId, this, R.id.req_code_second, this);  //刷新体围
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result, as when the request is interrupted, does nothing. A single
                // denied permission shows the explanation dialog and stops there. Only when every
                // permission is granted does the device list open.
                if (grantResults.length > 0) {
                    for (int p : grantResults) {
                        if (p != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.bluetooth_pemisstion_tips));
                            return;
                        }
                    }
                    goDeviceListActivity();
                }
                break;
        }
    }
}
