/*
 * Shows and changes a locating device's settings: the wifi name, the reporting frequency in
 * minutes, the track and mute switches, and the restart and factory-reset actions. underCreate
 * reads the device id and a Content snapshot from the intent and fills the views. Each user change
 * sends an HttpRequest tagged with an R.id value, and onSuccess and onFailure switch on that same
 * value to update or roll back the view. Switch, frequency and wifi changes that the server
 * accepts are posted on the default EventBus as EventMsg values. Wifi selection goes through
 * LocalizerWifiSetActivity and comes back in onActivityResult.
 */
package com.dalbemex.tyhealthapp.activity.positioner.setting;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.positioner.deviceInfo.DeviceWifiBean;
import com.dalbemex.base.model.positioner.deviceInfo.SetDeviceInfoResultBean;
import com.dalbemex.base.model.settinguserinfo.Content;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ToggleButton;
import com.dalbemex.tyhealthapp.view.UIAlertViewNew;
import com.dalbemex.tyhealthapp.view.popupwindow.EcholocationFrequencyPopwindow;

import org.greenrobot.eventbus.EventBus;

public class LocalizerSettingsActivity extends BaseActivity implements ResponseListener {
    @Bind(R.id.tv_wifi)
    TextView mTvWifi;
    @Bind(R.id.tv_trailTime)
    TextView mTvTrailTime;
    @Bind(R.id.trackSwitch)
    ToggleButton mTrackSwitch;
    @Bind(R.id.muteSwitch)
    ToggleButton mMuteSwitch;
    /**
     * Device id from the launching intent; every request in this screen is sent for it.
     */
    private String deviceId;
    private Content content;
    /**
     * Current wifi name and frequency in minutes; both start from content and are replaced only
     * after the server confirms a change.
     */
    private String wifi;
    private String trailTime;
    private String mute;
    private String trail;
    private EcholocationFrequencyPopwindow mPopwindow;
    /**
     * Frequency the user just picked, held until the server answers so that trailTime changes only
     * on success.
     */
    private String returnTimes;
    /**
     * Network chosen in LocalizerWifiSetActivity, kept because its ssid is needed again when the
     * asynchronous reply arrives.
     */
    private DeviceWifiBean.ContentBean wifiData;

    @Override
    public int setLayout() {
        return R.layout.activity_localizer_setting;
    }

    @Override
    public void underCreate() {
        MyUtils.fullScreen(this);
        setAppTitle("设置");
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            // The launching intent must carry a Content under the key content; its wifi and
            // trailTime values seed the fields.
            content = (Content) getIntent().getSerializableExtra("content");
            wifi = content.getWifi();
            trailTime = content.getTrailTime();
            setData();

        }
    }

    private void setData() {
        mTvWifi.setText(wifi);
        mTvTrailTime.setText(trailTime + "分钟");
        // Only the exact string Y turns a switch on; any other value, such as N, leaves it off.
        if (content.getMute().equals("Y")) {
            mMuteSwitch.setToggleOn();
        } else {
            mMuteSwitch.setToggleOff();
        }
        if (content.getTrail().equals("Y")) {
            mTrackSwitch.setToggleOn();
        } else {
            mTrackSwitch.setToggleOff();
        }
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

        // Each switch flip shows the wait dialog and sends the new Y or N value with its own
        // request id. There is one id per switch and direction, so onSuccess knows which switch to
        // restore if the device refuses.
        mTrackSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    showWaitDialog();
                    HttpRequest.setDeviceInfo(deviceId, "Y", 1, R.id.trail_y_setDeviceInfo, LocalizerSettingsActivity.this, this);
                } else {
                    showWaitDialog();
                    HttpRequest.setDeviceInfo(deviceId, "N", 1, R.id.trail_n_setDeviceInfo, LocalizerSettingsActivity.this, this);
                }
            }
        });
        mMuteSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    showWaitDialog();
                    HttpRequest.setDeviceInfo(deviceId, "Y", 0, R.id.mute_y_setDeviceInfo, LocalizerSettingsActivity.this, this);
                } else {
                    showWaitDialog();
                    HttpRequest.setDeviceInfo(deviceId, "N", 0, R.id.mute_n_setDeviceInfo, LocalizerSettingsActivity.this, this);
                }
            }
        });

    }

    @OnClick({R.id.rl_localizer_frequency_set, R.id.rl_localizer_wifi_set, R.id.tv_restart, R.id.tv_factory_data_reset})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_localizer_frequency_set://定位频率设置
                initPopWindow();
                // The popup is anchored to the first child of the window's content root and placed
                // at the bottom. The window is dimmed to half alpha until the popup's dismiss
                // listener sets it back to 1.
                mPopwindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM, 0, 0);
                MyUtils.getInstance().backgroundAlpha(LocalizerSettingsActivity.this, 0.5f);
                break;
            case R.id.rl_localizer_wifi_set://wifi设置
                Intent intent = new Intent(LocalizerSettingsActivity.this, LocalizerWifiSetActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("wifiName", wifi);
                // Request code 100 is what onActivityResult checks to recognise the wifi screen's
                // answer.
                startActivityForResult(intent, 100);
                break;

            case R.id.tv_restart://设备重启
                final UIAlertViewNew dialog = new UIAlertViewNew(this, getString(R.string.tips), getString(R.string.localizer_tips_1), getString(R.string.cancel), getString(R.string.confirm));
                // Touching outside cannot close the dialog, so the user must pick a button; only
                // the right button sends the restart command.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                    @Override
                    public void doRight() {
                        HttpRequest.openDeviceAction(deviceId,"restart",R.id.restart_openDeviceAction,LocalizerSettingsActivity.this,this);

                        dialog.cancel();
                    }

                    @Override
                    public void doLeft() {
                        dialog.cancel();
                    }
                });
                break;
            case R.id.tv_factory_data_reset://恢复出厂设置
                // Same confirm pattern as restart, but with the restore action and its own request
                // id, so onSuccess shows the reset messages.
                final UIAlertViewNew factoryResetDialog = new UIAlertViewNew(this, getString(R.string.tips), getString(R.string.localizer_tips_2), getString(R.string.cancel), getString(R.string.confirm));
                factoryResetDialog.setCanceledOnTouchOutside(false);
                factoryResetDialog.show();
                factoryResetDialog.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {

                    @Override
                    public void doRight() {
                        HttpRequest.openDeviceAction(deviceId,"restore",R.id.restore_openDeviceAction,LocalizerSettingsActivity.this,this);
                        factoryResetDialog.cancel();

                    }

                    @Override
                    public void doLeft() {
                        factoryResetDialog.cancel();
                    }
                });
                break;

        }
    }

    private void initPopWindow() {
        // A new popup is built on every open, so it always starts from the current trailTime.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pupopwindow_echlocation_frequency, null);
        mPopwindow = new EcholocationFrequencyPopwindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false, null, trailTime);
        //设置背景透明度
        mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(LocalizerSettingsActivity.this, 1.0f);

            }
        });
    }

    /**
     * Sends a new frequency for the device. Example: with trailTime 10, requestFrequency("30")
     * stores 30 in returnTimes. On success the label becomes 30分钟 and EventMsg(-4, "30") is
     * posted; on refusal the label stays at 10.
     */
    public void requestFrequency(String trailTime) {
        this.returnTimes = trailTime;
        HttpRequest.setDeviceInfo(deviceId, trailTime, 2, R.id.trail_setDeviceInfo, this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 100 carries wifiData; pressing close in the wifi
        // screen finishes without a result, so nothing is sent.
        if (resultCode == RESULT_OK && requestCode == 100) {// wifi返回
           wifiData = (DeviceWifiBean.ContentBean) data.getSerializableExtra("wifiData");
            HttpRequest.setDeviceInfo(deviceId, wifiData.getSsid(), 3, R.id.wifi_setDeviceInfo, this, this);
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // Every reply is parsed into SetDeviceInfoResultBean first; isContent tells whether the
        // device accepted the change or action.
        SetDeviceInfoResultBean bean = JSON.parseObject(result, SetDeviceInfoResultBean.class);
        switch (code) {
            case R.id.mute_n_setDeviceInfo:
                // A refused change puts the switch back to its old state; an accepted one is
                // posted with event code -2 for mute.
                if (!bean.isContent()) {
                    mMuteSwitch.setToggleOn();
                } else {
                    EventBus.getDefault().post(new EventMsg(-2, "N"));
                }
                cancelWaitDialog();
                break;
            case R.id.mute_y_setDeviceInfo:
                if (!bean.isContent()) {
                    mMuteSwitch.setToggleOff();
                } else {
                    EventBus.getDefault().post(new EventMsg(-2, "Y"));
                }
                cancelWaitDialog();

                break;
            // Restart and restore only report the outcome in a toast; no wait dialog was shown for
            // them.
            case R.id.restart_openDeviceAction:
                if(bean.isContent()){
                    ToastUtils.getInstance().showToast("设备重启成功");
                }else{
                    ToastUtils.getInstance().showToast("设备重启失败");
                }
                break;
            case R.id.restore_openDeviceAction:
                if(bean.isContent()){
                    ToastUtils.getInstance().showToast("设备恢复出厂设置成功");
                }else{
                    ToastUtils.getInstance().showToast("设备恢复出厂设置失败");
                }
                break;
            case R.id.trail_n_setDeviceInfo:
                if (!bean.isContent()) {
                    mTrackSwitch.setToggleOn();
                } else {
                    EventBus.getDefault().post(new EventMsg(-1, "N"));
                }
                cancelWaitDialog();

                break;
            case R.id.trail_setDeviceInfo:
                if(bean.isContent()){
                    // Only now is the pending value committed to trailTime, so the next popup
                    // opens with the accepted frequency.
                    trailTime =returnTimes;
                    mTvTrailTime.setText(trailTime+"分钟");
                    EventBus.getDefault().post(new EventMsg(-4, returnTimes));
                    ToastUtils.getInstance().showToast("设备设置定位频率成功");
                }else{
                    ToastUtils.getInstance().showToast("设备设置定位频率失败");
                }
                break;
            case R.id.trail_y_setDeviceInfo:
                if (!bean.isContent()) {
                    mTrackSwitch.setToggleOff();
                } else {
                    EventBus.getDefault().post(new EventMsg(-1, "Y"));
                }
                cancelWaitDialog();
                break;
            case R.id.wifi_setDeviceInfo:
                if(bean.isContent()){
                    // The label and the wifi field change together, so a later trip to the wifi
                    // screen shows the network that was accepted.
                    mTvWifi.setText(wifiData.getSsid());
                    wifi =wifiData.getSsid();
                    EventBus.getDefault().post(new EventMsg(-3, wifi));
                    ToastUtils.getInstance().showToast("设备设置WIFI成功");
                }else{
                    ToastUtils.getInstance().showToast("设备设置WIFI失败");
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // On a network failure only the four switch requests are rolled back, each to the opposite
        // of the state the user tried to set. The other requests leave the views as they were.
        switch (code) {
            case R.id.mute_n_setDeviceInfo:
                mMuteSwitch.setToggleOn();
                break;
            case R.id.mute_y_setDeviceInfo:
                mMuteSwitch.setToggleOff();
                break;
            case R.id.trail_n_setDeviceInfo:
                mTrackSwitch.setToggleOn();
                break;
            case R.id.trail_y_setDeviceInfo:
                mTrackSwitch.setToggleOff();
                break;
        }
        // The dialog is cancelled for every code, including requests that never showed it.
        cancelWaitDialog();
    }
}
