package com.dalbemex.tyhealthapp.util;

import android.content.Intent;

import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.activity.VideoChatActivity;

public class VideoChatUtil {

    /**
     * Starts VideoChatActivity from the application context. is_video is true only when mode
     * equals "video", and mode must not be null because equals is called on it.
     */
    public static void OpenVideoChat(int videoChatRoutineVersion,String mode, String roomId, String userId, String user_type, String user_name, String user_head, boolean isReceiver) {
        Intent i = new Intent();
        i.setClass(CWApplication.getContext(), VideoChatActivity.class);
        i.putExtra("room_id", roomId);
        i.putExtra("user_id", userId);
        i.putExtra("user_type", user_type);
        i.putExtra("user_name", user_name);
        i.putExtra("user_head", user_head);
        i.putExtra("is_receiver", isReceiver);
        i.putExtra("is_video", mode.equals("video"));
        i.putExtra("videoChatRoutineVersion",videoChatRoutineVersion);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so this flag must stay.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//初始化一个新的任务栈,不能少这个
        CWApplication.getContext().startActivity(i);
    }
}
