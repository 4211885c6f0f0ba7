package com.dalbemex.tyhealthapp.activity.healthScale;

import com.dalbemex.tyhealthapp.base.BaseActivity;

public class MeasureScaleReportActivity extends BaseActivity {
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
