/*
 * Collects a single temperature reading from the measuring device and saves it with the
 * measurement record created when the screen opens. Both arrival paths fill healthMeaTmp, set the
 * on-screen text and, for a normal result, the TempView dial, and mark bHaveData. Pressing save
 * packs healthMeaTmp and healthMeasure into a MeasuerDataDetail and sends it as JSON with request
 * code 2. A successful reply notifies other screens over EventBus and closes this one. Pressing
 * repeat drops the reading and puts the display back to 36.0.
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
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaTmp;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeasure;
import com.dalbemex.tyhealthapp.health.recvdata.MeasuerDataDetail;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.TempView;

import java.math.BigDecimal;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one temperature reading and uploads it with SaveMeasureData. Readings arrive either as
 * EventBus code healthTmpData or through mHandler, and both take the same steps.
 */
public class TempMeasureActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private TempView tmpView;
    private Button btnSave, btnRepeat;

    /**
     * Null until a reading arrives, and null again after repeat or a successful upload; btnSave
     * tests it to decide whether there is anything to send.
     */
    private HealthMeaTmp healthMeaTmp;//体温数据对象
    private HealthMeasure healthMeasure;//测量记录对象
    /**
     * Set by every reading with code 517 and cleared by repeat and by a successful upload.
     */
    private boolean bHaveData = false;
    @ViewInject(id = R.id.realplay_pc300_tv_temp)
    TextView tv_TMP;
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.healthTmpData:
                // Code 517 carries a reading in its bundle under keys "nTmp" and "nResultStatus";
                // codes 519 and 520 both show the connection-off toast and leave any stored
                // reading in place.
                switch (msg.getWhat()) {
                    case 517: {
                        Bundle d = msg.getBundle();
                        if (healthMeaTmp == null) {
                            healthMeaTmp = new HealthMeaTmp();
                        }
                        float fTmp = msg.getBundle().getFloat("nTmp");
                        int nResultStatus = d.getInt("nResultStatus");
                        // The value is built from the float's decimal string, so 36.6f is stored
                        // as 36.6.
                        healthMeaTmp.setTmpValue(new BigDecimal(Float.toString(fTmp)));
                        healthMeaTmp.setResultStatus((short) nResultStatus);
                        // Only status 0 moves the dial; 1 and 2 show L or H as text while the dial
                        // keeps its last position, and any other status stores the value without
                        // changing the display.
                        if (nResultStatus == 0) { //正常
                            setTMP("" + fTmp);
                            tmpView.setDegress(fTmp);
                        } else if (nResultStatus == 1) {  //低于正常值
                            setTMP("L");
                        } else if (nResultStatus == 2) { //高于正常值
                            setTMP("H");
                        }
                        // Set for every status, so an L, H or unrecognised result can still be
                        // saved.
                        bHaveData = true;
                    }
                    break;
                    case 519:
                    case 520:
                        ToastUtils.getInstance().showToast(getString(R.string.connect_connect_off));
                        break;
                }

                break;
        }

    }

    //广播接收动作
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 517: {
                    Bundle d = msg.getData();
                    if (healthMeaTmp == null) {
                        healthMeaTmp = new HealthMeaTmp();
                    }
                    float fTmp = msg.getData().getFloat("nTmp");
                    int nResultStatus = d.getInt("nResultStatus");
                    healthMeaTmp.setTmpValue(new BigDecimal(Float.toString(fTmp)));
                    healthMeaTmp.setResultStatus((short) nResultStatus);
                    if (nResultStatus == 0) { //正常
                        setTMP("" + fTmp);
                        tmpView.setDegress(fTmp);
                    } else if (nResultStatus == 1) {  //低于正常值
                        setTMP("L");
                    } else if (nResultStatus == 2) { //高于正常值
                        setTMP("H");
                    }
                    bHaveData = true;
                }
                break;
                case 519:
                case 520:
                    ToastUtils.getInstance().showToast(getString(R.string.connect_connect_off));
                    break;
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_temp_measure;
    }

    @Override
    public void findView() {
        setOpenEventBus(true);
        tmpView = (TempView) findViewById(R.id.tmpView);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnRepeat = (Button) findViewById(R.id.btnRepeat);
    }

    @Override
    public void setListener() {
        btnSave.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle("体温");
        healthMeasure = new HealthMeasure();
        // The begin date is taken once, when the screen is set up; repeat does not reset it, so a
        // later reading is saved with this same start time.
        healthMeasure.setBeginDate(System.currentTimeMillis());
        healthMeasure.setMeasureTypeId("HealthMeasure");
    }

    /**
     * Routes every display value through setTVtext, so a reading of 0.0 shows the no-data text
     * rather than the number.
     */
    private void setTMP(String itemp) {
        setTVtext(tv_TMP, ""+itemp);
    }

    private void setTVtext(TextView tv, String msg) {
        // Does nothing when the view or the text is null.
        if (tv != null && msg != null) {
            // "0", "" and "0.0" all count as no data; for example, setTMP("" + 0.0f) yields "0.0"
            // and shows const_data_nodata.
            if (msg.equals("0") || msg.equals("") || msg.equals("0.0")) {
                tv.setText(getResources().getString(R.string.const_data_nodata));
            } else {
                tv.setText(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                MeasuerDataDetail measData = new MeasuerDataDetail();
                // A stored reading forces bHaveData to true, so save sends data whenever
                // healthMeaTmp is set; with neither set, the click does nothing.
                if (healthMeaTmp != null) {
                    measData.setHealthMeaTmp(healthMeaTmp);
                    bHaveData = true;
                }
                if (bHaveData) {
                    measData.setHealthMeasure(healthMeasure);
                    // Request code 2 is the one onSuccess matches; the party id is read from
                    // SharedPreUtil key attentionPartyId at click time.
                    HttpRequest.SaveMeasureData(JSON.toJSONString(measData),
                            SharedPreUtil.getInstance().
                                    getData("attentionPartyId"), 2,
                            this, this, 1);
                }
                break;
            case R.id.btnRepeat:
                bHaveData = false;
                healthMeaTmp = null;
                // Resets the text to 36.0 and the dial to 36 without storing a value, so save does
                // nothing until a new reading arrives.
                setTMP("36.0");
                tmpView.setDegress(36);
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            // On success, posts code updateFamilyHealthDatas with position 4 and then code
            // updateHealthMainDatas, clears the reading and closes the screen.
            case 2:
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.updateFamilyHealthDatas);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 4);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthMainDatas));
                ToastUtils.getInstance().showToast("数据上传成功");
                bHaveData = false;
                healthMeaTmp = null;
                finish();
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        // Shown for every failed request; the reading and bHaveData are kept, so the user can
        // press save again.
        ToastUtils.getInstance().showToast("数据上传失败");
    }
}
