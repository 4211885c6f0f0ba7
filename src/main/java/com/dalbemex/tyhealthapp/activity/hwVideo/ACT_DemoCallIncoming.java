/*
 * Shows an incoming call for the session id passed in the intent and lets the user answer it,
 * answer it with video or reject it. onCreate looks up the session, closes the screen if there is
 * none, and otherwise shows the peer number and the answer controls that fit the call type. A
 * local status receiver opens a talking screen on status 4 and closes on status 0, as the outgoing
 * screen does. The ringing stops the first time the user presses a volume key, leaves the screen
 * or the screen turns off; the shared isMute flag records this, and after it volume presses change
 * the music stream instead.
 */
package com.dalbemex.tyhealthapp.activity.hwVideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;

public class ACT_DemoCallIncoming extends Activity {
    private CallSession callSession = null;
    /**
     * Set by the first of the three silencing paths, so each of them calls stopAlerting only while
     * it is still false.
     */
    private boolean isMute = false;
    AudioManager audio = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_incoming);
        audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        getExtras();
        initViews();
        LocalBroadcastManager.getInstance(getApplicationContext()).
                registerReceiver(callStatusChangedReceive, new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));
        IntentFilter screenFilter = new IntentFilter (Intent.ACTION_SCREEN_OFF);
        // ACTION_SCREEN_OFF reaches only receivers registered in code through a context, so this
        // one uses registerReceiver rather than the local bus; onDestroy removes both receivers.
        registerReceiver(mScreenReceiver, screenFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).
                unregisterReceiver(callStatusChangedReceive);
        unregisterReceiver(mScreenReceiver);
    }

    private BroadcastReceiver callStatusChangedReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallSession session = (CallSession) intent.getSerializableExtra("call_session");
            // Broadcasts for other sessions are ignored; equality is decided by
            // CallSession.equals.
            if (!callSession.equals(session)) {
                return;
            }
            int newStatus = intent.getIntExtra("new_status", 0);
            switch (newStatus) {
                case 4: {
                    Intent intentTalking = new Intent();
                    // Type 0 opens the audio talking screen and any other type the video one; the
                    // finish that follows keeps this screen off the back stack.
                    if (session.getType() == 0) {
                        intentTalking.setClass(ACT_DemoCallIncoming.this, ACT_DemoCallTalking.class);
                    } else {
                        intentTalking.setClass(ACT_DemoCallIncoming.this, ACT_DemoCallTalkingVideo.class);
                    }
                    startActivity(intentTalking);
                    finish();
                }
                break;
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    public void onClick_Reject(View v) {
        callSession.terminate();
    }
    /**
     * Accepts with the session's own type: type 1 is accepted as 1, and any other type as 0.
     */
    public void onClick_Answer(View v) {
        if (callSession != null) {
            if (callSession.getType() == 1) {
                callSession.accept(1);
            } else {
                callSession.accept(0);
            }
        }
    }
    /**
     * Accepts as 1 whatever the session type; initViews shows the section holding this button only
     * for type 1.
     */
    public void onClick_VideoAnswer(View v) {
        callSession.accept(1);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent .KEYCODE_VOLUME_DOWN ) {
            bRet = true;
            if(!isMute) {
                callSession.stopAlerting();
                isMute = true;
            }
            else {
                if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                else
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        }
        else
            bRet = super.onKeyDown(keyCode, event);
        return bRet;
    }
    @Override
    protected void onUserLeaveHint() {
        if(!isMute) {
            callSession.stopAlerting();
            isMute = true;
        }
        super.onUserLeaveHint();
    }
    private void getExtras() {
        // A missing session_id extra falls back to 255; initViews closes the screen if no session
        // is found for the id.
        long sessionId = getIntent().getLongExtra("session_id", 255L);
        callSession = CallApi.getCallSessionById(sessionId);
    }
    private void initViews() {
        // With no session the screen closes before any view is touched.
        if (callSession == null) {
            finish();
            return;
        }

        boolean isVideoCall = callSession.getType() == 1;

        TextView txtContactNumber = (TextView) findViewById(R.id.call_txt_contact_num_incoming);
        TextView txtCallType = (TextView) findViewById(R.id.call_txt_call_state_incoming);
        ViewGroup videoCallAnswerSection = (ViewGroup) findViewById(R.id.call_video_call_answer_section);
        Button btnAnswer = (Button) findViewById(R.id.call_btn_answer);

        // Video calls show the video answer section instead of the single answer button; INVISIBLE
        // keeps the space of the hidden control in the layout.
        videoCallAnswerSection.setVisibility(isVideoCall ? View.VISIBLE : View.INVISIBLE);
        btnAnswer.setVisibility(isVideoCall ? View.INVISIBLE : View.VISIBLE);

        txtContactNumber.setText("Peer number: " + callSession.getPeer().getNumber());
        txtCallType.setText(isVideoCall ? "Incoming video call" : "Incoming audio call");
    }
    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        // Holds the action of the latest broadcast and is read only inside onReceive.
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if(!isMute) {
                    callSession.stopAlerting();
                    isMute = true;
                }
            }
        }
    };
}
