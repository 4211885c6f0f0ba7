package com.dalbemex.tyhealthapp.health.recvdata;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.creative.base.BaseDate;
import com.creative.base.IDeviceCallBack;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the meter's callbacks into the messages the measuring screens read, and keeps the
 * waveforms. Codes: 515 SpO2 (bundle nSpO2, nPR, nPI, nMode, bProbe), 517 temperature (nTmp,
 * nResultStatus), 518 glucose (arg1 value, arg2 status), 519 connection lost, 521 ECG state (arg1
 * 0 start, 1 stop, 2 result with the heart rate in obj), 522 blood pressure state (arg1 1 start, 2
 * stop), 523 cuff pressure (arg1 0 on a beat, arg2 pressure), 524 blood pressure result (nSYS,
 * nDIA, nPulse, nMap, nGrade, nBPErr, bHR), 525 ECG leads (bLeadoff: true while the leads are on),
 * 527 pulse beat. Each message goes, on the main thread, to the handler set by setmHandler, to the
 * ReceiveService listeners, and on EventBus as code healthTmpData.
 */
public class StaticReceive implements IDeviceCallBack {
    /** Every ECG sample since the last save. */
    public static final List<BaseDate.Wave> SaveEcgWaveData = Collections.synchronizedList(new ArrayList<BaseDate.Wave>());
    /** The samples of the last ECG run, from its start. */
    public static final List<BaseDate.Wave> SaveEcgWaveEndData = Collections.synchronizedList(new ArrayList<BaseDate.Wave>());
    /** Every SpO2 sample since the last save. */
    public static final List<BaseDate.Wave> SaveSpoWaveData = Collections.synchronizedList(new ArrayList<BaseDate.Wave>());
    /** ECG samples not yet drawn. */
    public static final List<BaseDate.Wave> DRAWDATA = Collections.synchronizedList(new ArrayList<BaseDate.Wave>());
    /** SpO2 samples not yet drawn. */
    public static final List<BaseDate.Wave> SPOWAVE = Collections.synchronizedList(new ArrayList<BaseDate.Wave>());

    private static Handler mHandler;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setmHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onGetSpO2Param(int nSpO2, int nPR, int nPI, boolean bProbe, int nMode) {
        Bundle b = new Bundle();
        b.putInt("nSpO2", nSpO2);
        b.putInt("nPR", nPR);
        b.putInt("nPI", nPI);
        b.putInt("nMode", nMode);
        b.putBoolean("bProbe", bProbe);
        send(515, 0, 0, null, b);
    }

    @Override
    public void onGetSpO2Wave(List<BaseDate.Wave> waves) {
        SaveSpoWaveData.addAll(waves);
        SPOWAVE.addAll(waves);
    }

    @Override
    public void onGetPulse() {
        send(527, 0, 0, null, null);
    }

    @Override
    public void onGetTmp(float tmp, int status) {
        Bundle b = new Bundle();
        b.putFloat("nTmp", tmp);
        b.putInt("nResultStatus", status);
        send(517, 0, 0, null, b);
    }

    @Override
    public void onGetGlu(int value, int status) {
        send(518, value, status, null, null);
    }

    @Override
    public void onGetNIBPAction(int action) {
        send(522, action, 0, null, null);
    }

    @Override
    public void onGetNIBPRealTime(boolean bHeartbeat, int pressure) {
        send(523, bHeartbeat ? 0 : 1, pressure, null, null);
    }

    @Override
    public void onGetNIBPResult(boolean bHR, int nPulse, int nMap, int nSYS, int nDIA, int nGrade, int nBPErr) {
        Bundle b = new Bundle();
        b.putBoolean("bHR", bHR);
        b.putInt("nPulse", nPulse);
        b.putInt("nMap", nMap);
        b.putInt("nSYS", nSYS);
        b.putInt("nDIA", nDIA);
        b.putInt("nGrade", nGrade);
        b.putInt("nBPErr", nBPErr);
        send(524, 0, 0, null, b);
    }

    @Override
    public void onGetECGAction(int action) {
        if (action == 0) {
            SaveEcgWaveEndData.clear();
            DRAWDATA.clear();
        }
        send(521, action, 0, null, null);
    }

    @Override
    public void onGetECGRealTime(List<BaseDate.Wave> waves, boolean bLeadOn) {
        SaveEcgWaveData.addAll(waves);
        SaveEcgWaveEndData.addAll(waves);
        DRAWDATA.addAll(waves);
        Bundle b = new Bundle();
        b.putBoolean("bLeadoff", bLeadOn);
        send(525, 0, 0, null, b);
    }

    @Override
    public void onGetECGResult(int heartRate) {
        send(521, 2, 0, heartRate, null);
    }

    @Override
    public void onConnectLose() {
        send(519, 0, 0, null, null);
    }

    private static void send(final int what, final int arg1, final int arg2, final Object obj, final Bundle data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = data == null ? new Bundle() : data;
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(what, arg1, arg2, obj);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
                ReceiveService.dispatch(what, arg1, arg2, obj, bundle);
                EventMsg eventMsg = new EventMsg(EventBusCode.healthTmpData);
                eventMsg.setWhat(what);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
            }
        });
    }
}
