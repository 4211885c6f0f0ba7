package com.dalbemex.tyhealthapp.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result of an Alipay payment (PayTask.payV2): resultStatus ("9000" paid, "8000" being
 * processed, "6001" cancelled, others failed) and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
