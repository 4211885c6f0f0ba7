/*
 * Sends a free-text service requirement to the server and, on success, thanks the user with a
 * toast and closes. The text field and submit button are bound through afinal ViewInject
 * annotations rather than findViewById, so findView has nothing to do.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import net.tsz.afinal.annotation.view.ViewInject;

public class ServiceDemandActivity extends BaseActivity implements ResponseListener {


    @ViewInject(id = R.id.etContent)
    EditText etContent;

    @ViewInject(id = R.id.tvSubmit)
    TextView tvSubmit;

    @Override
    public int setLayout() {
        return R.layout.activity_service_demand;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text that is empty after trimming puts an inline error on the field, and nothing
                // is sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    etContent.requestFocus();
                    etContent.setError("请输入您的服务需求，我们会尽快予以处理");
                } else {
                    // The wait dialog opened here is closed in both onSuccess and onFailure. The
                    // trimmed text is sent, matching what was checked.
                    showWaitDialog();
                    HttpRequest.addServiceRequirement(etContent.getText().toString().trim(), 1, ServiceDemandActivity.this, ServiceDemandActivity.this);
                }
            }
        });

    }

    @Override
    public void underCreate() {

        setTheme(R.style.AppThemeBaby);
        setAppTitle("服务需求");
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        ToastUtils.getInstance().showToast("感谢您提供的服务需求");
        finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure only closes the dialog. The typed text stays in place, so the user can submit
        // again.
        cancelWaitDialog();
    }
}
