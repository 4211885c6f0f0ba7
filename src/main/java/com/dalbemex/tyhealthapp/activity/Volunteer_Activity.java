/*
 * Volunteer application screen for the party id saved under "attentionPartyId" in shared
 * preferences. underCreate asks the server whether an application already exists; if so, the
 * button is shown as applied and disabled. Tapping the button submits an application. On success
 * an Updateyigong event is posted and a dialog is shown whose only button closes the screen. Views
 * are bound by ButterKnife in onCreate.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.yigong.Voluntee_JsonsRootBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;

public class Volunteer_Activity extends BaseActivity implements ResponseListener {

    @Bind(R.id.volunteer_submit)
    TextView volunteerSubmit;

    @Override
    public int setLayout() {
        // The screen is switched to full screen before the layout id is returned.
        MyUtils.fullScreen(this);
        return R.layout.acitivty_volunteer;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // The view id is reused as the request code, so the volunteer_submit case in onSuccess
        // handles this status query, not a click.
        HttpRequest.getServiceWorkerApply(SharedPreUtil.getInstance().getData("attentionPartyId"),R.id.volunteer_submit,this,this);
    }

    @OnClick(R.id.volunteer_submit)
    public void mycheck(View v) {
        switch (v.getId()) {
            case R.id.volunteer_submit:
                // The reply is handled in the serviceWorkerApply case of onSuccess.
                HttpRequest.serviceWorkerApply(SharedPreUtil.getInstance().getData("attentionPartyId"),R.id.serviceWorkerApply, this,this);

                break;
        }
    }


    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.volunteer_submit:
                Voluntee_JsonsRootBean applicationResponse= JSON.parseObject(result,Voluntee_JsonsRootBean.class);

                // A non-empty partyid in the reply means an application already exists, so the
                // button is locked.
                if(!TextUtils.isEmpty(applicationResponse.getContent().getPartyid())){
                    volunteerSubmit.setText("已申请");
                    volunteerSubmit.setEnabled(false);
                }else {
                    volunteerSubmit.setEnabled(true);
                }
                break;
            case R.id.serviceWorkerApply:
                // Logs the raw reply at error level before any handling.
                Log.e("sadsada",result);
                // Event Updateyigong is posted before the dialog so other screens can react to the
                // submission.
                EventBus.getDefault().post(new EventMsg(EventBusCode.Updateyigong));

                AlertDialog.Builder normalDialog = new AlertDialog.Builder(Volunteer_Activity.this);
                normalDialog.setMessage("您的申请信息已提交，后续工作人员会联系您");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Volunteer_Activity.this.finish();
                            }  });
                // The dialog cannot be cancelled, so 确定 is the only way out, and it also finishes
                // the activity.
                normalDialog.setCancelable(false);
                normalDialog.show();
                break;

        }
    }

    /**
     * A failed submission is reported to the user; the button keeps its previous state.
     */
    @Override
    public void onFailure(int code, String msg) {
        // A failed status query is ignored.
        if (code == R.id.serviceWorkerApply) {
            Toast.makeText(Volunteer_Activity.this, "申请提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds volunteerSubmit and its click listener; onSuccess uses the field.
        ButterKnife.bind(this);
    }
}
