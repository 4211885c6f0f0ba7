/*
 * Carries a server reply for reminder changes: an untyped payload, request sequence, numeric
 * status, success flag and message, each passed through its getter and setter unchanged.
 */
package com.dalbemex.base.model.positioner.remind;

/**
 * The reply to adding, changing or deleting a device reminder; statusCode 0 means done.
 */
public class RemindResult {
    /**
     * Typed Object, so whatever the reply holds is stored as is and callers must check its type
     * before casting.
     */
    private Object content;
    private int reqseq;
    /**
     * A primitive int that reads 0 when unset, so a reply that omits it cannot be told apart from
     * one that sends 0.
     */
    private int statusCode;
    private boolean successStatusCode;
    private String message;

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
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
