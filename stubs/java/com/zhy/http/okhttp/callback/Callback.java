/* Replacement for zhy okhttputils (not served): base of the request callbacks. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Turns a successful reply into a T (on okhttp's worker thread); onResponse, onError and
 * inProgress are then called on the main thread.
 */
public abstract class Callback<T> {

    /** Reads the reply body into the result; a thrown exception is reported through onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Called for an I/O failure, a cancelled call, a non-2xx reply or a body that could not be read. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Download progress, 0 to 1, of total bytes; does nothing unless overridden. */
    public void inProgress(float progress, long total, int id) {
    }
}
