/*
 * Stands in for Alipay's PayTask (com.alipay.sdk.app), a billing service that no registry serves.
 * Plain stand-in: there is no Alipay here, so every payment ends unpaid, as a payment the user
 * cancelled (resultStatus 6001). It never reports a payment as made.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The result of paying the signed order: resultStatus, result and memo, as Alipay gives them. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
