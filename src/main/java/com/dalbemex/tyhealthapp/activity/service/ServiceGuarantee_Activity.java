/*
 * Guarantee screen opened from the baozhang row of the single-service details screen. It shows its
 * layout full screen with the title set in underCreate, and its click, event bus and response
 * callbacks handle no cases, so it only displays what the layout holds.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.view.View;

import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;

import org.greenrobot.eventbus.Subscribe;

public class ServiceGuarantee_Activity extends BaseActivity implements ResponseListener,View.OnClickListener {
    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        return R.layout.activity_serviceguarantee;
    }

    @Override
    public void findView() {

    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        setAppTitle("保障");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()){
        }
    }
    @Override
    public void onSuccess(int tag, String result) {
        switch (tag){
        }
    }
    @Override
    public void onFailure(int tag, String error) {
    }
}
