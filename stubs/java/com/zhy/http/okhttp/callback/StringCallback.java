/* Replacement for zhy okhttputils (not served): callback receiving the reply body as text. */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/** Delivers the whole reply body as a String. */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
