/*
 * Receives each request's result, keyed by the caller's request code.
 */
package com.dalbemex.tyhealthapp.net;

/**
 * 请求回调
 */
public interface ResponseListener {

    void onFailure(int code, String msg);

    void onSuccess(int code, String response);
}
