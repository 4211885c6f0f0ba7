/*
 * Settings screen that opens sub-screens for notice settings, shipping address, cache clearing and
 * background-running permission, and logs the user out. Logout first asks for confirmation in a
 * UIAlertView. It then sends the logout request, blanks the cached token and password, closes this
 * screen and posts exitLogin on the event bus. The ResponseListener callbacks are empty, so no
 * server reply changes what this screen does.
 */
package com.dalbemex.tyhealthapp.activity.myManage;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.Clearhuancun_Activity;
import com.dalbemex.tyhealthapp.activity.NoticeSetActivity;
import com.dalbemex.tyhealthapp.activity.SetDeliveryActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.service.BackgroundRunningHelp;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.UIAlertView;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener,ResponseListener{

    private Button btnLogout;
    private TextView backrunningtext;
    /**
     * Tappable rows for notice settings, shipping address, background running and cache clearing.
     */
    private RelativeLayout  rlCurrency,rlShippingAddress,backgroundrunning,qingcuhancun ;

    @Override
    public int setLayout(){
        return R.layout.setting_activity;
    }

    @Override
    public void findView() {

        backrunningtext = (TextView) findViewById(R.id.backruning);
        backgroundrunning = (RelativeLayout) findViewById(R.id.rlAboutbackruning);
        rlShippingAddress = (RelativeLayout) findViewById(R.id.rlShippingAddress);
        qingcuhancun = (RelativeLayout) findViewById(R.id.qingcuhancun);
        rlCurrency = (RelativeLayout) findViewById(R.id.rlCurrency);
        btnLogout = (Button) findViewById(R.id.btnLogout);


        // From API 23 (Android 6.0) on, the row reads as background-running management. Older
        // versions label it whitelist management, matching the two modes onClick passes to
        // BackgroundRunningHelp.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            backrunningtext.setText("后台运行管理");
        }else{
            backrunningtext.setText("白名单管理");
        }
    }

    @Override
    public void setListener() {
        qingcuhancun.setOnClickListener(this);
        backgroundrunning.setOnClickListener(this);
        rlShippingAddress.setOnClickListener(this);
        rlCurrency.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        // The logout button is shown only when checkIsLogin reports a logged-in user.
        if (MyUtils.getInstance().checkIsLogin(this, true)) {
            btnLogout.setVisibility(View.VISIBLE);
        } else {
            btnLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.settings));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.btnLogout:
                UIAlertView dialog = new UIAlertView(this,getString(R.string.kindly_reminder),
                        getString(R.string.confirm_logout),
                        getString(R.string.cancel),
                        getString(R.string.confirm));
                dialog.show();
                dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
                    @Override
                    public void doRight() {
                        //退出登录
                        HttpRequest.Logout(R.id.req_code_find_pwd, SettingActivity.this, SettingActivity.this);
                        //清除登录信息
                        SYS_USER user = CWGlobal.instance().getUser();
                        // Local logout does not wait for the server reply: token and password are
                        // blanked right after the request is sent, and the emptied user is stored
                        // back in CWGlobal.
                        user.TOKEN = "";
                        user.setUserPwd("");
                        CWGlobal.instance().setUser(user);

                        // The screen closes first, then EventMsg exitLogin is posted for any
                        // subscribers to react to the logout.
                        SettingActivity.this.finish();
                        // Posted after finish so subscribers react to the logout with this screen
                        // already closing.
                        EventBus.getDefault().post(new EventMsg(EventBusCode.exitLogin));
                    }
                });

                break;
            case R.id.rlShippingAddress:            //设置收货地址
                Intent setDeliveryIntent = new Intent(this, SetDeliveryActivity.class);
                // Passes setting=true so the address screen knows it was opened from here.
                setDeliveryIntent.putExtra("setting", true);
                startActivity(setDeliveryIntent);
                break;

            case R.id.qingcuhancun:
                Intent clearCacheIntent = new Intent(this, Clearhuancun_Activity.class);
                startActivity(clearCacheIntent);

                break;
            case R.id.rlCurrency:
                Intent intenttongzhishezhi=new Intent(this, NoticeSetActivity.class);
                startActivity(intenttongzhishezhi);
                break;
            case R.id.rlAboutbackruning:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Mode 1 for API 23 and above, mode 2 below: the same split as the row label
                    // in findView.
                    BackgroundRunningHelp.jumpStartInterface(SettingActivity.this,1);
                }else{
                    BackgroundRunningHelp.jumpStartInterface(this,2);
                }
                break;
        }
    }

    /**
     * Empty, so the logout reply sent under req_code_find_pwd has no effect here.
     */
    @Override
    public void onSuccess(int code, String result) {

    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
