/*
 * Lists Bluetooth devices whose names match a fixed list and lets the user pick one to connect. On
 * creation it shows matching bonded devices or starts a 10-second LE scan, and it scans again on
 * resume and on the refresh button when no scan is running. Scan results gather in a map keyed by
 * address and are copied into two index-aligned lists, devices and status codes, which feed the
 * list adapter. A Handler orders the UI steps: message 1 starts the spinning refresh icon, 0 ends
 * the scan and passes the devices to BluetoothStatue, and 2 connects the tapped device through
 * BluetoothLeService. A broadcast receiver then marks the tapped row connected or not, while a
 * separate network request fills an advertising pager.
 */
package com.dalbemex.tyhealthapp.activity.healthScale;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.FindTyHealthProductListResponse;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ScaleBluetoothDeviceAdapter;
import com.dalbemex.tyhealthapp.adapter.ScaleDevicesAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.service.BluetoothLeService;
import com.dalbemex.tyhealthapp.service.bluetooth.BluetoothStatue;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.AutoScrollViewPager;
import com.dalbemex.tyhealthapp.view.RoundNavigationBlueIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DevicesListActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private static final String TAG = DevicesListActivity.class.getSimpleName();
    /**
     * 设备连接状态
     * NOT_CONNECTED 设备未连接
     * ALREADY_CONNECTED 设备已连接
     */
    public static final String NOT_CONNECTED = "1001";
    public static final String ALREADY_CONNECTED = "1002";
    /**
     * Besides the two above, CONNECTING marks the row the user just tapped and PAIRED marks bonded
     * devices shown at start-up; ALREADY_CONNECTED and NOT_CONNECTED are later set by the GATT
     * broadcasts.
     */
    public static final String CONNECTING = "1003";
    public static final String PAIRED = "1004";

    /**
     * Stops scanning after 10 seconds.
     */
    private static final long SCAN_PERIOD = 10000;

    /**
     * Device names are compared with each entry, ignoring case, both for bonded devices and for
     * scan results; a device with no name never matches, since equalsIgnoreCase(null) returns
     * false.
     */
    private String[] TY_DEVICE_LIST = {"ICOMON", "GYMATE_S", "SWAN"};

    private ScaleDevicesAdapter dietAdVpAdapter;

    @Bind(R.id.scale_devices_advPager)
    AutoScrollViewPager vpDiet;
    @Bind(R.id.scale_devices_ndicator)
    RoundNavigationBlueIndicator roundIndicatorDiet;

    private ImageView ivRefresh;
    private ObjectAnimator mCircleAnimator;
    private ListView lvDevices;
    /**
     * Rows shown after a scan, kept index-aligned with mLeDevicesStatus, so entry i there is the
     * status of device i here.
     */
    private ArrayList<BluetoothDevice> mLeDevices;
    private ScaleBluetoothDeviceAdapter mDeviceAdapter;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    private BluetoothDevice mCurrentDevices;
    private List<BluetoothDevice> deviceList;
    private byte[] byteArray;
    private boolean mScanning;
    /**
     * Marks the scan-timeout Runnable, so a new scan can cancel just that pending timeout and
     * leave the Handler's other messages queued.
     */
    private final Object mScanTimeoutToken = new Object();
    private int mCurrentPosition;
    private boolean isBindService = false;

    private ArrayList<String> mLeDevicesStatus;

    /**
     * True when a tap on a row stopped the scan; message 0 then skips refreshing the shown list so
     * the tapped row keeps its CONNECTING mark. The scan timeout sets it back to false.
     */
    private boolean isOnClick = false;

    @Override
    public int setLayout() {
        return R.layout.activity_scale_devices;
    }

    @Override
    public void findView() {
        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        lvDevices = (ListView) findViewById(R.id.lvDevices);
    }

    @Override
    public void setListener() {
        ivRefresh.setOnClickListener(this);
        // A tap during a scan stops it and queues message 0. sendEmptyMessage only queues, so the
        // handler runs after this method has marked the row CONNECTING, and message 2, queued
        // after 0, connects only once the scan-end step has run.
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mScanning && mBluetoothAdapter != null) {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    Log.e(TAG, "扫描完成");
                    isOnClick = true;
                    mHandler.sendEmptyMessage(0);
                }
                mCurrentDevices = mDeviceAdapter.getItem(position);
                mCurrentPosition = position;
                mHandler.sendEmptyMessage(2);
                // position must be a valid index into mLeDevicesStatus; the row shows CONNECTING
                // until a connect or disconnect broadcast replaces it.
                mLeDevicesStatus.set(position, CONNECTING);
                mDeviceAdapter.refresh(mLeDevices, mLeDevicesStatus);
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.equipment));
        mLeDevices = new ArrayList<>();//存放find到的设备集合
        deviceList = new ArrayList<>();//存放bind到的设备集合
        mLeDevicesStatus = new ArrayList<>();//存储设备状态
        // The map is created here, before any scan can report into it.
        tempList = new HashMap<>();
        mDeviceAdapter = new ScaleBluetoothDeviceAdapter(DevicesListActivity.this);
        lvDevices.setAdapter(mDeviceAdapter);

        //轮播广告请求接口
        HttpRequest.findTyHealthProductList("CL000042", true, 1, 3, R.id.req_code_first, this, this);

        // A null adapter means the device has no Bluetooth. Nothing in the else branch then runs,
        // so no receiver is registered and no animator exists; onResume, onClick and onDestroy
        // check mBluetoothAdapter first for that reason.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //判断该设备是否支持蓝牙，再查询配对设备看看有没有符合的设备
        if (mBluetoothAdapter == null) {
            ToastUtils.getInstance().showToast(getString(R.string.device_do_not_support_bluetooth));
        } else {
            //判断该设备蓝牙是否打开
            if (!mBluetoothAdapter.isEnabled()) {
                ToastUtils.getInstance().showToast(getString(R.string.please_open_bluetooth));
            }
            // Each bonded device whose name matches adds one device to deviceList and one PAIRED
            // status, so both lists grow together; bonded devices named "SWAN" and "Phone" give
            // one row.
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (Iterator<BluetoothDevice> it = pairedDevices.iterator(); it.hasNext(); ) {
                    BluetoothDevice device = it.next();
                    for (String element : TY_DEVICE_LIST) {
                        if (element.equalsIgnoreCase(device.getName())) {
                            deviceList.add(device);
                            mLeDevicesStatus.add(PAIRED);
                        }
                    }
                }
                mDeviceAdapter.refresh(deviceList, mLeDevicesStatus);
            }
            //扫描
            else if (mBluetoothAdapter.isEnabled()) {
                scanLeDevice(true);
            }
             /*注册蓝牙设备连接广播*/
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

            // The refresh icon turns once every 800 ms, at constant speed and without end, from
            // message 1 until message 0 ends it.
            mCircleAnimator = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 360f);
            mCircleAnimator.setDuration(800);
            mCircleAnimator.setInterpolator(new LinearInterpolator());
            mCircleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mCircleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBluetoothAdapter == null) {
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            ToastUtils.getInstance().showToast(getString(R.string.please_open_bluetooth));
        } else {
            // On each resume, mIsConnected is taken from the isConnect extra of the launching
            // intent.
            mIsConnected = getIntent().getBooleanExtra("isConnect", false);
            //再次进入Activity必须进行重新扫描才能连接
            if (!mScanning && mBluetoothAdapter != null) {
                // Results from an earlier visit, the map included, are dropped so the list fills
                // only from the new scan; a scan that is already running is left alone.
                tempList.clear();
                mLeDevices.clear();
                mLeDevicesStatus.clear();
                mDeviceAdapter.refresh(mLeDevices, mLeDevicesStatus);
                scanLeDevice(true);
            }
        }
    }

    //广播过滤类型
    private IntentFilter makeGattUpdateIntentFilter() {
        // Only these six actions reach mGattUpdateReceiver, and each string must match the action
        // the sender uses exactly.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");//广播1--》连接成功了
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");//广播2--》断开连接了
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");//广播3--》发现服务
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");//4.收到数据
        intentFilter.addAction(BluetoothDevice.ACTION_UUID);//设备UUID
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_CONNECTING");//连接中
        return intentFilter;
    }


    //蓝牙4.0及以上
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.e(TAG, "onLeScan" + device.getName() + device.getAddress());
            for (String element : TY_DEVICE_LIST) {
                if (element.equalsIgnoreCase(device.getName())) {
                    Log.e(TAG, "设备名称：" + device.getName() + "  设备MAC：" + device.getAddress());
                    // Each report is stored under its MAC address, so a device that advertises
                    // many times during one scan fills one map entry.
                    tempList.put(device.getAddress(), device);
                }
            }
            if (tempList.size() > 0) {
                // The list is rebuilt only when the map holds more addresses than the adapter
                // shows. With 2 rows shown, a third address makes 3 > 2 and triggers a rebuild; a
                // repeat report keeps the size at 3 and redraws nothing. Rebuilt rows all start as
                // NOT_CONNECTED, in HashMap key order, which need not be the order of discovery.
                if (mDeviceAdapter.getCount() < tempList.size()) {
                    mLeDevices.clear();
                    mLeDevicesStatus.clear();
                    for (String address : tempList.keySet()) {
                        mLeDevices.add(tempList.get(address));
                        mLeDevicesStatus.add(NOT_CONNECTED);
                    }
                    mDeviceAdapter.refresh(mLeDevices, mLeDevicesStatus);
                }
            }
        }
    };

    private Map<String, BluetoothDevice> tempList;

    //扫描
    @TargetApi(18)
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Any pending timeout is removed before a new one is posted. If a scan starts at 0 s
            // and restarts at 6 s, the first timeout would otherwise fire at 10 s and stop the
            // second scan after only 4 s.
            mHandler.removeCallbacksAndMessages(mScanTimeoutToken);
            mHandler.postAtTime(new Runnable() {
                @TargetApi(18)
                @Override
                public void run() {
                    // The timeout acts only while the scan still runs, so a scan already stopped
                    // by a tap is not stopped or reported a second time.
                    if (mScanning && mBluetoothAdapter != null) {
                        mScanning = false;
                        isOnClick = false;
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        Log.e(TAG, "4.0时间到停止扫描设备");
                        Log.e(TAG, "扫描完成");
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }, mScanTimeoutToken, SystemClock.uptimeMillis() + SCAN_PERIOD);
            // mScanning is set before startLeScan and message 1 queues the spinner start;
            // BluetoothStatue is given 100 while scanning and 101 whenever scanning stops.
            mScanning = true;
            mHandler.sendEmptyMessage(1);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            BluetoothStatue.getInstence().setCurrentScanStatue(100);
            Log.e(TAG, "4.0开始扫描设备");
        } else {
            // This path records 101 but queues no message 0, so neither the spinner nor the list
            // changes.
            Log.e(TAG, "4.0停止扫描设备");
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            BluetoothStatue.getInstence().setCurrentScanStatue(101);
        }
    }


    /**
     * Created while the activity is constructed, so with the no-argument constructor it uses the
     * main thread's looper, and all three messages do their UI work on that thread.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Scan over, by timeout or by a tap. When the map holds any device, the list is
                // rebuilt and handed to BluetoothStatue; an empty map leaves the list and
                // BluetoothStatue as they were.
                case 0:
                    if (mCircleAnimator.isStarted()) {
                        mCircleAnimator.end();
                    }
                    BluetoothStatue.getInstence().setCurrentScanStatue(101);
                    if (tempList != null && tempList.size() != 0) {
                        mLeDevices.clear();
                        mLeDevicesStatus.clear();
                        for (String address : tempList.keySet()) {
                            mLeDevices.add(tempList.get(address));
                            mLeDevicesStatus.add(NOT_CONNECTED);
                        }
                        BluetoothStatue.getInstence().setmLeDevices(mLeDevices);
                        // converts a BluetoothDevice to a BluetoothDeviceBean in the list
                        BluetoothStatue.getInstence().bluetoothDevice2Bean();
                        if (!isOnClick) {//点击设备时不刷新列表
                            mDeviceAdapter.refresh(mLeDevices, mLeDevicesStatus);
                        }
                    }

                    break;
                case 1:
                    if (!mCircleAnimator.isStarted()) {
                        mCircleAnimator.start();
                    }
                    break;
                // The end of scanning is broadcast first. A connection is tried only if
                // BluetoothStatue reports at least one device, and it uses the service instance
                // held statically by HealthScaleMainActivity, which must already be set.
                case 2:
                    BluetoothStatue.getInstence().setCurrentScanStatue(101);//停止搜索
                    Intent scan = new Intent("com.example.bluetooth.le.ACTION_DATA_SCANED");
                    sendBroadcast(scan);//发送搜索完成的广播
                    if (BluetoothStatue.getInstence().getDeviceSize() > 0) {
                        mBluetoothLeService = HealthScaleMainActivity.mBluetoothLeService;
                        isBindService = true;
                        connectDevice();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 描述：连接设备BluetoothLeService.
     */
    final private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Once bound, the local binder hands over the service object directly, and after
            // initialize the selected device is connected straight away.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            //初始化蓝牙
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
            isBindService = true;
            Log.e(TAG, "服务启动成功");
            connectDevice();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
            isBindService = false;
            Log.e(TAG, "服务断开");
        }
    };


    /**
     * 描述：连接当前选中的蓝牙设备.
     */
    public void connectDevice() {
        // Needs both mBluetoothLeService and mCurrentDevices set, that is, a tapped row and an
        // available service. The device's name and address are saved under currentDeviceName and
        // currentDeviceAddress once the connect request is made.
        mBluetoothLeService.connect(mCurrentDevices.getAddress());
        Log.e(TAG, "开始连接1" + mCurrentDevices.getAddress() + "设备 ");
        SharedPreUtil.getInstance().putData("currentDeviceName", mCurrentDevices.getName());
        SharedPreUtil.getInstance().putData("currentDeviceAddress", mCurrentDevices.getAddress());
    }

    /**
     * Holds the last GATT state seen: true after a connect or a service discovery, false after a
     * disconnect.
     */
    private boolean mIsConnected = false;
    /**
     * 描述：接收蓝牙连接状态相关的广播
     */
    final private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "收到广播了：" + intent.getAction());
            final String action = intent.getAction();
            //连接成功
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "连接成功");
                //连接成功之后，更新当前设备的连接状态
                mIsConnected = true;
                // The row of the device last tapped is looked up in the current list; nothing is
                // marked when that device is no longer listed.
                int index = mLeDevices.indexOf(mCurrentDevices);
                if (index >= 0 && index < mLeDevicesStatus.size()) {
                    mLeDevicesStatus.set(index, ALREADY_CONNECTED);
                }
                mDeviceAdapter.refresh(mLeDevices, mLeDevicesStatus);
            }
            //连接断开
            else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                //连接断开之后，更新当前设备的连接状态
                Log.e(TAG, "连接断开");
                mIsConnected = false;
                // The row is found the same way as on connect, and invalidateOptionsMenu then asks
                // for the options menu to be rebuilt.
                int index = mLeDevices.indexOf(mCurrentDevices);
                if (index >= 0 && index < mLeDevicesStatus.size()) {
                    mLeDevicesStatus.set(index, NOT_CONNECTED);
                }
                mDeviceAdapter.refresh(mLeDevices, mLeDevicesStatus);
                DevicesListActivity.this.invalidateOptionsMenu();
            }
            //服务连接成功，以便使用
            else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                mIsConnected = true;
            }
            //下面为进行设备信息交互
            //连接到服务端收到数据的回调（即设备发来的数据）
            else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_BYTES");
            }
            //蓝牙设备连接
            else if ("com.example.bluetooth.le.ACTION_DATA_CONNECTING".equals(action)) {
            }
            //回发req召唤盒子body数据
            else if ("com.example.bluetooth.le.ACTION_DATA_BOX_DATA_REQUEST"
                    .equals(action)) {
            }
            //回发ack连接盒子做校准
            else if ("com.example.bluetooth.le.ACTION_DATA_BOX_CONNECT".equals(action)) {
            }
            //搜索完成
            else if ("com.example.bluetooth.le.ACTION_DATA_SCANED".equals(action)) {
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan that is still running is stopped so that no more results arrive for this
        // activity. The receiver is unregistered under the same non-null adapter condition under
        // which underCreate registered it.
        if (mScanning && mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        //广播只在蓝牙可用时注册
        if (mBluetoothAdapter != null) {
            unregisterReceiver(mGattUpdateReceiver);
        }
        // With the adapter nulled, later checks on mBluetoothAdapter treat the screen as having no
        // Bluetooth.
        mBluetoothAdapter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRefresh:
                if (mBluetoothAdapter == null) {
                    break;
                }
                if (!mBluetoothAdapter.isEnabled()) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_open_bluetooth));
                } else {
                    // Same reset as in onResume: the map, both lists and the shown rows are
                    // cleared before a new 10-second scan; while a scan runs, taps on refresh do
                    // nothing.
                    if (!mScanning && mBluetoothAdapter != null) {
                        tempList.clear();
                        mLeDevices.clear();
                        mLeDevicesStatus.clear();
                        mDeviceAdapter.refresh(mLeDevices, mLeDevicesStatus);
                        scanLeDevice(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param code   请求的code
     * @param result 服务器传送过来的json串
     *               <p/>
     *               描述：请求成功回调函数
     */
    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                // The JSON body is parsed into FindTyHealthProductListResponse, and each response
                // sets a new pager adapter.
                FindTyHealthProductListResponse productListResponse = JSON.parseObject(result, FindTyHealthProductListResponse.class);
                List<ProductBean> dataList = productListResponse.getContent().getDataList();
                dietAdVpAdapter = new ScaleDevicesAdapter(this);
                vpDiet.setAdapter(dietAdVpAdapter);
                if (dataList != null) {
                    dietAdVpAdapter.refresh(dataList);

                    // Auto-scroll and the dot indicator are used only for more than one item. With
                    // 3 products the pager moves every 5000 ms and the dots show; with 1 the dots
                    // are hidden; a null list leaves the indicator as it was.
                    if (dataList.size() > 1) {
                        roundIndicatorDiet.setVisibility(View.VISIBLE);
                        vpDiet.setInterval(5000);
                        vpDiet.startAutoScroll();
                        roundIndicatorDiet.setViewPager(vpDiet, 0);
                    } else {
                        roundIndicatorDiet.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
    }

}
