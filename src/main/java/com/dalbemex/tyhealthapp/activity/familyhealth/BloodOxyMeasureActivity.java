/*
 * Displays live pulse-oximetry and ECG data from a measuring device and uploads the SpO2 result.
 * Two drawing components run on their own threads: underCreate starts them, onPause pauses them,
 * onResume continues or restarts them, and onDestroy stops them. Device events arrive through the
 * ReceiveService callback registered in setListener. spoHandleMessage handles them, updating the
 * text fields, the pulse indicator and the stored HealthMeaSpo2 or HealthMeaEcg. Save uploads the
 * SpO2 result with the HealthMeasure header, and onSuccess broadcasts refresh events and finishes
 * the activity.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.health.draw.DrawPC300NIBPRect;
import com.dalbemex.tyhealthapp.health.draw.DrawPC300SPO2Rect;
import com.dalbemex.tyhealthapp.health.draw.DrawThreadPC300;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaEcg;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaSpo2;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeasure;
import com.dalbemex.tyhealthapp.health.recvdata.MeasuerDataDetail;
import com.dalbemex.tyhealthapp.health.recvdata.ReceiveService;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.math.BigDecimal;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class BloodOxyMeasureActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

    /**
     * Thread running drawRunablePC300. It is null before underCreate and after onDestroy, and
     * onResume uses null to decide whether to start a new thread.
     */
    private Thread drawThread;
    private DrawThreadPC300 drawRunablePC300;
    private Thread drawPC300SPO2RectThread;
    /**
     * Message code sent to mHandler by the short thread in showPulse, 50 ms after the pulse image
     * is shown. spoHandleMessage also accepts it to hide the image.
     */
    public static final int RECEIVEMSG_PULSE_OFF = 0x115;

    /**
     * Filled by id through afinal's ViewInject annotation rather than in findView.
     */
    @ViewInject(id = R.id.realpaly_pc300_draw_nibp_rect)
    DrawPC300NIBPRect drawPC300NIBPRect;

    @ViewInject(id = R.id.realpaly_pc300_draw_spo_rect)
    DrawPC300SPO2Rect drawPC300SPO2Rect;

    @ViewInject(id = R.id.realplay_pc300_img_pulse)
    ImageView img_Pulse;

    @ViewInject(id = R.id.realplay_pc300_tv_spo)
    TextView tv_SPO;
    @ViewInject(id = R.id.realplay_pc300_tv_msg)
    TextView tv_MSG;
    @ViewInject(id = R.id.realplay_pc300_tv_mode)
    TextView tv_MODE;

    private Button btnSave, btnRepeat;

    /**
     * True while an ECG is running. It stops incoming SpO2 data from switching the mode label back
     * to heart rate.
     */
    private boolean isECGIng = false;
    /**
     * Follows the probe flag of the latest SpO2 event.
     */
    private boolean isSpo2Ing = false;
    /**
     * Read in underCreate. Save reads the preference again directly instead of using this field.
     */
    private String partyID;
    private HealthMeasure healthMeasure;
    private boolean bHaveData = false;
    private HealthMeaSpo2 healthMeaSpo2;
    private HealthMeaEcg healthMeaEcg;

    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * The what code selects the event. For ECG, arg1 carries the status and obj the final heart
     * rate. SpO2 and lead-off events read mData, so it must be non-null for codes 515 and 525.
     */
    private void spoHandleMessage(int what, int arg1, Object obj, Bundle mData){
        Bundle data;
        switch (what){
            case 515://血氧
                data = mData;
                if (!isECGIng) {
                    setTVtext(tv_MODE, "心率");
                }

                // Without a probe, only isSpo2Ing is cleared. Values already stored stay in
                // healthMeaSpo2 for Save.
                if (data.getBoolean("bProbe")) {
                    isSpo2Ing = true;
                    try {
                        // Each field is overwritten from the bundle. Bundle.getInt returns 0 for a
                        // missing key, and any exception is printed and skipped, so display still
                        // continues.
                        if(healthMeaSpo2 == null)
                            healthMeaSpo2 = new HealthMeaSpo2();
                        healthMeaSpo2.setSpo(BigDecimal.valueOf(data.getInt("nSpO2")));
                        healthMeaSpo2.setPulseRate(BigDecimal.valueOf(data.getInt("nPR")));
                        healthMeaSpo2.setPerfusionIndex(BigDecimal.valueOf(data.getInt("nPI")));
                        healthMeaSpo2.setMode((short) data.getInt("nMode"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A zero SpO2 is not shown, so the last nonzero value stays on screen. For
                    // example, nSpO2 = 98 shows "98".
                    int spo = data.getInt("nSpO2");
                    if (spo != 0) {
                        setSPO2(String.valueOf(spo));
                    }
                    if (!isECGIng) {
                    }
                } else {
                    isSpo2Ing = false;
                }
                break;
            // arg1 0 starts the ECG. 1 ends it and clears the wave. 2 ends it with the heart rate
            // in obj, parsed by new BigDecimal, which throws on a null obj or non-numeric text.
            case 521://心电
                if (arg1 == 0) {
                    isECGIng = true;
                    setTVtext(tv_MODE, "心电图");
                } else if (arg1 == 1) {
                    isECGIng = false;
                    drawRunablePC300.cleanWaveData();
                } else if (arg1 == 2) {
                    isECGIng = false;
                    if(healthMeaEcg == null)
                        healthMeaEcg = new HealthMeaEcg();
                    healthMeaEcg.setHeartRate(new BigDecimal(obj.toString()));
                    drawRunablePC300.cleanWaveData();
                    if (!isSpo2Ing) {
                    }
                    bHaveData = true;
                }
                break;
            // connection lost
            case 519:
            case 520:
                ToastUtils.getInstance().showToast(getString(R.string.connect_connect_off));
                break;
            case 525://心电导联脱落
                data = mData;
                if (!data.getBoolean("bLeadoff")) {
                    setTVtext(tv_MSG, getResources().getString(R.string.measure_lead_off));
                } else {
                    tv_MSG.setText("");
                }
                break;
            // Each pulse beat flashes the indicator through showPulse.
            case 527:// 显示脉搏
                showPulse(true);
                bHaveData = true;
                break;
            case RECEIVEMSG_PULSE_OFF:// 关闭脉搏
                showPulse(false);
                bHaveData = true;
                break;
        }
    }

    private void setSPO2(String data) {
        setTVtext(tv_SPO, data);
    }

    /**
     * true makes the image visible and starts a new thread for each beat. That thread sleeps 50 ms
     * and then sends RECEIVEMSG_PULSE_OFF to mHandler. false hides the image.
     */
    private void showPulse(boolean isShow) {
        if (isShow) {
            img_Pulse.setVisibility(View.VISIBLE);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(RECEIVEMSG_PULSE_OFF);
                }
            }.start();

        } else {
            img_Pulse.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_blood_oxy_measure;
    }

    @Override
    public void findView() {
        // The drawing view doubles as the Runnable for drawThread.
        drawRunablePC300 = (DrawThreadPC300) findViewById(R.id.realpaly_pc300_view_draw);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnRepeat = (Button) findViewById(R.id.btnRepeat);
    }

    @Override
    public void setListener() {

        btnSave.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);

        ReceiveService.setOnSpoDataCallBackListener(new ReceiveService.OnSpoDataCallBackListener() {
            @Override
            public void onSpoDataCallBack(int what, int arg1, Object obj, Bundle mData) {
                spoHandleMessage(what,arg1,obj,mData);
            }
        });
    }

    @Override
    public void underCreate() {
        //设置屏幕常亮（不进入锁屏待机状态）
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setAppTitle("血氧");
        partyID = SharedPreUtil.getInstance().getData("attentionPartyId");
        // The handler is handed over before the thread starts, so the drawing code has it from its
        // first run.
        drawRunablePC300.setmHandler(mHandler);
        drawThread = new Thread(drawRunablePC300, "DrawPC300SNT");
        drawThread.start();

        // drawPC300SPO2Rect is an injected field, so injection has to happen before underCreate or
        // this thread gets a null runnable.
        drawPC300SPO2RectThread = new Thread(drawPC300SPO2Rect, "DrawPC300RectThread");
        drawPC300SPO2RectThread.start();

        healthMeasure = new HealthMeasure();
        healthMeasure.setBeginDate(System.currentTimeMillis());
        healthMeasure.setMeasureTypeId("HealthMeasure");

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pause is called only when a thread exists and its drawing is not already paused.
        if (drawThread != null) {
            if (!drawRunablePC300.isPause()) {
                drawRunablePC300.Pause();
            }
        }

        if (drawPC300SPO2RectThread != null) {
            if (!drawPC300SPO2Rect.isPause()) {
                drawPC300SPO2Rect.Pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null reference leads to a new thread on the same runnable. Otherwise a paused drawing
        // is continued.
        if (drawThread == null) {
            drawThread = new Thread(drawRunablePC300, "DrawPC300Thread");
            drawThread.start();
        } else {
            if (drawRunablePC300.isPause()) {
                drawRunablePC300.Continue();
            }
        }
        if (drawPC300SPO2RectThread == null) {
            drawPC300SPO2RectThread = new Thread(drawPC300SPO2Rect, "DrawPC300RectThread");
            drawPC300SPO2RectThread.start();
        } else {
            if (drawPC300SPO2Rect.isPause()) {
                drawPC300SPO2Rect.Continue();
            }
        }

    }

    /**
     * Stop is called for each drawing only if it has not stopped already. The thread references are
     * then dropped.
     */
    @Override
    protected void onDestroy() {
        // The callback is removed first, so no device event reaches the views while the drawings
        // stop.
        ReceiveService.setOnSpoDataCallBackListener(null);
        if (!drawRunablePC300.isStop()) {
            drawRunablePC300.Stop();
        }
        if (!drawPC300SPO2Rect.isStop()) {
            drawPC300SPO2Rect.Stop();
        }
        drawThread = null;
        drawPC300SPO2RectThread = null;

        super.onDestroy();
    }

    private void setTVtext(TextView tv, String msg) {
        // A null view or null text leaves the field unchanged.
        if (null == tv || null == msg)
            return;

        if (!msg.equals("0") || !msg.equals("") || !msg.equals("0.0")) {
            tv.setText(msg);
        }
    }

    /**
     * Save uploads only a stored SpO2 result.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnSave:
                MeasuerDataDetail measData = new MeasuerDataDetail();
                // Cleared first, so flags set by pulse or ECG events cannot trigger an upload
                // without an SpO2 result.
                bHaveData = false;
                if(healthMeaSpo2 != null){
                    measData.setHealthMeaSpo2(healthMeaSpo2);
                    bHaveData = true;
                }

                if(bHaveData){
                    measData.setHealthMeasure(healthMeasure);
                    // Request code 2 is what onSuccess matches.
                    HttpRequest.SaveMeasureData(JSON.toJSONString(measData), SharedPreUtil.getInstance().getData("attentionPartyId"),2,this,this,1);
                }
                break;
            case R.id.btnRepeat:
                bHaveData = false;
                // Dropping the result makes a later Save send nothing until new SpO2 data arrives.
                healthMeaSpo2 = null;
                setSPO2("0");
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
                // Position 3 travels with the family-health refresh event. A second event then
                // asks the main health data to refresh.
                bundle.putInt("position",3);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthMainDatas));
                ToastUtils.getInstance().showToast("数据上传成功");
                bHaveData = false;
                healthMeaSpo2 = null;
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String data) {
        // The stored result is kept on failure, so Save can be pressed again.
        ToastUtils.getInstance().showToast("数据上传失败");
    }
}
