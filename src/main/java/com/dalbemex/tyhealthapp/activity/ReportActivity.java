/*
 * Lets the user report a family show entry by choosing a reason from a server-supplied list.
 * underCreate reads partyId from the intent, and only when it is present does it read familyShowId
 * and request the reason types with request code 1. onSuccess fills the adapter from that reply. A
 * row tap stores selectPos, and the last row is treated as the free-text "other" reason, which
 * shows etOther. Confirm checks the choice, sends the complaint with request code 2, and on
 * success shows a thank-you toast and closes.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.ReportResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ReportAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

/**
 * 举报页面
 */
public class ReportActivity extends BaseActivity implements ResponseListener, AdapterView.OnItemClickListener {
    ListView lvReport;
    Button btnConfirm;
    ReportAdapter adapter;
    /**
     * Index of the chosen reason row. -1 means nothing is chosen yet, and confirm refuses to send
     * while it stays -1.
     */
    int selectPos = -1;

    EditText etOther;
    String partyId;
    String familyShowId;

    @Override
    public int setLayout() {
        return R.layout.avtivity_report;
    }

    @Override
    public void findView() {
        lvReport = (ListView) findViewById(R.id.lvReport);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        etOther = (EditText) findViewById(R.id.etOther);
    }

    @Override
    public void setListener() {
        adapter = new ReportAdapter(this);
        lvReport.setAdapter(adapter);
        lvReport.setOnItemClickListener(this);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPos == -1) {
                    ToastUtils.getInstance().showToast("请选择举报类型");
                    return;
                }
                // The last row needs typed text. Any other row clears etOther so a reason typed
                // earlier is not sent with a different type, and the request then gets an empty
                // string.
                if (selectPos == adapter.getCount() - 1) {
                    if (TextUtils.isEmpty(etOther.getText())) {
                        ToastUtils.getInstance().showToast("请输入其他举报理由");
                        return;
                    }
                } else {
                    etOther.setText(null);
                }
                // 上传举报
                HttpRequest.complain(partyId, adapter.getItem(selectPos).getEnumId(), familyShowId, etOther.getText().toString(), 2, ReportActivity.this, ReportActivity.this);
            }
        });
    }

    @Override
    public void underCreate() {
        // The theme is fixed here rather than following the isAged flag.
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.report));

        partyId = getIntent().getStringExtra("partyId");
        // Without a partyId no reason list is requested.
        if (partyId != null) {
            familyShowId = getIntent().getStringExtra("familyShowId");
            HttpRequest.complainTypes(1, this, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        // The request code tells the two calls apart: 1 is the reason list and 2 is the submitted
        // complaint.
        switch (requestCode) {
            case 1:
                ReportResponse response = JSON.parseObject(result, ReportResponse.class);
                adapter.refresh(response.getContent());
                break;
            case 2:
                ToastUtils.getInstance().showToast("感谢您的举报，我们会尽快核实处理");
                finish();
                break;
        }
    }

    /**
     * Failures of either request are ignored, so the screen stays as it was.
     */
    @Override
    public void onFailure(int requestCode, String msg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectPos = position;
        adapter.setCheckPosition(position);
        // The last position is the "other" row; the text box is shown only while it is selected
        // and is removed from layout (GONE) otherwise.
        if (position == adapter.getCount() - 1) {
            etOther.setVisibility(View.VISIBLE);
        } else {
            etOther.setVisibility(View.GONE);
        }
    }
}
