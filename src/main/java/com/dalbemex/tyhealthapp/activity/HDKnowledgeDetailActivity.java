/*
 * Shows one disease encyclopedia entry, identified by the "id" intent extra. The entry is fetched
 * with request code 1, and the reply replaces the generic title with the entry's own title and
 * fills the text view with its body.
 */
package com.dalbemex.tyhealthapp.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.HD_KnowledgeDetail_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

public class HDKnowledgeDetailActivity extends BaseActivity implements ResponseListener {

    TextView tvContent;

    @Override
    public int setLayout() {
        return R.layout.activity_hd_knowledge_detail;
    }

    @Override
    public void findView() {
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

        String id = getIntent().getStringExtra("id");

        setAppTitle(getString(R.string.diseases_encyclopedia));

        showWaitDialog();
        // The request code is 1, which is the only code onSuccess handles.
        HttpRequest.pediaDetail(id, 1, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        switch (code) {
            case 1:
                HD_KnowledgeDetail_Response response = JSON.parseObject(result, HD_KnowledgeDetail_Response.class);
                setAppTitle(response.getContent().getTitle());
                tvContent.setText(response.getContent().getBody());
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // On failure the dialog is closed and the content stays empty, with no message to the
        // user.
        cancelWaitDialog();
    }
}
