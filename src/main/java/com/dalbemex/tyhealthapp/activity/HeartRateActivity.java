package com.dalbemex.tyhealthapp.activity;

import com.dalbemex.tyhealthapp.base.BaseActivity;

public class HeartRateActivity extends BaseActivity {
    @Override
    public int setLayout() {
        return 0;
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
