/*
 * Lets the user pick a wifi network for a device and hands the choice back to the caller.
 * underCreate requests the device's network list and shows the currently set name. onSuccess fills
 * the list. Tapping a row returns that network's ContentBean under the key wifiData with RESULT_OK
 * before finishing.
 */
package com.dalbemex.tyhealthapp.activity.positioner.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.positioner.deviceInfo.DeviceWifiBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.LocalizerWifiSetAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import java.util.List;

public class LocalizerWifiSetActivity extends BaseActivity implements ResponseListener {


    @Bind(R.id.tv_wifi_name)
    TextView mTvWifiName;
    @Bind(R.id.titleLeftText)
    TextView mTitleLeftText;
    @Bind(R.id.lv_wifi_name)
    ListView mLv;
    @Bind(R.id.imgBack)
    ImageView mBack;
    @Bind(R.id.ll_wifi_list)
    LinearLayout llWifiList;
    @Bind(R.id.ll_wifi_now)
    LinearLayout llWifiNow;
    /**
     * Networks from the last list reply; set only in onSuccess, and rows can be tapped only after
     * the adapter built from it is attached.
     */
    private List<DeviceWifiBean.ContentBean> mDatas;
    private LocalizerWifiSetAdapter mAdapter;
    private String mTvName;
    private DeviceWifiBean.ContentBean bean;
    private String deviceId;
    private String wifiName;
    /**
     * Tapped row index, -1 while nothing is chosen.
     */
    private int pos = -1;


    @Override
    public int setLayout() {
        return R.layout.activity_localizer_wifi_set;
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.localizer_wifi_set));
        // The back image is hidden and the left title text is shown as a close button instead.
        mBack.setVisibility(View.GONE);
        mTitleLeftText.setVisibility(View.VISIBLE);
        mTitleLeftText.setText(getString(R.string.close));
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            wifiName = getIntent().getStringExtra("wifiName");
            HttpRequest.getAiqianguaWifiList(deviceId, R.id.AiqianguaWifiList, this, this);
            showWaitDialog();
        }
        // The current-network row appears only for a non-empty name; null or empty hides it.
        if (wifiName != null && !TextUtils.isEmpty(wifiName)) {
            llWifiNow.setVisibility(View.VISIBLE);
            mTvWifiName.setText(wifiName);
        } else {
            llWifiNow.setVisibility(View.GONE);

        }
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index maps straight into mDatas because the adapter was built from that
                // same list.
                pos = position;
                mAdapter.setSelectPosition(position);
                mTvName = mDatas.get(position).getSsid();
                mTvWifiName.setText(mTvName);
                bean = mDatas.get(position);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("wifiData", bean);
                intent.putExtras(bundle);
                // The extra key wifiData and RESULT_OK are what the settings screen's
                // onActivityResult checks before sending the ssid.
                setResult(RESULT_OK,intent);
                finish();

            }
        });
    }


    @OnClick(R.id.titleLeftText)
    public void onClick() {
        // Finishing without setResult returns RESULT_CANCELED, so the caller changes nothing.
        finish();
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.AiqianguaWifiList:
                cancelWaitDialog();
                DeviceWifiBean deviceWifiBean = JSON.parseObject(result, DeviceWifiBean.class);
                mDatas = deviceWifiBean.getContent();
                // A null or empty list hides the list container. Otherwise a new adapter gets the
                // current wifiName, and the selection is reset to -1 so no row starts selected.
                if (mDatas != null && mDatas.size() > 0) {
                    llWifiList.setVisibility(View.VISIBLE);
                    mAdapter = new LocalizerWifiSetAdapter(getApplicationContext(), mDatas, wifiName);
                    pos = -1;
                    mAdapter.setSelectPosition(pos);
                    mLv.setAdapter(mAdapter);
                } else {
                    llWifiList.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // On failure the wait dialog is closed and the list is left as the layout shows it.
        cancelWaitDialog();
    }

}
