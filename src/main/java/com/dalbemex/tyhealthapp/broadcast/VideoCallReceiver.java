/*
 * Maps six video call and room broadcast actions onto calls of one VideoCallListener. It reads a
 * user id for the cancel action and an int version for the routine version action. The listener
 * can be swapped through setListener and may be null, in which case every broadcast is dropped.
 */
package com.dalbemex.tyhealthapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VideoCallReceiver extends BroadcastReceiver {

    private VideoCallListener listener;

    public static final String ACTION_VIDEO_CALL_ANSWER = "com.dalbemex.tyhealthtv.video.call.answer";
    public static final String ACTION_VIDEO_CALL_BUSY   = "com.dalbemex.tyhealthtv.video.call.busy";
    public static final String ACTION_VIDEO_CALL_CANCEL = "com.dalbemex.tyhealthtv.video.call.cancel";
    public static final String ACTION_JOIN_ROOM_SUCCESS = "com.dalbemex.tyhealthtv.join.room.success";
    public static final String ACTION_JOIN_ROOM_FAIL    = "com.dalbemex.tyhealthtv.join.room.fail";
    public static final String ACTION_CHAT_ROUTINE_VERSION = "com.dalbemex.tyhealthtv.chat.routine.version";

    public interface VideoCallListener {
        void onVideoCallAnswer();

        void onVideoCallBusy();

        void onVideoCallCancel(String userId);

        void onJoinRoomSuccess();

        void onJoinRoomFail();

        void onVideoChatRoutineVersion(int ver);
    }

    public VideoCallReceiver(VideoCallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener turns the receiver off without unregistering it.
        if (listener == null) return;
        if (intent.getAction().equals(ACTION_VIDEO_CALL_ANSWER)) {
            listener.onVideoCallAnswer();
        } else if (intent.getAction().equals(ACTION_VIDEO_CALL_BUSY)) {
            listener.onVideoCallBusy();
        } else if (intent.getAction().equals(ACTION_VIDEO_CALL_CANCEL)) {
            // The canceling user's id comes from the "userId" extra and is null if the sender left
            // it out.
            String cancelUserId = intent.getStringExtra("userId");
            listener.onVideoCallCancel(cancelUserId);
        } else if (intent.getAction().equals(ACTION_JOIN_ROOM_SUCCESS)) {
            listener.onJoinRoomSuccess();
        } else if (intent.getAction().equals(ACTION_JOIN_ROOM_FAIL)) {
            listener.onJoinRoomFail();
        } else if (intent.getAction().equals(ACTION_CHAT_ROUTINE_VERSION)) {
            // The version arrives in the "data" extra, and 0 is used when it is absent.
            int routineVer = intent.getIntExtra("data", 0);
            listener.onVideoChatRoutineVersion(routineVer);
        }
    }

    /**
     * Replaces the target for later broadcasts; passing null mutes the receiver.
     */
    public void setListener(VideoCallListener listener) {
        this.listener = listener;
    }
}
