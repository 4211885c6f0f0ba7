/*
 * Shows one blood glucose reading from a measuring device and uploads it. ReceiveService delivers
 * device events through the callback registered in setListener, and gluHandleMessage turns them
 * into the text field, the GluView gauge and a stored HealthMeaGlu. Save wraps that result and the
 * HealthMeasure header made in underCreate into a MeasuerDataDetail, serialises it with fastjson
 * and sends it for the party id held in SharedPreUtil. onSuccess then broadcasts refresh events
 * and closes the screen. Repeat clears the stored result, and onDestroy removes the callback so
 * the service stops calling into this activity.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaGlu;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeasure;
import com.dalbemex.tyhealthapp.health.recvdata.MeasuerDataDetail;
import com.dalbemex.tyhealthapp.health.recvdata.ReceiveService;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.GluView;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class BloodGluMeasureActivity extends BaseActivity implements View.OnClickListener,ResponseListener{

    private GluView gluView;
    private TextView tv_GLU;
    private Button btnSave, btnRepeat;

    /**
     * Header record, created once per screen in underCreate and attached to every Save made from
     * it.
     */
    private HealthMeasure healthMeasure;
    /**
     * True once a numeric reading has arrived. Repeat and a successful upload clear it, and Save
     * sets it whenever healthMeaGlu is present.
     */
    private boolean bHaveData = false;
    private HealthMeaGlu healthMeaGlu;

    /**
     * Handles the same codes as gluHandleMessage, taken from Message fields. The no-argument
     * Handler binds to the Looper of the thread that creates the activity.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 518://血糖
                    // arg2 gives the kind of reading: 1 and 2 only show L or H, and 0 means arg1
                    // holds a numeric value.
                    if (msg.arg2 == 1) {
                        setGLU("L");
                    } else if (msg.arg2 == 2) {
                        setGLU("H");
                    } else if (msg.arg2 == 0) {
                        if(healthMeaGlu == null)
                            healthMeaGlu = new HealthMeaGlu();
                        healthMeaGlu.setGluValue(BigDecimal.valueOf(msg.arg1));
                        setGLU(msg.arg1 + "");
                        gluView.setGluValue(msg.arg1);
                        bHaveData = true;
                    }
                    break;
                // connection lost
                case 519:
                case 520:
                    ToastUtils.getInstance().showToast(getString(R.string.connect_connect_off));
                    break;
            }
        }
    };

    /**
     * Fed by the ReceiveService callback. It updates views directly, so the callback has to arrive
     * on the main thread.
     */
    private void gluHandleMessage(int what, int arg1, int arg2, Object obj, Bundle bData){
        switch (what) {
            case 518://血糖
                // Low and high flags only change the text. healthMeaGlu and bHaveData are left
                // alone, so an earlier numeric reading stays the one that Save uploads.
                if (arg2 == 1) {
                    setGLU("L");
                } else if (arg2 == 2) {
                    setGLU("H");
                } else if (arg2 == 0) {
                    // The existing result object is reused, so each new reading overwrites the
                    // value. For example, arg1 = 56 stores BigDecimal 56, shows "56" and moves the
                    // gauge to 56.
                    if(healthMeaGlu == null)
                        healthMeaGlu = new HealthMeaGlu();
                    healthMeaGlu.setGluValue(BigDecimal.valueOf(arg1));
                    setGLU(arg1 + "");
                    gluView.setGluValue(arg1);
                    bHaveData = true;
                }
                break;
            // connection lost
            case 519:
            case 520:
                ToastUtils.getInstance().showToast(getString(R.string.connect_connect_off));
                break;
        }
    }

    private void setGLU(String data) {
        setTVtext(tv_GLU, data);
    }

    /**
     * A null view or null text is ignored. "0", "" and "0.0" show the no-data string, so a reading
     * of 0 shows as no data, and Repeat relies on "0" to reset the field.
     */
    private void setTVtext(TextView tv, String msg) {
        if (null == tv || null == msg)
            return;

        if (msg.equals("0") || msg.equals("") || msg.equals("0.0")) {
            tv.setText(getResources().getString(R.string.const_data_nodata));
        } else {
            tv.setText(msg);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_blood_glu_measure;
    }

    @Override
    public void findView() {
        gluView = (GluView) findViewById(R.id.gluView);
        tv_GLU = (TextView) findViewById(R.id.realplay_pc300_tv_glu);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnRepeat = (Button) findViewById(R.id.btnRepeat);
    }

    @Override
    public void setListener() {
        btnSave.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
        
        ReceiveService.setOnGluDataCallBackListener(new ReceiveService.OnGluDataCallBackListener() {
            @Override
            public void onGluDataCallBack(int what, int arg1, int arg2, Object obj, Bundle mData) {
                gluHandleMessage(what,arg1,arg2,obj,mData);
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle("血糖");
        healthMeasure = new HealthMeasure();
        // The begin time is the wall-clock time when the screen opened, not when the reading
        // arrived.
        healthMeasure.setBeginDate(System.currentTimeMillis());
        healthMeasure.setMeasureTypeId("HealthMeasure");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnSave:
                MeasuerDataDetail measData = new MeasuerDataDetail();
                // A stored reading forces bHaveData. With neither a reading nor the flag, the
                // click does nothing.
                if(healthMeaGlu != null){
                    measData.setHealthMeaGlu(healthMeaGlu);
                    bHaveData = true;
                }

                if(bHaveData){
                    measData.setHealthMeasure(healthMeasure);
                    // Request code 2 is what onSuccess matches, and the activity acts as the
                    // response listener.
                    HttpRequest.SaveMeasureData(JSON.toJSONString(measData), SharedPreUtil.getInstance().getData("attentionPartyId"),2,this,this,1);
                }
                break;
            case R.id.btnRepeat:
                // Reset to the empty state, so Save sends nothing until a new numeric reading
                // arrives.
                bHaveData = false;
                healthMeaGlu = null;
                setGLU("0");
                gluView.setGluValue(0);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, String data) {
        switch (requestCode) {
            case 2:
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.updateFamilyHealthDatas);
                Bundle bundle = new Bundle();
                bundle.putInt("position",2);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthMainDatas));
                ToastUtils.getInstance().showToast("数据上传成功");
                bHaveData = false;
                healthMeaGlu = null;
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String data) {
        ToastUtils.getInstance().showToast("数据上传失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no later device event reaches the destroyed views.
        ReceiveService.setOnGluDataCallBackListener(null);
    }
}
