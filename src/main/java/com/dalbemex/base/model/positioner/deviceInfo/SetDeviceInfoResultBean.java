/*
 * Carries a server reply whose payload is a single boolean, plus request sequence, status code,
 * success flag and a message, each with a plain get/set pair.
 */
package com.dalbemex.base.model.positioner.deviceInfo;

/**
 * The reply to a device setting or command: content is true when the device took it.
 */
public class SetDeviceInfoResultBean {
    /**
     * A primitive boolean, so a reply that leaves it out reads as false, the same as a refusal.
     */
    private boolean content;
    private int reqseq;
    private int statusCode;
    private boolean successStatusCode;
    /**
     * message is the only reference field here and stays null when the reply has none.
     */
    private String message;

    public boolean isContent() {
        return content;
    }

    public void setContent(boolean content) {
        this.content = content;
    }

    public int getReqseq() {
        return reqseq;
    }

    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }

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
}
