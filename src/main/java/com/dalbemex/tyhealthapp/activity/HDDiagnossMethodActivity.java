/*
 * Shows the detail of one treatment or checkup, fetched by the "id" extra with request code 1.
 * When the reply arrives, onSuccess sets the name and then the detail fields. A type of "checkup"
 * hides lyPanel and fills only the first field with the effects text. Any other type shows the
 * panel and fills all seven fields from the matching detail getters.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.HD_DiagnossMethod_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

public class HDDiagnossMethodActivity extends BaseActivity implements ResponseListener {
    TextView tvMethodName;
    TextView tvField1;
    TextView tvField2;
    TextView tvField3;
    TextView tvField4;
    TextView tvField5;
    TextView tvField6;
    TextView tvField7;
    /**
     * Hidden for checkup items and shown for all other types.
     */
    LinearLayout lyPanel;

    @Override
    public int setLayout() {
        return R.layout.activity_hd_diagnoss_method;
    }

    @Override
    public void findView() {
        tvMethodName = (TextView) findViewById(R.id.tvMethodName);
        tvField1 = (TextView) findViewById(R.id.tvField1);
        tvField2 = (TextView) findViewById(R.id.tvField2);
        tvField3 = (TextView) findViewById(R.id.tvField3);
        tvField4 = (TextView) findViewById(R.id.tvField4);
        tvField5 = (TextView) findViewById(R.id.tvField5);
        tvField6 = (TextView) findViewById(R.id.tvField6);
        tvField7 = (TextView) findViewById(R.id.tvField7);
        lyPanel = (LinearLayout) findViewById(R.id.lyPanel);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.therapeutic_method));
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        showWaitDialog();
        // The wait dialog stays up until onSuccess or onFailure closes it. Request code 1 sends
        // the reply to the single case in onSuccess.
        HttpRequest.treatDetail(id, 1, this, this);

    }

    @Override
    public void onSuccess(int requestCode, String data) {
        cancelWaitDialog();
        switch (requestCode) {
            case 1:
                // fastjson parses the reply JSON into the treatment response model.
                HD_DiagnossMethod_Response diagnossMethod_response = JSON.parseObject(data, HD_DiagnossMethod_Response.class);
                //治疗方法名称
                tvMethodName.setText(diagnossMethod_response.getContent().getName());
                //检查项不需要显示治疗成效以外的东西
                if (diagnossMethod_response.getContent().getType().equals("checkup")) {
                    lyPanel.setVisibility(View.GONE);
                    tvField1.setText(diagnossMethod_response.getContent().getDetailEffects());
                } else {
                    // Visibility is set in both branches, so the panel state always follows the
                    // type in the latest reply.
                    lyPanel.setVisibility(View.VISIBLE);
                    tvField1.setText(diagnossMethod_response.getContent().getDetailEffects());
                    tvField2.setText(diagnossMethod_response.getContent().getDetailChemicals());
                    tvField3.setText(diagnossMethod_response.getContent().getDetailPharmacology());
                    tvField4.setText(diagnossMethod_response.getContent().getDetailInteraction());
                    tvField5.setText(diagnossMethod_response.getContent().getDetailSideEffect());
                    tvField6.setText(diagnossMethod_response.getContent().getDetailContrindiction());
                    tvField7.setText(diagnossMethod_response.getContent().getDetailPrecautions());
                }

                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        // A failed request only closes the dialog and leaves every field as the layout defines it.
        cancelWaitDialog();
    }
}
