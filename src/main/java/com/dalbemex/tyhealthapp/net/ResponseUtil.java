package com.dalbemex.tyhealthapp.net;

import android.text.TextUtils;

import com.dalbemex.base.response.BaseResponse;

/**
 * Reads the envelope of a server answer: whether it succeeded and the message to show when not.
 */
public class ResponseUtil {

    private static ResponseUtil instance;

    public static synchronized ResponseUtil getInstance() {
        if (instance == null) {
            instance = new ResponseUtil();
        }
        return instance;
    }

    /**
     * Status code 0 is success.
     */
    public boolean isSuccess(BaseResponse response) {
        return response != null && response.getStatusCode() == 0;
    }

    /**
     * The server's message, or a plain note with the status code when it sent none.
     */
    public String getErrorMsg(BaseResponse response) {
        if (response == null) {
            return "请求失败";
        }
        if (TextUtils.isEmpty(response.getMessage())) {
            return "请求失败(" + response.getStatusCode() + ")";
        }
        return response.getMessage();
    }
}
