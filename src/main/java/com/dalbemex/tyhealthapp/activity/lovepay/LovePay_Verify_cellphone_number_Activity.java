/*
 * Confirms the logged-in user's mobile number with an SMS code and then opens LovePayMianActivity.
 * The number is shown in findView. A tap on the send button starts a 60-second TimeThread
 * countdown through handler, which re-enables the button at zero, and calls
 * HttpRequest.sendSmsValidateCode. The next button sends the typed code to
 * HttpRequest.reValidateMobile. onSuccess tells the two replies apart by the request ids passed
 * with them and shows a toast for each outcome. No wait dialog is used, and onFailure does
 * nothing, so a failed request leaves the screen unchanged. onDestroy stops the countdown and
 * drops queued ticks.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.TimeThread;
import com.dalbemex.tyhealthapp.util.ToastUtils;

/**
 * 爱吃p验证
 */

public class LovePay_Verify_cellphone_number_Activity extends BaseActivity implements View.OnClickListener, ResponseListener {
    Button cellphone_num_Get_the_verifyingcode;
    Button cellphone_numcation_next;
    ImageView back;
    EditText cellphone_num_input_verifyingcode;
    TextView cellphone_numberv_number;


    //倒计时相关
    private TimeThread timeThread = null;
    /**
     * Seconds left before a new code may be requested. handler lowers it and resets it to 60 when
     * the countdown ends.
     */
    private int surplusSecond = 60;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // One TimeThread message is one tick. From 60, the first tick shows 59(s), and the 60th
        // tick brings it to 0, which stops the thread and restores the button's label, colour and
        // clickability.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            surplusSecond--;
            if (surplusSecond == 0) {
                timeThread.setIsRunning(false);
                cellphone_num_Get_the_verifyingcode.setText(R.string.get_validate_code);
                cellphone_num_Get_the_verifyingcode.setSelected(false); //圆角变色
                cellphone_num_Get_the_verifyingcode.setClickable(true);
                surplusSecond = 60;
            } else {
                cellphone_num_Get_the_verifyingcode.setText(String.valueOf(surplusSecond) + "(s)");
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_aipay_check_phonenumber;
    }

    @Override
    public void findView() {
        back = (ImageView) findViewById(R.id.cellphone_number_imgBack);
        cellphone_numcation_next = (Button) findViewById(R.id.cellphone_numcation_next);
        cellphone_num_Get_the_verifyingcode = (Button) findViewById(R.id.cellphone_num_Get_the_verifyingcode);
        cellphone_num_input_verifyingcode = (EditText) findViewById(R.id.cellphone_num_input_verifyingcode);
        cellphone_numberv_number = (TextView) findViewById(R.id.cellphone_numberv_number);
        // The mobile is read from CWGlobal here in findView, not in underCreate, so it is set
        // while the views are first looked up.
        cellphone_numberv_number.setText(CWGlobal.instance().getUser().MOBILE);
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        cellphone_num_Get_the_verifyingcode.setOnClickListener(this);
        cellphone_numcation_next.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cellphone_number_imgBack:
                finish();
                break;
            case R.id.cellphone_num_Get_the_verifyingcode:
                cellphone_num_Get_the_verifyingcode.setText(String.valueOf(surplusSecond) + "(s)");
                // The button stays unclickable until the countdown ends, so only one TimeThread
                // feeds the handler at a time.
                cellphone_num_Get_the_verifyingcode.setClickable(false);
                cellphone_num_Get_the_verifyingcode.setSelected(true);

                timeThread = new TimeThread(handler);
                timeThread.start();

                // 获取验证码
                HttpRequest.sendSmsValidateCode(CWGlobal.instance().getUser().MOBILE, R.id.req_code_req_code_check_mas, this, this);

                break;
            case R.id.cellphone_numcation_next:
                // An empty field gets a toast and no request.
                if (TextUtils.isEmpty(cellphone_num_input_verifyingcode.getText())) {
                    ToastUtils.getInstance().showToast("请填写验证码");
                    return;
                }

                // Only the typed code is sent; the reply arrives under
                // R.id.req_code_req_code_check_mastwo.
                HttpRequest.reValidateMobile(cellphone_num_input_verifyingcode.getText() + "",
                        R.id.req_code_req_code_check_mastwo, this, this);
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_req_code_check_mas:
                JSONObject jsonObject = JSON.parseObject(result);
                // Adding "" turns a boolean, a string or a missing value into text, so only the
                // text true counts as sent and anything else gives the failure toast.
                if ("true".equals("" + jsonObject.get("content"))) {
                    ToastUtils.getInstance().showToast(this.getString(R.string.validate_have_sent));
                } else {
                    ToastUtils.getInstance().showToast("验证码发送失败");
                }
                break;
            case R.id.req_code_req_code_check_mastwo:
                Log.e("adadas", result);
                JSONObject checkResponse = JSON.parseObject(result);
                // This reply is judged by its successStatusCode field, not by content as the send
                // reply is; only the text true opens the main screen and closes this one.
                if ("true".equals("" + checkResponse.get("successStatusCode"))) {
                    ToastUtils.getInstance().showToast("验证成功");
                    startActivity(new Intent(LovePay_Verify_cellphone_number_Activity.this, LovePayMianActivity.class));
                    finish();
                } else {
                    ToastUtils.getInstance().showToast("验证失败");
                }
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    protected void onDestroy() {
        // timeThread is null if no code was ever requested.
        if (timeThread != null) {
            timeThread.setIsRunning(false);
        }
        // Clearing queued ticks keeps them from updating the button after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
