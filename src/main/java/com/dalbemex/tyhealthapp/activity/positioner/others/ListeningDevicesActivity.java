/*
 * Lists a tracker's recordings of its surroundings and asks the device for a new one. underCreate
 * loads the list with deviceEnvVoiceList. The round button sends openDeviceAction "monitor", and a
 * true answer loads the list again, so the new recording shows up once it is made. The adapter
 * does the playing and is told to stop in onPause.
 */
package com.dalbemex.tyhealthapp.activity.positioner.others;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.positioner.DeviceEnvVoiceBean;
import com.dalbemex.base.model.positioner.deviceInfo.SetDeviceInfoResultBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ListeningDevicesAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ListeningRoundView;

import java.util.List;

/**
 * Listening to a tracker's surroundings: the recordings the device made are listed and play when
 * tapped; the round button asks the device to record its surroundings now.
 */
public class ListeningDevicesActivity extends BaseActivity implements ResponseListener {

    private ListeningRoundView listenButton;
    private RecyclerView recyclerView;
    private LinearLayout llNoData;
    private ListeningDevicesAdapter adapter;
    private String deviceId;

    @Override
    public int setLayout() {
        return R.layout.activity_listening_devices;
    }

    @Override
    public void findView() {
        listenButton = (ListeningRoundView) findViewById(R.id.listening_round);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    @Override
    public void setListener() {
        listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog();
                // The wait dialog stays up until the device action answers or fails; onSuccess and
                // onFailure both close it.
                HttpRequest.openDeviceAction(deviceId, "monitor", R.id.monitor_openDeviceAction, ListeningDevicesActivity.this,
                        ListeningDevicesActivity.this);
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.listening_title));
        deviceId = getIntent().getStringExtra("deviceId");
        adapter = new ListeningDevicesAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        HttpRequest.deviceEnvVoiceList(deviceId, R.id.req_code_env_voice_list, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        // Every answer closes the dialog, even the list, which underCreate asks for without one.
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_env_voice_list:
                List<DeviceEnvVoiceBean.ContentBean> voices = JSON.parseObject(result, DeviceEnvVoiceBean.class).getContent();
                // A null or empty list shows the no-data view in place of the list; otherwise the
                // list shows and the no-data view is hidden.
                adapter.refresh(voices);
                boolean none = voices == null || voices.isEmpty();
                llNoData.setVisibility(none ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(none ? View.GONE : View.VISIBLE);
                break;
            case R.id.monitor_openDeviceAction:
                // Only a true content means the device took the command: a toast says so and the
                // list is asked for again. False shows a failure toast and leaves the list as it
                // is.
                if (JSON.parseObject(result, SetDeviceInfoResultBean.class).isContent()) {
                    ToastUtils.getInstance().showToast(getString(R.string.listening_recorded));
                    HttpRequest.deviceEnvVoiceList(deviceId, R.id.req_code_env_voice_list, this, this);
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.listening_failed));
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failed request only closes the dialog; the list stays as it was.
        cancelWaitDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any recording still playing when the screen leaves the foreground.
        adapter.stopPlayRecord();
    }
}
