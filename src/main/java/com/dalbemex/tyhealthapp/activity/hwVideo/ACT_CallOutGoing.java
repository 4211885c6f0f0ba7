/*
 * Places an outgoing audio or video call to the number passed in the intent and shows that number
 * and the call type while the call is set up. onCreate reads the extras, fills the views and
 * starts the call in that order, because initCall needs calleeNumber and isVideoCall. A local
 * status receiver ignores broadcasts for other sessions. Status 4 replaces this screen with an
 * audio or video talking screen chosen by the session type, and status 0 closes it. The Cancel
 * button terminates the call, or just closes the screen when starting the call reported an error.
 */
package com.dalbemex.tyhealthapp.activity.hwVideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.tyhealthapp.R;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;

public class ACT_CallOutGoing extends Activity {
    private final String TAG = ACT_CallOutGoing.class.getName();
    private String calleeNumber;
    private boolean isVideoCall;
    /**
     * Assigned in initCall and then read, without a null check, by the status receiver and by
     * onClick_Cancel.
     */
    CallSession callSession = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_outgoing);

        getExtras();
        initViews();
        initCall();
        // Registered after initCall, so any status broadcast handled here finds callSession
        // already assigned; onDestroy removes the receiver again.
        LocalBroadcastManager.getInstance(getApplicationContext()).
                registerReceiver(callStatusChangedReceive, new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));
    }

    private void getExtras() {
        calleeNumber = getIntent().getStringExtra("callee_number");
        // A missing extra means an audio call.
        isVideoCall = getIntent().getBooleanExtra("is_video_call", false);
    }

    private void initViews() {
        TextView txtContactNumber = (TextView) findViewById(R.id.call_txt_contact_num_outgoing);
        TextView txtCallType = (TextView) findViewById(R.id.call_txt_call_state_outgoing);

        txtContactNumber.setText("Peer number: " + calleeNumber);
        txtCallType.setText(isVideoCall ? "Outgoing video call" : "Outgoing audio call");
    }

    private void initCall() {
        if (isVideoCall) {
            callSession = CallApi.initiateVideoCall(calleeNumber);
        } else {
            callSession = CallApi.initiateAudioCall(calleeNumber);
        }

        // Any non-zero error code from the SDK is treated as a failed start.
        if (callSession.getErrCode() != 0) {
            Toast.makeText(getApplicationContext(), "初始化失败initiate call failed", Toast.LENGTH_LONG).show();
            // close the screen a little later so the toast can be read
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).
                unregisterReceiver(callStatusChangedReceive);
    }


    private BroadcastReceiver callStatusChangedReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallSession session = (CallSession) intent.getSerializableExtra("call_session");
            Log.e(TAG, "CallSession Peer: " + session.getPeer());
            Log.e(TAG, "CallSession ErrCode: " + session.getErrCode());
            if (callSession.equals(session)) {
                // A missing new_status extra reads as 0, so it closes the screen.
                int newStatus = intent.getIntExtra("new_status", 0);
                Log.e(TAG, "newStatus: " + newStatus);
                switch (newStatus) {
                    case 4: {
                        Intent intentTalking = new Intent();
                        // Type 0 opens the audio talking screen and any other type opens the video
                        // one; the finish that follows keeps this screen off the back stack.
                        if (session.getType() == 0) {
                            intentTalking.setClass(ACT_CallOutGoing.this, ACT_DemoCallTalking.class);
                        } else {
                            intentTalking.setClass(ACT_CallOutGoing.this, ACT_DemoCallTalkingVideo.class);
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
        }
    };

    public void onClick_Cancel(View v) {
        // After a failed start there is no call to end, so the screen just closes; otherwise
        // terminate is called and the screen is left for the status receiver to close.
        if (callSession.getErrCode() != 0) {
            finish();
        } else {
            callSession.terminate();
        }
    }
}
