/*
 * Lets the user set a six-digit payment password for the love-pay feature. The two entries are
 * checked in order for emptiness, length and equality. When they pass, one request is sent with
 * the code taken from the launching intent. The request uses code 83, and onSuccess matches that
 * code to read the reply. A true successStatusCode closes this screen and opens
 * LovePayMianActivity; any other value only shows a failure toast.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class LovePay_SettingPassWord_Activity extends BaseActivity implements View.OnClickListener, ResponseListener {
    EditText LovePay_Setting_input_pass;
    EditText LovePay_Setting_input_passagin;
    ImageView aipaySettingPassWord_imgBack; //返回
    Button aipaysetting_save;  //保存
    /**
     * Code read from the launching intent's "magcode" extra in underCreate and sent with the
     * password; it stays null if the extra is absent.
     */
    String Msgcode;

    @Override
    public int setLayout() {
        return R.layout.activity_aipay_settingpassword;
    }

    @Override
    public void findView() {
        LovePay_Setting_input_pass = (EditText) findViewById(R.id.LovePay_Setting_input_pass);
        LovePay_Setting_input_passagin = (EditText) findViewById(R.id.LovePay_Setting_input_passagin);
        aipaySettingPassWord_imgBack = (ImageView) findViewById(R.id.aipaySettingPassWord_imgBack);
        aipaysetting_save = (Button) findViewById(R.id.aipaysetting_save);
    }

    @Override
    public void setListener() {
        aipaysetting_save.setOnClickListener(this);
        aipaySettingPassWord_imgBack.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        Msgcode = getIntent().getStringExtra("magcode");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aipaysetting_save:  //保存

                // The checks run in order and stop at the first one that fails, so one tap shows
                // at most one toast, and the request is sent only when none fail.
                if (TextUtils.isEmpty(LovePay_Setting_input_pass.getText())) {
                    ToastUtils.getInstance().showToast("请输入支付密码");
                } else if (TextUtils.isEmpty(LovePay_Setting_input_passagin.getText())) {
                    ToastUtils.getInstance().showToast("请确认支付密码");
                } else
                    if (LovePay_Setting_input_pass.getText().toString().length() != 6
                            && LovePay_Setting_input_passagin.getText().toString().length() != 6) {
                        ToastUtils.getInstance().showToast("密码必须为六位数字");
                    } else if (!LovePay_Setting_input_pass.getText().toString().equals(LovePay_Setting_input_passagin.getText().toString())) {
                        ToastUtils.getInstance().showToast("密码不一致");
                    } else {
                        // Reached only when both texts are equal, so sending the confirm field
                        // sends the same password; 83 is the request code that onSuccess switches
                        // on.
                        HttpRequest.openLovingPayAndSetPayPassword(LovePay_Setting_input_passagin.getText().toString(), Msgcode, 83, this, this);
                    }
                break;
            case R.id.aipaySettingPassWord_imgBack:  //返回
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case 83: //设置支付密码
                Log.e("fhfhfhfh",result);
                JSONObject jsonObject=JSON.parseObject(result);
                // Concatenating with "" turns both a Boolean true and the string "true" into
                // "true", so either form counts as success; a missing key becomes "null" and shows
                // the failure toast.
                if ("true".equals(""+jsonObject.get("successStatusCode"))){
                    ToastUtils.getInstance().showToast("设置成功");
                // finish only marks this screen to close; the next line still runs and opens the
                // main love-pay screen.
                finish();
                    startActivity(new Intent(this, LovePayMianActivity.class));
                }
                else {
                    ToastUtils.getInstance().showToast("设置失败");
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
