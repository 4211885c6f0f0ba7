/*
 * Writes the passed height with a "cm" suffix, then asks getHealthBodyDataVO for the body data of
 * the person stored under "attentionPartyId" and fills the list from the reply's scale list.
 */
package com.dalbemex.tyhealthapp.activity.healthScale;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.GetHealthBodyDataVOResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ScaleReportAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

/**
 * The report of the latest weighing: the height passed as "height" and each body-composition value
 * of the person chosen on the health tab ("attentionPartyId"), whom the scale weighed.
 */
public class MeasureScaleReportActivity extends BaseActivity implements ResponseListener {
    private ListView lvReport;
    private TextView tvHeight;
    private ScaleReportAdapter adapter;

    @Override
    public int setLayout() {
        return R.layout.activity_scale_report;
    }

    @Override
    public void findView() {
        lvReport = (ListView) findViewById(R.id.lvReport);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.scale_report));
        adapter = new ScaleReportAdapter(this);
        lvReport.setAdapter(adapter);
        // The height extra is shown as given; no conversion or formatting is applied.
        tvHeight.setText(getIntent().getStringExtra("height") + "cm");
        String partyId = SharedPreUtil.getInstance().getData("attentionPartyId");
        // This is the only request, so onSuccess does not check the request code.
        HttpRequest.getHealthBodyDataVO(partyId, this, R.id.req_code_first, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        GetHealthBodyDataVOResponse response = JSON.parseObject(result, GetHealthBodyDataVOResponse.class);
        // With no content or no scale list the adapter is not refreshed and the list stays as it
        // was.
        if (response.getContent() != null && response.getContent().getHealthBodyScaleList() != null) {
            adapter.refresh(response.getContent().getHealthBodyScaleList());
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
