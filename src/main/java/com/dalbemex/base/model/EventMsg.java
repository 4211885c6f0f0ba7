package com.dalbemex.base.model;

import android.os.Bundle;

/**
 * The message posted on EventBus between screens: msgCode says what happened (see
 * EventBusCode), bundle and object carry the data, what refines the code for a sender that
 * reports several kinds of readings under one code.
 */
public class EventMsg {

    private int msgCode;
    private int what;
    private Bundle bundle;
    private Object object;

    public EventMsg() {
    }

    public EventMsg(int msgCode) {
        this.msgCode = msgCode;
    }

    public EventMsg(int msgCode, Object object) {
        this.msgCode = msgCode;
        this.object = object;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
