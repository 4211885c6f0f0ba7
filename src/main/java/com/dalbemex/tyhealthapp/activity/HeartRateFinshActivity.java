/*
 * Shows a heart rate result passed in by the caller and lets the user start a new test. The value
 * arrives as the string extra "RATE" and is shown as given; the start button opens
 * HeartRateActivity and closes this screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;

/**
 * 心率测试结果展示界面
 *
 */
public class HeartRateFinshActivity extends BaseActivity{

    Button btnStart;
    TextView txtResult;

    @Override
    public int setLayout() {
        return R.layout.activity_hg_heart_rate_finish;
    }

    @Override
    public void findView() {
        btnStart = (Button) findViewById(R.id.btnStart);
        txtResult = (TextView) findViewById(R.id.txtResult);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.heart_rate_test));
        String health_rate = getIntent().getStringExtra("RATE");
        txtResult.setText(health_rate);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HeartRateFinshActivity.this, HeartRateActivity.class);
                startActivity(intent);
                // Finishing here keeps this result screen from coming back when the user presses
                // Back in the new test.
                finish();
            }
        });
    }
}
