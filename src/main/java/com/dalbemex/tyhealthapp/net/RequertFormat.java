/*
 * Pairs a numeric request id with the path that HttpUtil.enqueue appends to the host domain; only
 * the path can be replaced later.
 */
package com.dalbemex.tyhealthapp.net;

public class RequertFormat {
    private int requestID;

    private String requestPath;

    public RequertFormat(int requestID, String requestPath) {
        this.requestID = requestID;
        this.requestPath = requestPath;
    }

    public int getRequestID() {
        return requestID;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void setRequestPath(String path) {
        requestPath = path;
    }
}
