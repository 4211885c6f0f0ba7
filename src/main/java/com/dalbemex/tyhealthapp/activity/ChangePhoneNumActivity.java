/*
 * Lets the signed-in user move the account to a new phone number in two steps: request an SMS
 * code, then submit the number together with that code. Tapping the code button checks the input,
 * starts a countdown driven by a TimeThread that posts to the handler, and asks the server whether
 * the number is already registered. Only a free number triggers the SMS and sets isGetValidae. The
 * title-bar action then sends the update. On success the stored user loses its token and password,
 * takes the new number, and the user is sent to the login screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.ChangePhoneEntity;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.response.CheckExistResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.TimeThread;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneNumActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private EditText etCode, etNewNumber;
    private Button btnGetCode;
    private TextView titleRight;

    /**
     * Set only after the server reports the new number as unregistered and the SMS request is
     * issued; the completion action refuses to submit while it is false.
     */
    private boolean isGetValidae = false;

    private TimeThread timeThread = null;
    /**
     * Seconds left on the resend countdown; reset to 60 when it runs out so the next request
     * starts again from 60.
     */
    private int surplusSecond = 60;

    /**
     * Each message delivered here counts down one step and relabels the button. When the count
     * reaches zero or below, it stops the TimeThread and restores the clickable "get code" state.
     * Example: after a tap the button shows "60(s)", and the first message turns it into "59(s)".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            surplusSecond--;
            if (surplusSecond <= 0) {
                timeThread.setIsRunning(false);
                btnGetCode.setText(R.string.get_validate_code);
                btnGetCode.setClickable(true);
                btnGetCode.setSelected(false);
                surplusSecond = 60;
            } else {
                btnGetCode.setText(String.valueOf(surplusSecond) + "(s)");
            }
        }
    };


    @Override
    public int setLayout() {
        return R.layout.activity_change_phone_num;
    }

    @Override
    public void findView() {
        etNewNumber = (EditText) findViewById(R.id.etNewNumber);
        etCode = (EditText) findViewById(R.id.etCode);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        titleRight = (TextView) findViewById(R.id.titleRight);
        titleRight.setText(getString(R.string.complete));
        titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        btnGetCode.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.change_phone_num));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetCode:
                if (TextUtils.isEmpty(etNewNumber.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_your_new_phone_num));
                    return;
                }
                // Rejects the number already stored on the current user, so a change always
                // targets a different number.
                if (CWGlobal.instance().getUser().MOBILE.equals(etNewNumber.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_different_num));
                    return;
                }
                if (!MyUtils.getInstance().isMobileNO(etNewNumber.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.phone_is_not_legitimate));
                    etNewNumber.requestFocus();
                    return;
                }
                // The button is locked and marked selected before any network call, so repeated
                // taps cannot start a second TimeThread while the countdown runs.
                btnGetCode.setText(String.valueOf(surplusSecond) + "(s)");
                btnGetCode.setClickable(false);
                btnGetCode.setSelected(true);
                timeThread = new TimeThread(handler);
                timeThread.start();
                // Request code 1 sends the existence check's reply to the first case of onSuccess.
                HttpRequest.CheckAccountExits(etNewNumber.getText().toString().trim(), 1, this, this);
                break;
            case R.id.titleRight:
                if (TextUtils.isEmpty(etNewNumber.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_your_new_phone_num));
                    return;
                }
                if (!MyUtils.getInstance().isMobileNO(etNewNumber.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.phone_is_not_legitimate));
                    etNewNumber.requestFocus();
                    return;
                }
                // Both the server-side check and a typed code are required; the typed code itself
                // is not checked here, only passed to the server.
                if (!isGetValidae || TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.get_validate_first));
                    return;
                }
                // 调用更改接口
                ChangePhoneEntity entity = new ChangePhoneEntity();
                entity.setConctacPhone(etNewNumber.getText().toString().trim());
                entity.setSmsCode(etCode.getText().toString().trim());
                // The entity is sent as JSON; the request id brings the reply back to the update
                // case in onSuccess.
                HttpRequest.newUpdate(JSON.toJSONString(entity), R.id.req_code_update_info, this, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case 1:
                // A true content flag means the number already belongs to an account. Setting
                // surplusSecond to 0 makes the next handler message drop it to -1, which ends the
                // countdown at once and re-enables the button.
                CheckExistResponse response = JSON.parseObject(result, CheckExistResponse.class);
                if (response.isContent()) {
                    surplusSecond = 0;
                    etNewNumber.requestFocus();
                    ToastUtils.getInstance().showToast(getString(R.string.account_already_exist));
                } else {
                    isGetValidae = true;
                    // The SMS uses type 8 and its own request id, whose reply only shows a "code
                    // sent" toast.
                    HttpRequest.sendSms(etNewNumber.getText().toString().trim(), 8, R.id.req_code_send_sms, this, this);
                }
                break;
            case R.id.req_code_send_sms:
                ToastUtils.getInstance().showToast(getString(R.string.validate_have_sent));
                break;
            case R.id.req_code_update_info:
                ToastUtils.getInstance().showToast(getString(R.string.change_phone_num_success));
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateUserInfo);
                // EventBus subscribers are told the user info changed before this screen closes.
                EventBus.getDefault().post(msg);
                // The logout reply carries an id that no case here handles, so its result has no
                // effect on this screen.
                HttpRequest.Logout(R.id.req_code_find_pwd, this, this);
                Intent intent = new Intent(this, NewLoginActivity.class);
                startActivity(intent);
                // The cached user keeps its other fields but drops token and password and takes
                // the new number, so no stored session remains for the old number.
                SYS_USER user = CWGlobal.instance().getUser();
                user.TOKEN = "";
                user.setUserPwd("");
                user.MOBILE = etNewNumber.getText().toString().trim();
                CWGlobal.instance().setUser(user);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    /**
     * Stops the countdown thread and drops pending messages, so the handler no longer touches the
     * button once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (timeThread != null) {
            timeThread.setIsRunning(false);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
