/*
 * Turns a reminder broadcast into the RemindNotifyActivity screen, passing along the reminder's
 * days, text, ring id, time and voice clip details.
 */
package com.dalbemex.tyhealthapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.activity.RemindNotifyActivity;

public class RemindReceiver extends BroadcastReceiver {

    public static final String ACTION_REMIND_RECEIVER = "com.dalbemex.tyhealthapp.broadcast.RemindReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REMIND_RECEIVER.equals(intent.getAction())) {
            // The application context is not an Activity, so NEW_TASK is required to start an
            // activity from it.
            Intent i = new Intent(CWApplication.getContext(), RemindNotifyActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("remindDays", intent.getStringExtra("remindDays"));
            i.putExtra("remindText", intent.getStringExtra("remindText"));
            i.putExtra("ringId", intent.getStringExtra("ringId"));
            // Missing numeric extras become 0, for the time and the voice length alike, while
            // missing string extras pass on as null.
            i.putExtra("remindTime", intent.getLongExtra("remindTime", 0L));
            i.putExtra("voiceUrl", intent.getStringExtra("voiceUrl"));
            i.putExtra("voiceLenSeconds", intent.getIntExtra("voiceLenSeconds", 0));
            CWApplication.getContext().startActivity(i);
        }
    }
}
