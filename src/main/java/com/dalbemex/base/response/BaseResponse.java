package com.dalbemex.base.response;

/**
 * The envelope of every server answer: a status code (0 = success), a success flag, a message
 * for the user and the request sequence echoed back. Subclasses add the payload as "content".
 */
public class BaseResponse {

    private int statusCode;
    private boolean successStatusCode;
    private String message;
    private int reqseq;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccessStatusCode() {
        return successStatusCode;
    }

    public void setSuccessStatusCode(boolean successStatusCode) {
        this.successStatusCode = successStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getReqseq() {
        return reqseq;
    }

    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }
}
