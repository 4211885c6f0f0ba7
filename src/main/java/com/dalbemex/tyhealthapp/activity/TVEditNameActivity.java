/*
 * Edits a remark name for the TV whose party id arrives in the "tvPartyId" extra. Save sends
 * updateTvRemarkName, and on success the typed name is returned to the caller with RESULT_OK.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class TVEditNameActivity extends BaseActivity implements
        ResponseListener {
    private EditText editTvName;
    private TextView titleRight;

    @Override
    public int setLayout() {
        return R.layout.activity_tv_edit;
    }

    @Override
    public void findView() {
        editTvName = (EditText) findViewById(R.id.editTvName);
        titleRight = (TextView) findViewById(R.id.titleRight);
    }

    @Override
    public void setListener() {
        // Read once here and captured by the save listener.
        final String tvPartyId = getIntent().getStringExtra("tvPartyId");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("保存");

        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an empty field is refused; a name of just spaces is still sent.
                if (TextUtils.isEmpty(editTvName.getText())) {
                    ToastUtils.getInstance().showToast("请输入备注名");
                } else {
                    // Sent with request code 1.
                    HttpRequest.updateTvRemarkName(tvPartyId, editTvName
                            .getText().toString(), TVEditNameActivity.this, 1,
                            this);
                }

            }
        });

    }

    @Override
    public void underCreate() {

    }

    /**
     * The code is not checked. The returned name is read from the field when the reply arrives,
     * not when save was tapped.
     */
    @Override
    public void onSuccess(int code, String result) {
        Log.e("lw", "修改：" + result);
        ToastUtils.getInstance().showToast("修改成功");
        Intent intent = new Intent();
        intent.putExtra("name", editTvName.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * On failure no message is shown and the screen stays open.
     */
    @Override
    public void onFailure(int code, String msg) {

    }

}
