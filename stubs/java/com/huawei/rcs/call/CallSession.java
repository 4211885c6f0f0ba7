/*
 * Stand-in for Huawei RCS's call session (the RCS call service is not served): one call of the
 * call service. This stand-in has no service behind it, so a session it makes reports the error
 * code ERR_NO_SERVICE and ends at once; it lets the call screens open and close.
 */
package com.huawei.rcs.call;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

public class CallSession implements Serializable {
    /** The call service can't be reached. */
    public static final int ERR_NO_SERVICE = 1;
    /** Types: audio, video, video share. */
    public static final int TYPE_AUDIO = 0, TYPE_VIDEO = 1, TYPE_VIDEO_SHARE = 2;
    /** Status: ended (0), talking (4). */
    public static final int STATUS_IDLE = 0, STATUS_CONNECTED = 4;

    private final long sessionId;
    private final int type;
    private final Peer peer;
    private final int errCode;
    private final long occurDate = System.currentTimeMillis();
    private boolean muted;
    private boolean held;

    CallSession(long sessionId, int type, String number, int errCode) {
        this.sessionId = sessionId;
        this.type = type;
        this.peer = new Peer(number);
        this.errCode = errCode;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getType() {
        return type;
    }

    public Peer getPeer() {
        return peer;
    }

    public int getErrCode() {
        return errCode;
    }

    public long getOccurDate() {
        return occurDate;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CallSession && ((CallSession) other).sessionId == sessionId;
    }

    @Override
    public int hashCode() {
        return (int) sessionId;
    }

    /** Ends the call: the status broadcast tells the screens. */
    public void terminate() {
        CallApi.end(this);
        Intent intent = new Intent("com.huawei.rcs.call.STATUS_CHANGED");
        intent.putExtra("call_session", this);
        intent.putExtra("new_status", STATUS_IDLE);
        LocalBroadcastManager.getInstance(CallApi.context()).sendBroadcast(intent);
    }

    /** Answering needs the service: the call ends. */
    public void accept(int type) {
        terminate();
    }

    public void stopAlerting() {
    }

    public void mute() {
        muted = true;
    }

    public void unMute() {
        muted = false;
    }

    public boolean isAbleToHold() {
        return !held;
    }

    public boolean isAbleToUnhold() {
        return held;
    }

    public void hold() {
        held = true;
    }

    public void unHold() {
        held = false;
    }

    public boolean isAbleToAddVideo() {
        return false;
    }

    public void addVideo() {
    }

    public void removeVideo() {
    }

    public void acceptAddVideo() {
    }

    public void rejectAddVideo() {
    }

    public void acceptVideoShare() {
    }

    public void termVideoShare() {
        terminate();
    }

    public void showVideoWindow() {
    }

    public void hideVideoWindow() {
    }

    /** The other side of a call. */
    public static class Peer implements Serializable {
        private final String number;

        Peer(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }
    }
}
