package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import com.dalbemex.tyhealthapp.base.BaseActivity;

public class FaceScanActivity extends BaseActivity {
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
