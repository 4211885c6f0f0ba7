/*
 * Shows a blood pressure measurement from a device and uploads the final result. ReceiveService
 * delivers measurement status, live cuff pressure and the final reading through the callback
 * registered in setListener. nipHandleMessage uses them to update the systolic and diastolic
 * fields, two NipView gauges and the stored HealthMeaNibp. Save sends that result with the
 * HealthMeasure header. onSuccess broadcasts refresh events and finishes, and onDestroy removes
 * the callback. The buttons get their click listeners in findView, not in setListener.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaNibp;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeasure;
import com.dalbemex.tyhealthapp.health.recvdata.MeasuerDataDetail;
import com.dalbemex.tyhealthapp.health.recvdata.ReceiveService;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NipView;

import java.math.BigDecimal;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class BloodPressureMeasureActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

    /**
     * Filled by id through afinal's ViewInject annotation. The gauges and buttons below are looked
     * up in findView instead.
     */
    @ViewInject(id = R.id.realplay_pc300_tv_sys)
    TextView tv_SYS;
    @ViewInject(id = R.id.realplay_pc300_tv_dia)
    TextView tv_DIA;
    /**
     * Gauge that receives the systolic value. nipviewx receives the diastolic value.
     */
    NipView nipView;

    NipView nipviewx;

    private Button btnSave, btnRepeat;

    private boolean isNIBPIng = false;

    private HealthMeaNibp healthMeaNibp;

    private HealthMeasure healthMeasure;

    private boolean bHaveData = false;

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Called from the ReceiveService callback and touches views directly, so it must run on the
     * main thread. Code 524 reads mData, which must then be non-null.
     */
    private void nipHandleMessage(int what, int arg1, int arg2, Object obj, Bundle mData){
        Bundle data;
        switch (what){
            case 522://血压测量状态
                // arg1 1 marks the start and 2 the stop. Both reset the fields to the no-data
                // text, and the stop keeps bHaveData true only if a result is already stored.
                if (arg1 == 1) {
                    isNIBPIng = true;
                    setSYS("0");
                    setDIA("0");
                } else if (arg1 == 2) {
                    isNIBPIng = false;
                    setSYS("0");
                    setDIA("0");
                    bHaveData = healthMeaNibp != null;
                }
                break;
            // Live cuff pressure from arg2 goes into the SYS field. It sets bHaveData only when a
            // result is already stored.
            case 523://测量中的实时压力
                setSYS(arg2 + "");
                bHaveData = healthMeaNibp != null;
                break;
            // The final bundle is copied into a new or reused HealthMeaNibp whatever its error
            // code.
            case 524:
                /** 测量结束修改测量参数 **/
                isNIBPIng = false;
                data = mData;
                boolean isHR = data.getBoolean("bHR");
                int pr = data.getInt("nPulse");
                int sys = data.getInt("nSYS");
                int dia = data.getInt("nDIA");
                int grade = data.getInt("nGrade");
                int err = data.getInt("nBPErr");
                int nMap = data.getInt("nMap");
                if(healthMeaNibp == null)
                    healthMeaNibp = new HealthMeaNibp();
                healthMeaNibp.setBpError((short)err);
                healthMeaNibp.setDiaRate(BigDecimal.valueOf(dia));
                healthMeaNibp.setGrade((short) grade);
                healthMeaNibp.setMapRate(BigDecimal.valueOf(nMap));
                healthMeaNibp.setPulseRate(BigDecimal.valueOf(pr));
                healthMeaNibp.setSysRate(BigDecimal.valueOf(sys));
                // The bHR flag is stored as the text "Y" or "N".
                if(data.getBoolean("bHR")){
                    healthMeaNibp.setIsHr("Y");
                }else{
                    healthMeaNibp.setIsHr("N");
                }
                // Only error code 10 shows the numbers and moves the gauges. For example, nSYS 120
                // and nDIA 80 show 120 and 80. Other codes show no-data text, but the result stays
                // stored and bHaveData is still set, so Save uploads it.
                if (err == 10) {
                    setSYS(sys + "");
                    setDIA(dia + "");

                    nipView.setResult(sys);
                    nipviewx.setResult(dia);

                } else {
                    setSYS("0");
                    setDIA("0");
                }
                bHaveData = true;
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_blood_pressure_measure;
    }

    @Override
    public void findView() {
        nipView = (NipView) findViewById(R.id.nipview);
        nipviewx = (NipView) findViewById(R.id.nipviewx);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnRepeat = (Button) findViewById(R.id.btnRepeat);
        // Listeners are attached here as soon as the buttons are found.
        btnSave.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        ReceiveService.setOnNipDataCallBackListener(new ReceiveService.OnNipDataCallBackListener() {
            @Override
            public void onNipDataCallBack(int what, int arg1, int arg2, Object obj, Bundle mData) {
                nipHandleMessage(what,arg1,arg2,obj,mData);
            }
        });
    }

    @Override
    public void underCreate() {
        //设置屏幕常亮（不进入锁屏待机状态）
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setAppTitle("血压");
        // Header record whose begin time is the moment the screen was created.
        healthMeasure = new HealthMeasure();
        healthMeasure.setBeginDate(System.currentTimeMillis());
        healthMeasure.setMeasureTypeId("HealthMeasure");
    }

    private void setSYS(String data) {
        setTVtext(tv_SYS, data);
    }

    private void setDIA(String data) {
        setTVtext(tv_DIA, data);
    }

    /**
     * A null view or null text is ignored. "0", "" and "0.0" show the no-data string, which is how
     * the reset calls blank the fields.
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnSave:
                MeasuerDataDetail measData = new MeasuerDataDetail();
                // A stored result forces bHaveData. Otherwise the flag from status events decides
                // whether anything is sent.
                if(healthMeaNibp != null){
                    measData.setHealthMeaNibp(healthMeaNibp);
                    bHaveData = true;
                }

                if(bHaveData){
                    measData.setHealthMeasure(healthMeasure);
                    // Request code 2 is what onSuccess matches.
                    HttpRequest.SaveMeasureData(JSON.toJSONString(measData), SharedPreUtil.getInstance().getData("attentionPartyId"),2,this,this,1);
                }
                break;
            case R.id.btnRepeat:
                // Repeat drops the result, blanks both fields and puts the gauges back to 80 and
                // 60.
                bHaveData = false;
                healthMeaNibp = null;
                setSYS("0");
                setDIA("0");
                nipView.setResult(80);
                nipviewx.setResult(60);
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
                // Position 0 travels with the family-health refresh event before the main-data
                // refresh event.
                bundle.putInt("position",0);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthMainDatas));
                ToastUtils.getInstance().showToast("数据上传成功");
                bHaveData = false;
                healthMeaNibp = null;
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String data) {
        // The stored result is kept on failure, so Save can retry with the same data.
        ToastUtils.getInstance().showToast("数据上传失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the service stops calling into this destroyed activity.
        ReceiveService.setOnNipDataCallBackListener(null);
    }
}
