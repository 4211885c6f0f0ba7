/*
 * Runs the Bluetooth search-and-connect screen for the device type passed in the int "device"
 * extra. underCreate stops ReceiveService, registers a receiver for "state_change" and
 * "bluetooth_off" broadcasts, and starts the connect animation. onResume starts a timer and calls
 * startCon, which either asks the user to enable Bluetooth or starts ReceiveService and broadcasts
 * "startDiscovery". Incoming state broadcasts, button clicks and the back key funnel into
 * showSearchMsg, which sets the searching, failed, connected or driver-failure display. On
 * "CONNECTED", openMeasure hands the device name and the caller's "data" bundle to
 * BlueMeasureActivity.
 */
package com.dalbemex.tyhealthapp.health;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.health.bluetooth.MyBluetoooth;
import com.dalbemex.tyhealthapp.health.recvdata.ReceiveService;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import net.tsz.afinal.annotation.view.ViewInject;

public class BlueConnActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which openMeasure passes the connected device's name to BlueMeasureActivity.
     */
    public static final String CONNECTED_DEVICE_NAME = "CONNAME";
    /**
     * Request code for the system enable-Bluetooth dialog; showSearchMsg also uses it with
     * finishActivity to close that dialog.
     */
    private static final int REQUEST_OPEN_BLUE = 11;
    private static final int PERMISSION_REQUEST_CODE = 10;
    @ViewInject(id = R.id.ivConn)
    ImageView ivConn;
    @ViewInject(id = R.id.tvMsg)
    TextView tvMsg;
    @ViewInject(id = R.id.btnSearch)
    Button btnSearch;
    ImageView imgBack;
    /**
     * Maps the "arg1" state string of each "state_change" broadcast to a display change; unknown
     * states are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("state_change")) {
                Bundle bundle = intent.getExtras();
                String state = bundle.getString("arg1");
                if (state.equals("OPENING")) {
                    //显示 正在打开蓝牙
                    tvMsg.setText(R.string.connect_opening);
                } else if (state.equals("OPENINGFILE")) {
                    // Bluetooth could not be opened: case 3 shows the error and finishes this
                    // screen.
                    showSearchMsg(3);
                } else if (state.equals("DISCOVERYING")) {
                    //显示 正在搜索设备
                    tvMsg.setText(R.string.connect_startseach);
                } else if (state.equals("CONNECTING")) {
                    //显示 开始连接设备
                    tvMsg.setText(R.string.connect_startconnect);
                } else if (state.equals("CONNECTED")) {
                    //显示 设备已经连接，动画关闭，转到测量页面
                    showSearchMsg(2);
                    // Navigates only if MyBluetoooth reports a connection and a non-null device;
                    // otherwise the screen stays in the connected display.
                    openMeasure();
                } else if (state.equals("CONNECTFILE") ||
                        state.equals("DISCOVERYED")) {
                    // A failed connection or finished discovery shows the failure state only when
                    // bluStatus is 0; other values leave the display unchanged.
                    if (MyBluetoooth.bluStatus == 0)
                        showSearchMsg(1);
                }
            } else if (action.equals("bluetooth_off")) {
                //蓝牙又关闭
                tvMsg.setText(R.string.connect_close);
                // Bluetooth was switched off: stops the animation and broadcasts requests to stop
                // discovery and disconnect.
                mAnimation.stop();
                sendBroadcast(new Intent("stopDiscovery"));
                sendBroadcast(new Intent("disconnect"));
            }
        }
    };
    private AnimationDrawable mAnimation;
    /**
     * Set once the receiver is registered, so onDestroy unregisters only a receiver that was
     * actually registered.
     */
    private boolean isRegeist;
    /**
     * Int value of the "device" extra, resent with every "startDiscovery" broadcast.
     */
    private int conDeviceName;
    /**
     * Remaining search budget in seconds. startTimer sets it to 60 and each timer message
     * subtracts 30.
     */
    private int timeStop;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Trace: startTimer sets 60; the first message after 1 s leaves 30, rebroadcasts
            // discovery and re-posts in 30 s; the next leaves 0 and shows failure, about 31 s
            // after the start.
            timeStop -= 30;
            if (timeStop <= 0) {
                showSearchMsg(1);
            } else {
                handler.sendEmptyMessageDelayed(MSG_TIMER, 1000 * 30);
                sendBroadcast(new Intent("startDiscovery").putExtra("device", conDeviceName));
            }
        }
    };
    private static final int MSG_TIMER = 12;

    @Override
    public int setLayout() {
        return R.layout.activity_blue_conn;
    }

    @Override
    public void findView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
    }

    @Override
    public void setListener() {
        btnSearch.setOnClickListener(this);
        imgBack.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // ReceiveService is stopped only when no connection was made; after a successful
        // connection it keeps running when this screen closes.
        if (!MyBluetoooth.isConnected) {
            stopService(new Intent(this, ReceiveService.class));
        }
        if (isRegeist) {
            unregisterReceiver(receiver);
        }
        // Removes any queued timer message, so no "startDiscovery" broadcast or UI change happens
        // after destruction.
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void underCreate() {
        //修改主题样式
        setTheme(R.style.AppThemeBaby);

        //设置app为常亮状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //打开蓝牙页面，需要停止接收数据服务
        stopService(new Intent(this, ReceiveService.class));
        // Registered here and unregistered in onDestroy, guarded by isRegeist.
        IntentFilter intentFilter = new IntentFilter("state_change");
        intentFilter.addAction("bluetooth_off");
        registerReceiver(receiver, intentFilter);
        isRegeist = true;
        // The ivConn background must be an AnimationDrawable. Start is posted so it runs once the
        // view is attached.
        mAnimation = (AnimationDrawable) ivConn.getBackground();
        ivConn.post(new Runnable() {

            @Override
            public void run() {
                mAnimation.start();
            }
        });
        // Callers must supply extras: getExtras() is null without them, which would throw here. A
        // missing "device" key reads as 0.
        conDeviceName = getIntent().getExtras().getInt("device");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the enable-Bluetooth dialog.
        // onActivityResult runs first, so RESULT_OK broadcasts "startDiscovery" there and again
        // through startCon.
        startTimer();
        startCon();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OPEN_BLUE) {
            if (resultCode == Activity.RESULT_OK) {
                sendBroadcast(new Intent("startDiscovery").putExtra("device", conDeviceName));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled enable request ends the screen; other result codes are ignored.
                ToastUtils.getInstance().showToast("蓝牙打开失败");
                finish();
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While a search is running (visible button with the cancel-search label), back
            // cancels the search instead of leaving.
            if (btnSearch.getVisibility() == View.VISIBLE && btnSearch.getText().toString().equals("取消搜索")) {
                showSearchMsg(1);
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                if (btnSearch.getVisibility() == View.VISIBLE && btnSearch.getText().toString().equals("取消搜索")) {
                    showSearchMsg(1);
                } else {

                    finish();
                }
                break;
            case R.id.btnSearch:
                // The button label carries the state: the cancel label switches to failure and
                // stops discovery; any other label starts a new search.
                if (btnSearch.getText().toString().equals("取消搜索")) {
                    showSearchMsg(1);
                } else {
                    showSearchMsg(0);
                }
                break;
            default:
                break;
        }
    }

    private void showSearchMsg(int i) {
        // Closes a pending enable-Bluetooth dialog before every display change.
        finishActivity(REQUEST_OPEN_BLUE);
        switch (i) {
            case 0:
                // Skips reconnecting when MyBluetoooth already reports a connection; the display
                // and timer still restart.
                if (!MyBluetoooth.isConnected) {
                    startCon();
                }
                tvMsg.setText("正在搜索设备...");
                tvMsg.setTextColor(ContextCompat.getColor(this, R.color.c00c7e5));
                btnSearch.setText("取消搜索");
                mAnimation.start();
                startTimer();
                break;
            case 1:
                stopTimer();
                sendBroadcast(new Intent("stopDiscovery"));
                tvMsg.setText("搜索设备失败");
                tvMsg.setTextColor(ContextCompat.getColor(this, R.color.cff0000));
                // The retry label makes the next button click go to case 0.
                btnSearch.setText("重新搜索");
                mAnimation.stop();
                break;
            case 2:
                stopTimer();
                tvMsg.setText("链接设备成功");
                tvMsg.setTextColor(ContextCompat.getColor(this, R.color.c00c7e5));
                // Hiding the button makes the back key and back image finish the screen instead of
                // cancelling.
                btnSearch.setVisibility(View.INVISIBLE);
                mAnimation.stop();
                break;
            case 3:
                //打开蓝牙驱动失败的回调
                stopTimer();
                tvMsg.setText("蓝牙打开失败，请开启手机蓝牙");
                tvMsg.setTextColor(ContextCompat.getColor(this, R.color.cff0000));
                btnSearch.setVisibility(View.INVISIBLE);
                mAnimation.stop();
                ToastUtils.getInstance().showToast("无法打开蓝牙驱动");
                finish();
                break;
        }
    }

    /**
     * Checks the adapter first: none means no Bluetooth hardware, so the screen closes. A disabled
     * adapter triggers the system enable request, whose outcome arrives in onActivityResult.
     */
    private void startCon() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtils.getInstance().showToast("本机没有找到蓝牙硬件或驱动！");
            finish();
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, REQUEST_OPEN_BLUE);
        } else {
            startService(new Intent(this, ReceiveService.class));
            sendBroadcast(new Intent("startDiscovery").putExtra("device", conDeviceName));
        }
    }

    private void openMeasure() {
        BluetoothDevice device = MyBluetoooth.getConDevice();
        if (MyBluetoooth.isConnected && device != null) {
            Intent intent = new Intent(this, BlueMeasureActivity.class);
            intent.putExtra(CONNECTED_DEVICE_NAME, device.getName());

            // Forwards the caller's "data" bundle unchanged, null included.
            Bundle bundle = getIntent().getBundleExtra("data");
            intent.putExtra("data", bundle);

            startActivity(intent);
            finish();
        }
    }

    private void startTimer() {
        // Resets the budget and drops any pending message, so only one timer chain runs; the first
        // tick comes after 1 s.
        timeStop = 60;
        handler.removeMessages(MSG_TIMER);
        handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
    }

    private void stopTimer() {
        if (handler != null)
            handler.removeMessages(MSG_TIMER);
    }

}
