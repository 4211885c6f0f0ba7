/*
 * Shows a tracker's details passed in the extras and lets the user change the number of its SIM
 * card. Tapping the rlSim row opens a dialog prefilled with the current number. A number that
 * passes MyUtils.isChinaPhoneLegal is kept in newSim and sent with setDeviceInfo. Only when the
 * server answers with status 0 is the new number shown, written back into the intent and posted on
 * EventBus; other answers and network failures show a toast and leave the old number.
 */
package com.dalbemex.tyhealthapp.activity.positioner.others;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.BaseResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * A tracker's details, from the caller's extras: picture ("imgUrl"), IMEI ("imei"), the number of
 * its SIM card ("sim"), model ("xinghao") and software version ("version"). The SIM number can be
 * set: it is saved with setDeviceInfo (type {@link #TYPE_SIM_PHONE}) for "deviceId", then posted
 * as EventBus message UpdataPositionerSimPhone so the tracker's screens dial the new number.
 */
public class DeviceInfo_Activity extends BaseActivity implements ResponseListener {

    /** setDeviceInfo's type for the number of the tracker's SIM card. */
    private static final int TYPE_SIM_PHONE = 6;

    private ImageView ivDevice;
    private TextView tvImei, tvSim, tvModel, tvVersion;
    private View rlSim;
    /**
     * The tracker whose SIM number is saved, read from the extras in underCreate.
     */
    private String deviceId;
    /** The number being saved, shown once the server accepts it. */
    private String newSim;

    @Override
    public int setLayout() {
        return R.layout.activity_device_info;
    }

    @Override
    public void findView() {
        ivDevice = (ImageView) findViewById(R.id.ivDevice);
        tvImei = (TextView) findViewById(R.id.tvImei);
        tvSim = (TextView) findViewById(R.id.tvSim);
        tvModel = (TextView) findViewById(R.id.tvModel);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        rlSim = findViewById(R.id.rlSim);
    }

    @Override
    public void setListener() {
        rlSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimDialog();
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.device_info_title));
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        BitmapUtil.displayImage(intent.getStringExtra("imgUrl"), ivDevice, 4);
        tvImei.setText(intent.getStringExtra("imei"));
        String sim = intent.getStringExtra("sim");
        // An empty or missing number shows the unset text instead of a blank row.
        tvSim.setText(TextUtils.isEmpty(sim) ? getString(R.string.device_info_sim_unset) : sim);
        tvModel.setText(intent.getStringExtra("xinghao"));
        tvVersion.setText(intent.getStringExtra("version"));
    }

    private void showSimDialog() {
        final EditText etSim = new EditText(this);
        etSim.setInputType(InputType.TYPE_CLASS_PHONE);
        etSim.setHint(R.string.device_info_sim_hint);
        // The prefill comes from the intent's "sim" extra, which onSuccess overwrites, so
        // reopening the dialog after a save shows the saved number; the cursor is put at its end.
        String sim = getIntent().getStringExtra("sim");
        if (!TextUtils.isEmpty(sim)) {
            etSim.setText(sim);
            etSim.setSelection(sim.length());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_info_sim)
                .setView(etSim)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number is trimmed and then checked. A rejected one shows a hint and
                        // sends nothing, and the dialog still closes, since AlertDialog's buttons
                        // dismiss it.
                        String phone = etSim.getText().toString().trim();
                        if (!MyUtils.isChinaPhoneLegal(phone)) {
                            ToastUtils.getInstance().showToast(getString(R.string.please_input_your_correct_phone_num));
                            return;
                        }
                        // Kept here because onSuccess shows and posts this number once the server
                        // accepts it.
                        newSim = phone;
                        showWaitDialog();
                        HttpRequest.setDeviceInfo(deviceId, phone, TYPE_SIM_PHONE, R.id.phone_setDeviceInfo,
                                DeviceInfo_Activity.this, DeviceInfo_Activity.this);
                    }
                })
                .show();
    }

    @Override
    public void onSuccess(int code, String result) {
        if (code == R.id.phone_setDeviceInfo) {
            cancelWaitDialog();
            BaseResponse response = JSON.parseObject(result, BaseResponse.class);
            // Status 0 counts as accepted. A null response or any other status shows the server's
            // message, or a generic error when there is none.
            if (response != null && response.getStatusCode() == 0) {
                tvSim.setText(newSim);
                getIntent().putExtra("sim", newSim);
                // Posts the saved number with code UpdataPositionerSimPhone for any subscriber.
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataPositionerSimPhone, newSim));
                ToastUtils.getInstance().showToast(getString(R.string.modify_success));
            } else {
                ToastUtils.getInstance().showToast(response != null && !TextUtils.isEmpty(response.getMessage())
                        ? response.getMessage() : getString(R.string.all_tips_unknown_error));
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only this screen's request is handled: the dialog closes and a network hint is shown,
        // leaving the old number in place.
        if (code == R.id.phone_setDeviceInfo) {
            cancelWaitDialog();
            ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
        }
    }
}
