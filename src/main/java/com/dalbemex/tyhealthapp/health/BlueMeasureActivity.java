/*
 * Shows live readings from a measuring device and uploads them as one record when the user agrees
 * to save on leaving. underCreate registers mHandler with StaticReceive and the draw runnable,
 * starts two drawing threads, builds the HealthMeasure header and asks for the user's VIP status.
 * mHandler switches on msg.what to update text views, the cuff-pressure dialog and the per-type
 * Health* result objects, and it sets bHaveData. The back arrow and back key either broadcast
 * "disconnect" and finish, or ask first; confirming calls SaveMeasureData, which posts the JSON
 * through HttpRequest. onSuccess and onFailure react to the returned code, and onPause, onResume
 * and onDestroy pause, continue and stop the draw runnables.
 */
package com.dalbemex.tyhealthapp.health;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.UserVip;
import com.dalbemex.base.response.UserVipResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.health.draw.CicleView;
import com.dalbemex.tyhealthapp.health.draw.DrawPC300NIBPRect;
import com.dalbemex.tyhealthapp.health.draw.DrawPC300SPO2Rect;
import com.dalbemex.tyhealthapp.health.draw.DrawThreadPC300;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaEcg;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaGlu;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaNibp;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaSpo2;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaTmp;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeasure;
import com.dalbemex.tyhealthapp.health.recvdata.MeasuerDataDetail;
import com.dalbemex.tyhealthapp.health.recvdata.ReceiveService;
import com.dalbemex.tyhealthapp.health.recvdata.StaticReceive;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.UIAlertView;
import com.creative.base.BaseDate;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class BlueMeasureActivity extends BaseActivity implements ResponseListener{

    /**
     * Set to true by almost every reading or state message; while it is true, leaving the screen
     * asks whether to save. SaveMeasureData recomputes it from which result objects exist.
     */
    private boolean bHaveData = false;
    private Resources myResources;
    private CicleView cicleView;
    private AlertDialog dialog;
    private AlertDialog upLoadDlg;
    private String partyID;

    /**
     * Session header created in underCreate with its begin time; SaveMeasureData stamps its end
     * time.
     */
    private HealthMeasure healthMeasure;
    /**
     * Each result object stays null until its first result arrives. SaveMeasureData uploads only
     * the non-null ones, and both upload callbacks set them back to null.
     */
    private HealthMeaEcg healthMeaEcg;
    private HealthMeaGlu healthMeaGlu;
    private HealthMeaNibp healthMeaNibp;
    private HealthMeaSpo2 healthMeaSpo2;
    private HealthMeaTmp healthMeaTmp;

    @ViewInject(id = R.id.realpaly_pc300_draw_nibp_rect)
    DrawPC300NIBPRect drawPC300NIBPRect;
    @ViewInject(id = R.id.realpaly_pc300_draw_spo_rect)
    DrawPC300SPO2Rect drawPC300SPO2Rect;
    @ViewInject(id = R.id.realpaly_pc300_view_draw)
    DrawThreadPC300 drawRunablePC300;
    /**
     * A null thread means it is not started yet: onResume starts it, and otherwise only continues
     * a paused runnable.
     */
    private Thread drawThread;
    private Thread drawPC300SPO2RectThread;

    @ViewInject(id = R.id.realplay_pc300_tv_mode)
    TextView tv_MODE;
    @ViewInject(id = R.id.realplay_pc300_tv_msg)
    TextView tv_MSG;
    @ViewInject(id = R.id.realplay_pc300_tv_spo)
    TextView tv_SPO;
    @ViewInject(id = R.id.realplay_pc300_tv_pr)
    TextView tv_PR;
    @ViewInject(id = R.id.realplay_pc300_tv_sys)
    TextView tv_SYS;
    @ViewInject(id = R.id.realplay_pc300_tv_dia)
    TextView tv_DIA;
    @ViewInject(id = R.id.realplay_pc300_tv_temp)
    TextView tv_TMP;
    @ViewInject(id = R.id.realplay_pc300_tv_glu)
    TextView tv_GLU;
    @ViewInject(id = R.id.realplay_pc300_img_pulse)
    ImageView img_Pulse;
    /**
     * Message code this class sends to itself 50 ms after showPulse(true), so that the pulse image
     * is hidden again.
     */
    public static final int RECEIVEMSG_PULSE_OFF = 0x11d;
    /**
     * isECGIng and isSpo2Ing decide which source writes tv_PR. The SpO2 pulse rate is shown only
     * while no ECG runs, and the ECG heart rate only while the SpO2 probe is not active.
     */
    private boolean isECGIng = false;
    private boolean isNIBPIng = false;
    private boolean isSpo2Ing = false;

    /**
     * Filled from string-array resources in underCreate.
     */
    private String[] nibpERR;
    private String[] ecgERR;

    private ImageView ivBack;

    @ViewInject(id = R.id.tvName)
    TextView tvName;
    @ViewInject(id = R.id.ivImg)
    ImageView ivImg;
    @ViewInject(id = R.id.tvVipType)
    TextView tvVipType;
    @ViewInject(id = R.id.tvRestTime)
    TextView tvRestTime;
    @ViewInject(id = R.id.tvExpireDate)
    TextView tvExpireDate;

    @Override
    public int setLayout() {
        return R.layout.activity_blue_measure;
    }

    @Override
    public void findView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
    }

    @Override
    public void setListener() {
        // Behaves like the back key, except that confirming here broadcasts "disconnect" before
        // saving.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reading there is nothing to save, so the screen closes without a prompt.
                if (!bHaveData) {
                    sendBroadcast(new Intent("disconnect"));
                    finish();
                } else {
                    UIAlertView dialog = new UIAlertView(BlueMeasureActivity.this,
                            getResources().getString(R.string.kindly_reminder),
                            "是否保存测量数据", getResources().getString(R.string.cancel),
                            getResources().getString(R.string.confirm));
                    dialog.show();
                    // Only the confirm button is hooked to saving. The dismiss listener below ends
                    // the screen whenever the prompt is dismissed.
                    dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {

                        @Override
                        public void doRight() {
                            sendBroadcast(new Intent("disconnect"));
                            SaveMeasureData();
                        }

                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            sendBroadcast(new Intent("disconnect"));
                            finish();
                        }

                    });
                }
            }
        });
    }

    /**
     * Runs on the thread that builds the activity. Messages come from StaticReceive, from
     * drawRunablePC300 (both given this handler in underCreate) and from the timer thread in
     * showPulse.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle d;
            switch (msg.what) {
                case RECEIVEMSG_PULSE_OFF:
                    showPulse(false);
                    bHaveData = true;
                    break;
                // Both codes only show the R.string.connect_connect_off toast; no state changes.
                case 519:
                case 520:
                    ToastUtils.getInstance().showToast(getString(R.string.connect_connect_off));
                    break;
                // blood glucose result
                case 518:
                    // arg2 selects the outcome: 1 shows "L", 2 shows "H", and 0 takes arg1 as the
                    // value. Only status 0 stores a value and sets bHaveData. For example, arg2 0
                    // with arg1 6 stores 6 and shows "6", while an arg1 of 0 would show the
                    // no-data text.
                    if (msg.arg2 == 1) {
                        setGLU("L");
                    } else if (msg.arg2 == 2) {
                        setGLU("H");
                    } else if (msg.arg2 == 0) {
                        if (healthMeaGlu == null) {
                            healthMeaGlu = new HealthMeaGlu();
                        }
                        healthMeaGlu.setGluValue(new BigDecimal(msg.arg1));
                        setGLU(msg.arg1 + "");
                        bHaveData = true;
                    }
                    break;
                // temperature result
                case 517:
                    d = msg.getData();
                    if (healthMeaTmp == null) {
                        healthMeaTmp = new HealthMeaTmp();
                    }

                    // Read from the same bundle that d refers to.
                    float fTmp = msg.getData().getFloat("nTmp");
                    int nResultStatus = d.getInt("nResultStatus");

                    // The value is built from the float's decimal string, so 36.6f is stored as
                    // 36.6. The value and status are stored even when the status is 1 or 2.
                    healthMeaTmp.setTmpValue(new BigDecimal(Float.toString(fTmp)));
                    healthMeaTmp.setResultStatus((short) nResultStatus);

                    // Statuses other than 0, 1 and 2 leave tv_TMP as it was. For example, 36.6
                    // with status 0 shows "36.6".
                    if(nResultStatus==0){
                        setTMP(""+fTmp);
                    }else if(nResultStatus==1){
                        setTMP("L");
                    }else if(nResultStatus==2){
                        setTMP("H");
                    }
                    bHaveData = true;
                    break;
                // ECG measuring state
                case 521:
                    // arg1 0 starts the ECG and clears tv_PR unless SpO2 owns it; setPR("") shows
                    // the no-data text. arg1 1 stops it and clears the wave. arg1 2 also records
                    // the heart rate.
                    if (msg.arg1 == 0) {
                        isECGIng = true;
                        checkECGStatus(true);
                        setTVtext(tv_MODE, "心电图");
                        if (!isSpo2Ing)
                            setPR("");
                    } else if (msg.arg1 == 1) {
                        isECGIng = false;
                        checkECGStatus(false);
                        drawRunablePC300.cleanWaveData();
                    } else if (msg.arg1 == 2) {
                        isECGIng = false;
                        checkECGStatus(false);

                        if(healthMeaEcg==null){
                            healthMeaEcg = new HealthMeaEcg();
                        }

                        // msg.obj must be non-null and its toString must be a number, otherwise
                        // this line throws. For example, obj "72" stores 72 and shows "72" in
                        // tv_PR if no SpO2 probe is active.
                        healthMeaEcg.setHeartRate(new BigDecimal(msg.obj.toString()));

                        drawRunablePC300.cleanWaveData();

                        if (!isSpo2Ing)
                            setPR(String.valueOf(msg.obj));
                        bHaveData = true;

                    }
                    break;
                // ECG lead state
                case 525:
                    d = msg.getData();
                    // The lead text appears when bLeadoff is false and is cleared when it is true.
                    if (!d.getBoolean("bLeadoff")) {
                        setTVtext(tv_MSG, myResources.getString(R.string.measure_lead_off));
                    } else {
                        tv_MSG.setText("");
                    }

                    break;
                // SpO2 result
                case 515:
                    d = msg.getData();
                    // The mode label switches to the SpO2 one only while no ECG is running.
                    if (!isECGIng) {
                        setTVtext(tv_MODE, "心率");
                    }
                    // A false bProbe only clears isSpo2Ing; stored values and views stay as they
                    // were, yet bHaveData is still set below.
                    if(!d.getBoolean("bProbe")){
                        isSpo2Ing = false;
                    }else{
                        isSpo2Ing =true;
                        // Bundle.getInt gives 0 for a missing key. Any exception while filling the
                        // object is printed and the display steps still run.
                        try{
                            if(healthMeaSpo2==null){
                                healthMeaSpo2 = new HealthMeaSpo2();
                            }
                            healthMeaSpo2.setSpo(new BigDecimal(d.getInt("nSpO2")));
                            healthMeaSpo2.setPulseRate(new BigDecimal(d.getInt("nPR")));
                            healthMeaSpo2.setPerfusionIndex(new BigDecimal(d.getInt("nPI")));
                            healthMeaSpo2.setMode((short)d.getInt("nMode"));
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        // The shown values are read again from the bundle, not from healthMeaSpo2.
                        setSPO2(d.getInt("nSpO2") + "");
                        if (!isECGIng) {
                            setPR(d.getInt("nPR") + "");
                        }
                    }

                    bHaveData = true;
                    break;
                // blood pressure measuring state
                case 522:
                    // arg1 1 marks the start and arg1 2 the end. Both reset SYS and DIA to "0",
                    // which setTVtext turns into the no-data text; only the end sets bHaveData.
                    if (msg.arg1 == 1) {
                        isNIBPIng = true;
                        checkNIBPStatus(true);
                        setSYS("0");
                        setDIA("0");
                    } else if (msg.arg1 == 2) {
                        isNIBPIng = false;
                        checkNIBPStatus(false);
                        setSYS("0");
                        setDIA("0");
                        bHaveData = true;
                    }
                    break;
                // cuff pressure while measuring
                case 523:
                    // arg2 is the current cuff pressure. It goes to tv_SYS and the NIBP rectangle,
                    // and the pulse image flashes when arg1 is 0.
                    setSYS(msg.arg2 + "");
                    if (msg.arg1 == 0) {
                        showPulse(true);
                    }

                    drawPC300NIBPRect.setNIBP(msg.arg2, false);
                    bHaveData = true;

                    // A new dialog is built only when none is showing; later pressure messages
                    // just refresh the circle. The dialog takes 40% of each screen side, and the
                    // circle is a square of 60% of the dialog height. For example, a 1080x1920
                    // screen gives a 432x768 dialog and a 460x460 circle.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new AlertDialog.Builder
                                (BlueMeasureActivity.this).create();
                        // Not cancelable, so it stays open until the result message dismisses it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.window_measure_cicle);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        lp.width = (int) (dm.widthPixels * 0.4);
                        lp.height = (int) (dm.heightPixels * 0.4);
                        window.setAttributes(lp);

                        cicleView = (CicleView) window.findViewById(R.id.cicleView);
                        ViewGroup.LayoutParams layoutParams = cicleView.getLayoutParams();
                        layoutParams.height = (int) (lp.height * 0.6);
                        layoutParams.width = (int) (lp.height * 0.6);
                        cicleView.setLayoutParams(layoutParams);
                        cicleView.refresh(msg.arg2, 0.0f);
                    } else {
                        cicleView.refresh(msg.arg2, 0.0f);
                    }
                    break;

                // blood pressure result
                case 524:
                    // The result closes the pressure dialog opened by the cuff-pressure messages.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    isNIBPIng = false;
                    checkNIBPStatus(false);
                    d = msg.getData();
                    int pr = d.getInt("nPulse");
                    int sys = d.getInt("nSYS");
                    int dia = d.getInt("nDIA");
                    int grade = d.getInt("nGrade");
                    int err = d.getInt("nBPErr");
                    int nMap = d.getInt("nMap");

                    if (err == 15) {
                        if (nibpERR.length > err) {

                        }
                    }

                    // Every field is stored whatever the error code; bHR is saved as "Y" or "N".
                    if(healthMeaNibp == null){
                        healthMeaNibp = new HealthMeaNibp();
                    }
                    healthMeaNibp.setBpError((short)err);
                    healthMeaNibp.setDiaRate(new BigDecimal(dia));
                    healthMeaNibp.setGrade((short)grade);
                    healthMeaNibp.setMapRate(new BigDecimal(nMap));
                    healthMeaNibp.setPulseRate(new BigDecimal(pr));
                    healthMeaNibp.setSysRate(new BigDecimal(sys));
                    if(d.getBoolean("bHR"))
                        healthMeaNibp.setIsHr("Y");
                    else
                        healthMeaNibp.setIsHr("N");

                    // Any other error code shows no-data in SYS and DIA and resets the rectangle
                    // with grade 0.
                    if (err == 10) {    //测量成功
                        setSYS(sys + "");
                        setDIA(dia + "");
                        drawPC300NIBPRect.setNIBP(grade, true);
                    } else {
                        setSYS("0");
                        setDIA("0");
                        drawPC300NIBPRect.setNIBP(0, false);
                    }

                    bHaveData = true;
                    break;
                // pulse beat during blood pressure measuring
                case 527:
                    // Only flashes the pulse image.
                    showPulse(true);
                    bHaveData = true;
                    break;
                default:
                    break;
            }
        }
    };

    private void checkECGStatus(boolean isStart) {
    }

    private void checkNIBPStatus(boolean isStart) {
    }

    /**
     * Each true call starts its own thread, which sleeps 50 ms and then posts
     * RECEIVEMSG_PULSE_OFF. The handler then hides the image on the UI thread and sets bHaveData.
     */
    private void showPulse(boolean isShow) {
        if (isShow) {
            img_Pulse.setVisibility(View.VISIBLE);
            new Thread() {
                @Override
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

    private void setSPO2(String data) {
        setTVtext(tv_SPO, data);
    }

    private void setPR(String data) {
        setTVtext(tv_PR, data);
    }

    private void setSYS(String data) {
        setTVtext(tv_SYS, data);
    }

    private void setDIA(String data) {
        setTVtext(tv_DIA, data);
    }

    private void setTMP(String itemp) {
        setTVtext(tv_TMP, "" + itemp);
    }

    private void setGLU(String data) {
        setTVtext(tv_GLU, data);
    }

    /**
     * A null view or text is ignored. "0", "" and "0.0" are replaced by the const_data_nodata
     * string, so a real zero is never shown as a number. For example, setSYS("0") shows the
     * placeholder, while setTMP("36.6") shows "36.6".
     */
    private void setTVtext(TextView tv, String msg) {
        if (tv == null || msg == null)
            return;
        if (msg.equals("0") || msg.equals("") || msg.equals("0.0")) {
            tv.setText(myResources.getString(R.string.const_data_nodata));
        } else {
            tv.setText(msg);
        }
    }

    /**
     * Pauses a runnable only if its thread was created and it is not already paused.
     */
    @Override
    public void onPause() {
        super.onPause();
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
        // When a thread already exists, only a paused runnable is continued, so no thread object
        // is started twice.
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

    // keeps every fifth sample of the wave as data/flag byte pairs
    private byte[] GetCreativeWaveBytes(List<BaseDate.Wave> listData){
        // A null list gives an empty array. The list is locked while it is read.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (listData != null) {
            BaseDate.Wave wave;
            synchronized (listData) {
                int nSize = listData.size();
                // The step of 5 keeps indices 0, 5, 10 and so on, each stored as its data byte
                // then its flag byte, cut to the low 8 bits. For example, 12 samples give indices
                // 0, 5 and 10, which makes 6 bytes. An exception stops the loop and keeps the
                // bytes written so far.
                for (int i=0;i<nSize;i+=5) {
                    try{
                        wave = listData.get(i);
                        baos.write((byte)wave.data);
                        baos.write((byte)wave.flag);
                    }catch(Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        return baos.toByteArray();
    }
    /**
     * Builds one MeasuerDataDetail from the non-null result objects and uploads it.
     */
    private void SaveMeasureData(){
        MeasuerDataDetail measData = new MeasuerDataDetail();
        healthMeasure.setEndDate(System.currentTimeMillis());
        // Recomputed here: only an existing result object sets it back to true; the header alone
        // does not.
        bHaveData = false;

        if(healthMeaEcg!=null){
            // The shared ECG wave buffer is packed, then cleared, so the next save starts empty.
            healthMeaEcg.setWaveData(GetCreativeWaveBytes(StaticReceive.SaveEcgWaveData));
            StaticReceive.SaveEcgWaveData.clear();
            measData.setHealthMeaEcg(healthMeaEcg);
            bHaveData = true;
        }
        if(healthMeaGlu!=null){
            measData.setHealthMeaGlu(healthMeaGlu);
            bHaveData = true;
        }
        if(healthMeaNibp!=null){
            measData.setHealthMeaNibp(healthMeaNibp);
            bHaveData = true;
        }

        if(healthMeaSpo2!=null){
            // The SpO2 wave buffer is packed and cleared the same way as the ECG one.
            healthMeaSpo2.setWaveData(GetCreativeWaveBytes(StaticReceive.SaveSpoWaveData));
            StaticReceive.SaveSpoWaveData.clear();
            measData.setHealthMeaSpo2(healthMeaSpo2);
            bHaveData = true;
        }
        if(healthMeasure!=null){
            measData.setHealthMeasure(healthMeasure);
        }
        if(healthMeaTmp!=null){
            measData.setHealthMeaTmp(healthMeaTmp);
            bHaveData = true;
        }

        // With no result object, no request is made and no progress dialog appears.
        if(bHaveData){
            showUploadData("温馨提示", "正在为您保存测量结果，请稍等...");
            // The detail object is serialised with fastjson; the response arrives in onSuccess or
            // onFailure.
            HttpRequest.SaveMeasureData(JSON.toJSONString(measData),partyID,2,this,this,1);
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("lw","onDestroy: "+StaticReceive.SaveEcgWaveEndData.size());
        // Stops the runnables, drops the thread references so onResume would create new ones, and
        // stops ReceiveService.
        sendBroadcast(new Intent("disconnect"));
        if (!drawRunablePC300.isStop()) {
            drawRunablePC300.Stop();
        }
        drawThread = null;
        if (!drawPC300SPO2Rect.isStop()) {
            drawPC300SPO2Rect.Stop();
        }
        drawPC300SPO2RectThread = null;
        stopService(new Intent(BlueMeasureActivity.this, ReceiveService.class));
        super.onDestroy();
    }

    /**
     * The handler is registered with StaticReceive first, so later device messages reach this
     * screen. The "data" bundle extra must be present, because partyId, name and img are read from
     * it directly.
     */
    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StaticReceive.setmHandler(mHandler);
        Bundle bundle = getIntent().getBundleExtra("data");
        partyID = bundle.getString("partyId");
        String userName = bundle.getString("name");
        String userImg = bundle.getString("img");

        myResources = getResources();
        nibpERR = myResources.getStringArray(R.array.bp_err_new);
        ecgERR = myResources.getStringArray(R.array.ecg_measureres);
        tvName.setText(userName);
        BitmapUtil.displayImage(userImg,ivImg,1);

        // The draw threads start here; onResume then only continues them if they are paused.
        drawRunablePC300.setmHandler(mHandler);
        drawThread = new Thread(drawRunablePC300, "DrawPC300SNT");
        drawThread.start();
        drawPC300SPO2RectThread = new Thread(drawPC300SPO2Rect, "DrawPC300RectThread");
        drawPC300SPO2RectThread.start();

        // The session's begin time is the moment the screen is created; SaveMeasureData sets the
        // end time.
        healthMeasure = new HealthMeasure();
        healthMeasure.setBeginDate(System.currentTimeMillis());
        healthMeasure.setMeasureTypeId("HealthMeasure");
        healthMeasure.setPartyId(partyID);

        // The VIP reply arrives in onSuccess with code 1.
        HttpRequest.queryUserVip(partyID,1,this,this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case 1:
                // Response content must be non-null. A VIP user sees type, free glucose count and
                // expiry date; any other user sees the plain-user texts.
                UserVipResponse response = JSON.parseObject(result,UserVipResponse.class);
                UserVip vip = response.getContent();
                if (vip.isVip()){
                    tvVipType.setText(vip.getVipTypeDescription());
                    tvRestTime.setText(String.format("免费测量血糖次数：%s",vip.getGluMeasuerTimes()));
                    tvExpireDate.setText(String.format("到期时间：%s", DateUtil.ToYMD(vip.getValedate())));
                }else {
                    tvVipType.setText("普通用户");
                    tvRestTime.setText("普通用户不提供免费测量血糖服务，请升级会员！");
                }
                break;
            case 2:
                // Other screens learn of the upload through an EventBus message with code
                // updateFamilyHealthDatas and position 0.
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.updateFamilyHealthDatas);
                Bundle bundle = new Bundle();
                bundle.putInt("position",0);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                ToastUtils.getInstance().showToast("数据上传成功");
                // The results are cleared and bHaveData reset so that nothing is saved twice;
                // RESULT_OK is returned to the caller.
                upLoadDlg.dismiss();
                bHaveData = false;
                healthMeaEcg = null;
                healthMeaGlu = null;
                healthMeaNibp = null;
                healthMeaSpo2 = null;
                healthMeaTmp = null;
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only code 2 is handled; other failures, such as the VIP query, leave the views as the
        // layout defines them.
        switch (code){
            case 2:
                ToastUtils.getInstance().showToast("数据上传失败");
                upLoadDlg.dismiss();
                bHaveData = false;
                healthMeaEcg = null;
                healthMeaGlu = null;
                healthMeaNibp = null;
                healthMeaSpo2 = null;
                healthMeaTmp = null;
                // Like success, the screen closes and the results are dropped, but no result code
                // is set.
                finish();
                break;
        }

    }

    /**
     * 显示dialog提示框
     * @param content
     */
    private void showUploadData(String title, String content) {
        // The dialog is built once and reused. Back can cancel it but a touch outside cannot, and
        // it is sized to 40% of each screen side.
        if(upLoadDlg==null){
            upLoadDlg = new AlertDialog.Builder
                    (this).create();
            upLoadDlg.show();
            Window window = upLoadDlg.getWindow();
            window.setContentView(R.layout.alert_dialog);
            TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
            TextView tvMessage = (TextView) window.findViewById(R.id.tvContent);
            tvTitle.setText(title);
            tvMessage.setText(content);
            upLoadDlg.setCancelable(true);
            upLoadDlg.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            lp.width = (int)(dm.widthPixels*0.4);
            lp.height = (int)(dm.heightPixels*0.4);
            window.setAttributes(lp);
        }

        // A reused dialog is shown again if it was hidden.
        if (!upLoadDlg.isShowing())
            upLoadDlg.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is handled and consumed; every other key
        // returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (!bHaveData) {
                sendBroadcast(new Intent("disconnect"));
                finish();
            } else {

                UIAlertView dialog = new UIAlertView(this,
                        getResources().getString(R.string.kindly_reminder),
                        "是否保存测量数据", getResources().getString(R.string.cancel),
                        getResources().getString(R.string.confirm));
                dialog.show();
                dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {

                    @Override
                    public void doRight() {
                        // Unlike the back arrow, confirming here saves without broadcasting first;
                        // the dismiss listener sends the broadcast.
                        SaveMeasureData();
                    }

                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sendBroadcast(new Intent("disconnect"));
                        finish();
                    }

                });
            }
            return true;
        } else {
            return false;
        }
    }

}
