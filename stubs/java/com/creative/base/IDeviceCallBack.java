package com.creative.base;

import java.util.List;

/**
 * Stand-in for the Creative device SDK's callback: what a multi-parameter meter (SpO2, pulse,
 * temperature, glucose, blood pressure, ECG) reports. Called on the reader's thread.
 */
public interface IDeviceCallBack {
    void onGetSpO2Param(int nSpO2, int nPR, int nPI, boolean bProbe, int nMode);

    void onGetSpO2Wave(List<BaseDate.Wave> waves);

    void onGetPulse();

    /** status 0 normal, 1 below the range, 2 above it. */
    void onGetTmp(float tmp, int status);

    /** status 0 a value, 1 below the range ("L"), 2 above it ("H"). */
    void onGetGlu(int value, int status);

    /** 1 a measurement starts, 2 it is stopped. */
    void onGetNIBPAction(int action);

    void onGetNIBPRealTime(boolean bHeartbeat, int pressure);

    void onGetNIBPResult(boolean bHR, int nPulse, int nMap, int nSYS, int nDIA, int nGrade, int nBPErr);

    /** 0 an ECG run starts, 1 it stops without a result. */
    void onGetECGAction(int action);

    void onGetECGRealTime(List<BaseDate.Wave> waves, boolean bLeadOn);

    void onGetECGResult(int heartRate);

    void onConnectLose();
}
