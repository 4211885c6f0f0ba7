/*
 * Edits either the user's height or weight, chosen by the "type" extra, and saves it to the
 * server. underCreate sets title, hint and unit, prefills the value passed in, and records the
 * mode in mIsHeight. Tapping Save in the title bar validates the text, sends a HeightEntity or
 * WeightEntity as JSON through HttpRequest.newUpdate, and shows a wait dialog. On success it posts
 * UpdateUserInfo on EventBus, returns the entered text to the caller with RESULT_OK and closes.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.HeightEntity;
import com.dalbemex.base.model.WeightEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.RexCheckUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class HeightAndWeightActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private EditText etInput;
    private TextView tvUnit;
    private TextView titleRight;
    /**
     * True for height mode, false for weight; stays false when "type" is neither, so Save then
     * follows the weight path.
     */
    private boolean mIsHeight;

    @Override
    public int setLayout() {
        return R.layout.activity_height_weight;
    }

    @Override
    public void findView() {
        etInput = (EditText) findViewById(R.id.etInput);
        titleRight = (TextView) findViewById(R.id.titleRight);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(R.string.save);
    }

    @Override
    public void setListener() {
        titleRight.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        Intent intent = getIntent();
        if ("height".equals(intent.getStringExtra("type"))) {
            setAppTitle(getString(R.string.change_height));
            etInput.setHint(getString(R.string.please_input_your_height));
            tvUnit.setText("cm");
            // A missing value or "0.0" leaves the field empty so the hint shows; otherwise the
            // caret is placed after the prefilled text.
            if (intent != null && intent.getStringExtra("height") != null && !"0.0".equals(intent.getStringExtra("height"))) {
                etInput.setText(intent.getStringExtra("height"));
                etInput.setSelection(intent.getStringExtra("height").toString().length());
            }
            mIsHeight = true;
        } else if ("weight".equals(intent.getStringExtra("type"))) {
            setAppTitle(getString(R.string.change_weight));
            etInput.setHint(getString(R.string.please_input_your_weight));
            tvUnit.setText("kg");
            // Weight is prefilled unless the extra equals "0.0", in which case the hint shows.
            if (!"0.0".equals(intent.getStringExtra("weight"))) {
                etInput.setText(intent.getStringExtra("weight"));
                etInput.setSelection(intent.getStringExtra("weight").toString().length());
            }
            mIsHeight = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRight:
                // Blank or whitespace-only input does nothing: no request and no toast.
                if (!TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    if (mIsHeight) {
                        // Height text goes through the same RexCheckUtil.rexCheckWeight format
                        // check as weight; if that check accepts it, a value such as 320 is then
                        // rejected because 320 > 300.
                        if (RexCheckUtil.rexCheckWeight(etInput.getText().toString().trim())) {
                            if (Double.parseDouble(etInput.getText().toString().trim()) > 300d) {
                                ToastUtils.getInstance().showToast(getString(R.string.please_input_right_height));
                            } else {
                                HeightEntity heightEntity = new HeightEntity();
                                heightEntity.setHeight(Double.parseDouble(etInput.getText().toString().trim()));
                                // Both modes send with request code R.id.req_code_update_zodiac,
                                // which is the only code onSuccess handles.
                                HttpRequest.newUpdate(JSON.toJSONString(heightEntity), R.id.req_code_update_zodiac, this, this);
                                // The dialog is shown after the request call returns; onSuccess
                                // and onFailure each close it.
                                showWaitDialog();
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getString(R.string.please_input_right_height));
                        }
                    } else {
                        if (RexCheckUtil.rexCheckWeight(etInput.getText().toString().trim())) {
                            // The limit is inclusive: 700 is sent, while 700.5 gets the weight
                            // error toast.
                            if (Double.parseDouble(etInput.getText().toString().trim()) > 700d) {
                                ToastUtils.getInstance().showToast(getString(R.string.please_input_right_weight));
                            } else {
                                WeightEntity weightEntity = new WeightEntity();
                                weightEntity.setWeight(Double.parseDouble(etInput.getText().toString().trim()));
                                HttpRequest.newUpdate(JSON.toJSONString(weightEntity), R.id.req_code_update_zodiac, this, this);
                                showWaitDialog();
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getString(R.string.please_input_right_weight));
                        }
                    }
                }
                break;
        }
    }


    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            case R.id.req_code_update_zodiac:
                cancelWaitDialog();
                // 修改成功后通知刷新数据
                EventMsg eventMsg = new EventMsg();
                // Message code UpdateUserInfo is posted so that other screens reload the changed
                // data.
                eventMsg.setMsgCode(EventBusCode.UpdateUserInfo);
                EventBus.getDefault().post(eventMsg);

                Intent intent = new Intent();
                // The trimmed input is returned under the key "height" in both modes, so callers
                // read a weight from that key too.
                intent.putExtra("height", etInput.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String result) {
        // A failed save only closes the dialog; the screen stays open with the entered text so the
        // user can try again.
        cancelWaitDialog();
    }
}
