/*
 * Runs a live ECG and pulse-rate measurement screen and uploads the result. Device events arrive
 * two ways: ReceiveService's ECG callback calls ecgHandleMessage directly, and the drawing view
 * posts messages to mHandler. Both paths update the mode label, the lead-off message, the pulse
 * blink and the heart rate in healthMeaEcg, and mHandler also shows a toast when the connection
 * drops. Two drawing runnables run on their own threads, paused and resumed with the activity and
 * stopped in onDestroy. Save packs the heart rate, the saved wave samples and healthMeasure into
 * JSON and posts it, and a success reply with code 2 broadcasts refresh events and closes the
 * screen.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.annotation.SuppressLint;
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
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeasure;
import com.dalbemex.tyhealthapp.health.recvdata.MeasuerDataDetail;
import com.dalbemex.tyhealthapp.health.recvdata.ReceiveService;
import com.dalbemex.tyhealthapp.health.recvdata.StaticReceive;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.creative.base.BaseDate;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class HeartRateMeasureActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Set while an ECG run is reported (event 521 with arg1 0); while it is set, event 515 leaves
     * the mode label alone.
     */
    private boolean isECGIng = false;
    /**
     * Mirrors the bProbe flag of the last 515 event; while true, an ECG result does not overwrite
     * the shown pulse rate, so the probe's rate takes precedence.
     */
    private boolean isSpo2Ing = false;
    /**
     * Marks that some reading arrived; Save recomputes it from healthMeaEcg before deciding
     * whether to upload.
     */
    private boolean bHaveData = false;
    @ViewInject(id = R.id.realplay_pc300_tv_pr)
    TextView tv_PR;//脉率
    private Button btnSave, btnRepeat;
    @ViewInject(id = R.id.realpaly_pc300_draw_nibp_rect)
    DrawPC300NIBPRect drawPC300NIBPRect;// nibp表格
    @ViewInject(id = R.id.realpaly_pc300_draw_spo_rect)
    DrawPC300SPO2Rect drawPC300SPO2Rect;// spo2表格
    private Thread drawPC300SPO2RectThread;// spo2表格Thread
    @ViewInject(id = R.id.realplay_pc300_tv_mode)
    TextView tv_MODE;// 测量模式标签
    private DrawThreadPC300 drawRunablePC300;// ecg 实时绘图
    private Thread drawThread;//ecg 绘图thread
    @ViewInject(id = R.id.realplay_pc300_tv_msg)
    TextView tv_MSG;//导联脱落提示
    @ViewInject(id = R.id.realplay_pc300_img_pulse)
    ImageView img_Pulse;//提示心电脉冲
    /**
     * Posted only by showPulse's timer thread, to hide the pulse icon again.
     */
    public static final int RECEIVEMSG_PULSE_OFF = 0x115;
    private String partyID;

    // 心电数据
    private HealthMeaEcg healthMeaEcg;
    /**
     * Created in underCreate with the start time in milliseconds and sent with every upload; it is
     * null until then.
     */
    private HealthMeasure healthMeasure;

    /**
     * Makes a 50 ms blink: showing the icon starts a short-lived thread that sleeps 50 ms and then
     * posts RECEIVEMSG_PULSE_OFF, and mHandler handles that by calling showPulse(false). An
     * interrupt only ends the sleep early.
     */
    private void showPulse(boolean isShow) {
        if (isShow) {
            img_Pulse.setVisibility(View.VISIBLE);
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(50);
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

    /**
     * Handles messages from the drawing view (its handler is set in underCreate) and from the
     * pulse timer; the cases mirror ecgHandleMessage plus a connection-lost toast.
     */
    @SuppressLint("HandlerLeak") public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 515:
                    Bundle d = msg.getData();
                    if (!isECGIng) {
                        setTVtext(tv_MODE, "心率");
                    }
                    // With no probe only the flag changes and the last shown rate stays; with a
                    // probe the integer nPR is both stored and shown, e.g. 72 becomes BigDecimal
                    // 72 and the text 72.
                    if (d.getBoolean("bProbe") == false) {
                        isSpo2Ing = false;
                    } else {
                        isSpo2Ing = true;
                        if (healthMeaEcg == null) {
                            healthMeaEcg = new HealthMeaEcg();
                        }
                        healthMeaEcg.setHeartRate(new BigDecimal(d.getInt("nPR") + ""));
                        setPR(d.getInt("nPR") + "");
                    }
                    bHaveData = true;
                    break;
                case RECEIVEMSG_PULSE_OFF:
                    showPulse(false);
                    bHaveData = true;
                    break;
                case 527:
                    showPulse(true);
                    bHaveData = true;
                    break;

                // 519 has no break and falls through, so 519 and 520 show the same toast.
                case 519:

                case 520:
                    ToastUtils.getInstance().showToast(
                            getString(R.string.connect_connect_off));
                    break;
                case 525:
                    Bundle b = msg.getData();
                    // bLeadoff false shows the lead-off warning; true clears it.
                    if (!b.getBoolean("bLeadoff")) {
                        setTVtext(tv_MSG, getResources().getString(R.string.measure_lead_off));
                    } else {
                        tv_MSG.setText("");
                    }
                    break;
                case 521:
                    // arg1 selects the phase: 0 starts ECG mode, 1 ends it and clears the wave,
                    // and 2 ends it with the heart rate in obj. The text of obj must parse as a
                    // decimal, or BigDecimal throws.
                    if (msg.arg1 == 0) {
                        isECGIng = true;
                        setTVtext(tv_MODE, "心电图");
                    } else if (msg.arg1 == 1) {
                        isECGIng = false;
                        drawRunablePC300.cleanWaveData();
                    } else if (msg.arg1 == 2) {
                        isECGIng = false;
                        if (healthMeaEcg == null) {
                            healthMeaEcg = new HealthMeaEcg();
                        }
                        healthMeaEcg.setHeartRate(new BigDecimal(msg.obj.toString()));

                        drawRunablePC300.cleanWaveData();
                        if (!isSpo2Ing)
                            setPR(String.valueOf(msg.obj));
                        bHaveData = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Same handling as mHandler without the 519 and 520 toast, called straight from the
     * ReceiveService callback with the message fields unpacked.
     */
    private void ecgHandleMessage(int what, int arg1, int arg2, Object obj, Bundle bundle) {
        switch (what) {
            case 515:
                if (!isECGIng) {
                    setTVtext(tv_MODE, "心率");
                }
                if (bundle.getBoolean("bProbe") == false) {
                    isSpo2Ing = false;
                } else {
                    isSpo2Ing = true;
                    if (healthMeaEcg == null) {
                        healthMeaEcg = new HealthMeaEcg();
                    }
                    healthMeaEcg.setHeartRate(new BigDecimal(bundle.getInt("nPR") + ""));
                    setPR(bundle.getInt("nPR") + "");
                }
                bHaveData = true;
                break;
            case RECEIVEMSG_PULSE_OFF:
                showPulse(false);
                bHaveData = true;
                break;
            case 527:
                showPulse(true);
                bHaveData = true;
                break;
            case 525:
                Bundle b = bundle;
                if (!b.getBoolean("bLeadoff")) {
                    setTVtext(tv_MSG, getResources().getString(R.string.measure_lead_off));
                } else {
                    tv_MSG.setText("");
                }
                break;
            case 521:
                if (arg1 == 0) {
                    isECGIng = true;
                    setTVtext(tv_MODE, "心电图");
                } else if (arg1 == 1) {
                    isECGIng = false;
                    drawRunablePC300.cleanWaveData();
                } else if (arg1 == 2) {
                    isECGIng = false;
                    if (healthMeaEcg == null) {
                        healthMeaEcg = new HealthMeaEcg();
                    }
                    healthMeaEcg.setHeartRate(new BigDecimal(obj.toString()));

                    drawRunablePC300.cleanWaveData();
                    if (!isSpo2Ing)
                        setPR(String.valueOf(obj));
                    bHaveData = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_heart_rate_measure;
    }

    @Override
    public void findView() {
        // The ECG view is itself the runnable that underCreate starts on a thread.
        drawRunablePC300 = (DrawThreadPC300) findViewById(R.id.realpaly_pc300_view_draw);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnRepeat = (Button) findViewById(R.id.btnRepeat);
    }

    @Override
    public void setListener() {
        btnSave.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);

        // Registers a static listener; onDestroy clears it so the service stops calling into this
        // activity.
        ReceiveService.setOnEcgDataCallBackListener(new ReceiveService.OnEcgDataCallBackListener() {
            @Override
            public void onEcgDataCallBack(int what, int arg1, int arg2, Object obj, Bundle bundle) {
                ecgHandleMessage(what, arg1, arg2, obj, bundle);
            }
        });
    }

    @Override
    public void underCreate() {
        // Keeps the screen on for the whole measurement.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setAppTitle("心电");
        partyID = SharedPreUtil.getInstance().getData("attentionPartyId");

        // The view gets mHandler before its thread starts, so any message it sends lands in
        // mHandler.
        drawRunablePC300.setmHandler(mHandler);
        drawThread = new Thread(drawRunablePC300, "DrawPC300SNT");
        drawThread.start();

        drawPC300SPO2RectThread = new Thread(drawPC300SPO2Rect, "DrawPC300RectThread");
        drawPC300SPO2RectThread.start();

        // The begin date is set once here, so Repeat keeps the original start time.
        healthMeasure = new HealthMeasure();
        healthMeasure.setBeginDate(System.currentTimeMillis());
        healthMeasure.setMeasureTypeId("HealthMeasure");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses only runnables that are not already paused; the threads keep existing, and
        // onResume continues them.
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

        // A null thread means none exists yet, so one is created; otherwise a paused runnable is
        // continued rather than restarted.
        if (drawThread == null) {
            drawThread = new Thread(drawRunablePC300, "DrawPC300Thread");
            drawThread.start();
        } else {
            if (drawRunablePC300.isPause()) {// 从暂停恢复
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

    @Override
    protected void onDestroy() {
        // The static listener is dropped first, so no more device callbacks reach this activity
        // while the runnables are stopped.
        ReceiveService.setOnEcgDataCallBackListener(null);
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

    private void setPR(String data) {
        setTVtext(tv_PR, data);
    }

    /**
     * A null view or null text is ignored. The strings 0, empty and 0.0 show the no-data text
     * instead, so setPR("0") from Repeat clears the rate display.
     */
    private void setTVtext(TextView tv, String msg) {
        if (tv == null || msg == null) {
            return;
        }
        if (msg.equals("0") || msg.equals("") || msg.equals("0.0")) {
            tv.setText(getResources().getString(R.string.const_data_nodata));
            return;
        }
        tv.setText(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                MeasuerDataDetail measData = new MeasuerDataDetail();
                // Recomputed here: an upload happens only when healthMeaEcg exists, so pulse
                // blinks alone never trigger a save.
                bHaveData = false;

                if (healthMeaEcg != null) {
                    // Copies the shared saved wave list as it stands at the moment of the tap.
                    healthMeaEcg.setWaveData(GetCreativeWaveBytes(StaticReceive.SaveEcgWaveEndData));
                    measData.setHealthMeaEcg(healthMeaEcg);
                    bHaveData = true;
                }

                if (bHaveData) {
                    measData.setHealthMeasure(healthMeasure);
                    // The 2 passed here matches the only code that onSuccess handles.
                    HttpRequest.SaveMeasureData(JSON.toJSONString(measData),
                            SharedPreUtil.getInstance().getData("attentionPartyId"), 2, this, this, 1);
                }
                break;
            case R.id.btnRepeat:
                // Repeat discards the captured rate and resets the display, but keeps
                // healthMeasure and its start time.
                bHaveData = false;
                healthMeaEcg = null;
                setPR("0");
                break;
            default:
                break;
        }
    }

    /**
     * Copies each sample into one byte via the (byte) cast, so values outside -128..127 wrap. The
     * list's monitor is held during the copy, so other code locking the same list cannot change it
     * midway. A failing get stops the loop and returns the bytes copied so far, and a null list
     * gives an empty array.
     */
    private byte[] GetCreativeWaveBytes(List<BaseDate.Wave> listData) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (listData != null) {
            synchronized (listData) {
                int nSize = listData.size();
                for (int i = 0; i < nSize; i++) {
                    try {
                        BaseDate.Wave wave = listData.get(i);
                        baos.write((byte) wave.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        return baos.toByteArray();
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            // A successful save posts event updateFamilyHealthDatas with position 1 and event
            // updateHealthMainDatas, resets the collected rate and flag, then closes the screen.
            case 2:
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.updateFamilyHealthDatas);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthMainDatas));
                ToastUtils.getInstance().showToast("数据上传成功");
                bHaveData = false;
                healthMeaEcg = null;
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A failed upload is reported and leaves bHaveData and healthMeaEcg as they were, so Save can
     * send again.
     */
    @Override
    public void onFailure(int code, String msg) {
        ToastUtils.getInstance().showToast("数据上传失败");
    }
}
