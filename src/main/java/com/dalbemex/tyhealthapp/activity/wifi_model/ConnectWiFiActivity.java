/*
 * Screen for connecting to WiFi. setLayout requests full screen and supplies the layout id; the
 * network callbacks and other setup hooks do nothing.
 */
package com.dalbemex.tyhealthapp.activity.wifi_model;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;

/**
 * 连接WiFi
 */

public class ConnectWiFiActivity extends BaseActivity implements ResponseListener{
    @Override
    public void onSuccess(int requestCode, String result) {

    }

    @Override
    public void onFailure(int requestCode, String msg) {

    }

    @Override
    public int setLayout() {
        // Calling fullScreen from setLayout means the window change runs whenever the layout id is
        // requested.
        MyUtils.fullScreen(this);
        return R.layout.acitivty_connectwifi;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {

    }


}
