/*
 * Lets the user pick one of three API environments with radio buttons and stores the choice as an
 * index from 1 to 3 through HttpInterfaceRequest. underCreate checks the button that matches the
 * stored DOMAIN_NAME_SELECT value, which defaults to 1. When the user picks a button, the new
 * index is saved, a toast names the environment, NewLoginActivity starts and this screen closes.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

/**
 * 描述：环境设置
 */
public class EnvSetActivity extends BaseActivity {
    RadioGroup radioGroup;
    RadioButton radioBtn1, radioBtn2,radioBtn0;

    @Override
    public int setLayout() {
        return R.layout.activity_env_set;
    }

    @Override
    public void findView() {
        radioGroup = findViewById(R.id.radioGroup);
        radioBtn1 = findViewById(R.id.radioBtn1);
        radioBtn0 = findViewById(R.id.radioBtn0);
        radioBtn2 = findViewById(R.id.radioBtn2);
    }

    @Override
    public void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setChecked in underCreate also fires this listener. Only a button the user is
                // pressing passes this check, so showing the stored choice does not save it again
                // or open the login screen.
                if (radioBtn2.isPressed() || radioBtn1.isPressed()||radioBtn0.isPressed()) {
                    switch (checkedId) {
                        case R.id.radioBtn0:
                            // The mapping is radioBtn0 to 1, radioBtn1 to 2 and radioBtn2 to 3.
                            // underCreate reads the stored value back with the same mapping.
                            HttpInterfaceRequest.saveDomainSelectIndex(1);
                            ToastUtils.getInstance().showToast(getString(R.string.official_environment_go_login), 2000);
                            startActivity(new Intent(EnvSetActivity.this, NewLoginActivity.class));
                            finish();
                            break;
                        case R.id.radioBtn1:
                            HttpInterfaceRequest.saveDomainSelectIndex(2);
                            ToastUtils.getInstance().showToast(getString(R.string.develop_environment_go_login), 2000);
                            startActivity(new Intent(EnvSetActivity.this, NewLoginActivity.class));
                            finish();
                            break;
                        case R.id.radioBtn2:
                            HttpInterfaceRequest.saveDomainSelectIndex(3);
                            ToastUtils.getInstance().showToast(getString(R.string.test_environment_go_login), 2000);
                            startActivity(new Intent(EnvSetActivity.this, NewLoginActivity.class));
                            finish();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.environment_setting));

        // The stored value is read directly from key DOMAIN_NAME_SELECT with default 1. Any value
        // outside 1 to 3 leaves all three buttons unchecked.
        int mode = SharedPreUtil.getInstance().getIntData("DOMAIN_NAME_SELECT", 1);
        switch (mode) {
            case 1:
                radioBtn0.setChecked(true);
                break;
            case 2:
                radioBtn1.setChecked(true);
                break;
            case 3:
                radioBtn2.setChecked(true);
                break;
        }
    }
}
