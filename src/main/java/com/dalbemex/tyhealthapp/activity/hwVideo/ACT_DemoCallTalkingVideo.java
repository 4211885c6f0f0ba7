/*
 * Runs the screen for the call session that CallApi reports as in the foreground, and closes at
 * once if there is none. onCreate builds the views, pushes an initial camera rotation, asks the
 * library for its local and remote video surfaces, shows the video window, registers local
 * broadcast receivers and starts a one-second duration timer; onDestroy undoes these steps. Each
 * receiver acts only on broadcasts whose "call_session" extra equals the held session, and then
 * closes the screen, switches to the audio screen, reveals a video view or updates the quality
 * label. Device tilt is snapped to a display rotation, which is combined with the selected camera
 * to decide the rotation handed back to CallApi.
 */
package com.dalbemex.tyhealthapp.activity.hwVideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.system.SysApi;

import java.util.Timer;
import java.util.TimerTask;

public class ACT_DemoCallTalkingVideo extends Activity {

    /**
     * Set once in onCreate from CallApi.getForegroudCallSession(); every receiver compares
     * incoming sessions against it with equals, so it must be non-null before registerReceivers
     * runs.
     */
    private CallSession callSession;

    /**
     * Surfaces created by CallApi in createVideoView and released in destroyVideoView; which
     * RelativeLayout each sits in depends on isLocalVideoSmall.
     */
    private SurfaceView remoteVideoView;
    private SurfaceView localVideoView;

    /**
     * remoteLayout holds the full-screen surface and localLayout the small 240x320 one;
     * switchVideoView swaps which surface each contains.
     */
    private RelativeLayout remoteLayout;
    private RelativeLayout localLayout;
    private Button btnCameraSwitch;

    private Button btnSpeaker;

    private TextView txtPeerNumber;

    private TextView txtCallState;

    private TextView txtCallDuration;

    private TextView txtNetworkQuality;

    /**
     * Container whose children onStop clears after hiding the video window.
     */
    private ViewGroup videoFrame;

    /**
     * Tracked only here, starting unmuted; it is never read back from the session.
     */
    private boolean isMute = false;

    private Timer timer;

    /**
     * Elapsed call seconds, seeded from the session start time and bumped by the timer thread.
     */
    private int callTime;

    /**
     * Created with the activity, so it posts to the Looper of the thread that constructed it; the
     * timer uses it to reach the views from its own thread.
     */
    private Handler handler = new Handler();

    /**
     * Set by onStop so that onStart reshows the video window only after a real stop, not on the
     * first start.
     */
    private boolean hasStoped = false;

    /**
     * True while the remote surface fills the screen and the local preview is the small overlay;
     * flipped by switchVideoView.
     */
    private boolean isLocalVideoSmall = true;

    /**
     * Width in degrees of the dead band used both to ignore small tilt changes and to snap
     * readings to the nearest quarter turn.
     */
    private static final int ORIENTATION_SENSITIVITY = 45;

    /**
     * Last sensor reading, in degrees, that got past the dead band; starts at 270.
     */
    private int lastOrientation = 270;

    /**
     * Holds a Surface.ROTATION_* constant, not degrees; starts at ROTATION_0 and changes only
     * through orientationChanged.
     */
    private int lastDisplayRotation = 0;

    /**
     * Kept so onDestroy can disable it.
     */
    private OrientationEventListener orientationListener;

    /**
     * A missing "new_status" extra defaults to 0, the one value that closes the screen; every
     * other status is ignored.
     */
    private BroadcastReceiver callStatusChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallSession session = (CallSession)intent.getSerializableExtra("call_session");
            if (ACT_DemoCallTalkingVideo.this.callSession.equals(session))
            {
                int newStatus = intent.getIntExtra("new_status", 0);
                switch (newStatus)
                {
                    case 0:
                        ACT_DemoCallTalkingVideo.this.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Reveals the remote surface once its stream arrives and reapplies layout params; because
     * switchVideoView may have swapped the surfaces, the branch picks which view sits in which
     * layout so updateViewLayout targets a current child.
     */
    private BroadcastReceiver remoteVideoStreamArrivedReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            CallSession session = (CallSession) intent.getSerializableExtra("call_session");
            if (ACT_DemoCallTalkingVideo.this.callSession.equals(session))
            {
                ACT_DemoCallTalkingVideo.this.remoteVideoView.setVisibility(View.VISIBLE);
                if (ACT_DemoCallTalkingVideo.this.isLocalVideoSmall) {
                    ACT_DemoCallTalkingVideo.this.remoteLayout.updateViewLayout(
                            ACT_DemoCallTalkingVideo.this.remoteVideoView, getRemoteViewMetrics());
                    ACT_DemoCallTalkingVideo.this.localLayout.updateViewLayout(
                            ACT_DemoCallTalkingVideo.this.localVideoView, getLocalViewMetrics());
                } else {
                    ACT_DemoCallTalkingVideo.this.remoteLayout.updateViewLayout(
                            ACT_DemoCallTalkingVideo.this.localVideoView, getRemoteViewMetrics());
                    ACT_DemoCallTalkingVideo.this.localLayout.updateViewLayout(
                            ACT_DemoCallTalkingVideo.this.remoteVideoView, getLocalViewMetrics());
                }
                // Keeps the small preview layer drawn above the full-screen one.
                ACT_DemoCallTalkingVideo.this.localLayout.bringToFront();
            }
        }
    };

    /**
     * Only type 0 acts: the screen opens ACT_DemoCallTalking and finishes. The -1 default makes an
     * intent without "new_type" a no-op.
     */
    private BroadcastReceiver callTypeChangedReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context arg0, Intent intent)
        {
            CallSession session = (CallSession) intent.getSerializableExtra("call_session");
            if (ACT_DemoCallTalkingVideo.this.callSession.equals(session))
            {
                int newType = intent.getIntExtra("new_type", -1);


                if (newType == 0)
                {
                    Toast.makeText(ACT_DemoCallTalkingVideo.this.getApplicationContext(),
                            "Video call switched to audio call", Toast.LENGTH_LONG).show();
                    Intent newIntent = new Intent(ACT_DemoCallTalkingVideo.this,
                            ACT_DemoCallTalking.class);
                    ACT_DemoCallTalkingVideo.this.startActivity(newIntent);
                    ACT_DemoCallTalkingVideo.this.finish();
                }
            }
        }
    };

    /**
     * Rotation is recomputed from lastDisplayRotation, the last snapped sensor value, rather than
     * from the Display; the hidden preview is then shown.
     */
    private BroadcastReceiver cameraStartedReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogApi.d("V2OIP","receive cameraStarted broadcast");
            CallSession session = (CallSession) intent.getSerializableExtra("call_session");
            if (ACT_DemoCallTalkingVideo.this.callSession.equals(session))
            {
                //需要重新设置相机旋转角度，在相机打开后
                int cameraRotate = getCameraOrientation( lastDisplayRotation);
                CallApi.setCameraRotate(cameraRotate);
                ACT_DemoCallTalkingVideo.this.localVideoView.setVisibility(View.VISIBLE);
                ACT_DemoCallTalkingVideo.this.localLayout.bringToFront();
            }
        }
    };

    /**
     * Pairs with onClick_CameraSwitch, which hides the preview; this reshows the preview and
     * enables the switch button.
     */
    private BroadcastReceiver cameraSwitchedReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            LogApi.d("V2OIP","receive cameraSwitched broadcast");

            CallSession session = (CallSession) intent.getSerializableExtra("call_session");
            if (ACT_DemoCallTalkingVideo.this.callSession.equals(session))
            {
                ACT_DemoCallTalkingVideo.this.localVideoView.setVisibility(View.VISIBLE);
                ACT_DemoCallTalkingVideo.this.btnCameraSwitch.setEnabled(true);
            }
        }
    };

    /**
     * A missing "call_qos" extra defaults to 1, shown as Normal; values other than 0, 1 and 2
     * leave the label unchanged.
     */
    private BroadcastReceiver callQosReportReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            CallSession session = (CallSession) intent.getSerializableExtra("call_session");
            if (ACT_DemoCallTalkingVideo.this.callSession.equals(session))
            {
                int quality = intent.getIntExtra("call_qos", 1);
                switch (quality) {
                    case 0:
                        ACT_DemoCallTalkingVideo.this.txtNetworkQuality.setText(
                                "Network quality: Good");
                        break;
                    case 1:
                        ACT_DemoCallTalkingVideo.this.txtNetworkQuality.setText(
                                "Network quality: Normal");
                        break;
                    case 2:
                        ACT_DemoCallTalkingVideo.this.txtNetworkQuality.setText(
                                "Network quality: Bad");
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        MyUtils.fullScreen(this);

        CallApi.setPauseMode(1);

        setContentView(R.layout.activity_call_talking_video);

        // With no foreground session the activity finishes without registering anything; onDestroy
        // still runs, and each of its cleanup steps tolerates null fields, an unset timer and
        // receivers that were never registered.
        this.callSession = CallApi.getForegroudCallSession();
        if (this.callSession == null) {
            LogApi.d("V2OIP", "ACT_DemoCallTalkingVideo onCreate: no call is talking any more.");
            finish();
        } else {

            // Readings of ORIENTATION_UNKNOWN, reported when the device lies close to flat, are
            // dropped before bucketing.
            OrientationEventListener listener = new OrientationEventListener(this,
                    SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if(orientation != ORIENTATION_UNKNOWN) {
                        orientationChanged(orientation);
                    }
                }
            };
            this.orientationListener = listener;
            // Without a usable sensor the listener stays off, so lastDisplayRotation remains
            // ROTATION_0 for the life of the screen.
            if(listener.canDetectOrientation()) {
                listener.enable();
            } else {
                LogApi.e("V2OIP", "OrientationEventListener enable failed!!");
            }

            // Order matters: initViews supplies the layouts that createVideoView fills, the
            // surfaces exist before showVideoWindow, and receivers are registered only after
            // callSession is set because each receiver dereferences it.
            initViews();
            setCameraRotate();
            createVideoView();
            this.callSession.showVideoWindow();
            registerReceivers();
            startCallTimeTask();
        }
    }

    /**
     * Snaps a sensor angle to a display rotation and pushes a new camera rotation only when that
     * bucket changes. Example: with lastOrientation 270, a reading of 300 differs by 30 and is
     * ignored. A reading of 100 differs by 170, so it becomes lastOrientation, lies within 45 of
     * 90 and yields ROTATION_90; if lastDisplayRotation was ROTATION_0, the rotation is
     * recomputed.
     */
    private void orientationChanged(int orientation) {

        int displayRotation = Surface.ROTATION_0;

        // The second term covers a reading just under 360 against a last value just over 0: 350
        // after 10 gives 350 - 10 - 360 = -20, which is inside the band.
        if(Math.abs(orientation - lastOrientation) < ORIENTATION_SENSITIVITY
                || Math.abs(orientation - lastOrientation - 360) < ORIENTATION_SENSITIVITY) {
            return;
        }

        lastOrientation = orientation;


        // Readings within 45 of 0 or 360 keep ROTATION_0. For readings 0 to 359 the bands below
        // cover every remaining value, with 45 and 135 going to ROTATION_90, 225 to ROTATION_180
        // and 315 to ROTATION_270, so the final branch is reached only outside that range.
        if (orientation < ORIENTATION_SENSITIVITY
                || 360 - orientation < ORIENTATION_SENSITIVITY) {
            // do nothing
        } else if (Math.abs(orientation - 90) <= ORIENTATION_SENSITIVITY) {
            displayRotation = Surface.ROTATION_90;
        } else if (Math.abs(orientation - 180) <= ORIENTATION_SENSITIVITY) {
            displayRotation = Surface.ROTATION_180;
        } else if (Math.abs(orientation - 270) <= ORIENTATION_SENSITIVITY) {
            displayRotation = Surface.ROTATION_270;
        } else {
            LogApi.e("V2OIP", "orientationChanged get wrong orientation:" + orientation
                    + ", getCameraOrientation with default displayRotation 0");
            // On this path the camera rotation is not re-sent; only the stored rotation is reset.
            this.lastDisplayRotation = 0;
            return;
        }


        // Skipping unchanged buckets avoids repeat CallApi calls for readings that passed the dead
        // band but stayed in the same quarter turn.
        if(this.lastDisplayRotation != displayRotation) {
            this.lastDisplayRotation = displayRotation;
            CallApi.setCameraRotate(getCameraOrientation(this.lastDisplayRotation));
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Reshows the video window only after a stop, and only when the session id is not 255, the
        // same id that onStop skips.
        if (((this.localVideoView != null) || (this.remoteVideoView != null))
                && (255L != this.callSession.getSessionId()) && (this.hasStoped)) {
            this.callSession.showVideoWindow();
            this.localLayout.bringToFront();
        }
    }

    /**
     * Swaps which surface is full screen. Both layouts are emptied first because a view can have
     * only one parent. The overlay flag then goes to whichever surface lands in the small
     * localLayout, so that surface draws above the other. Example: from the initial true state,
     * one call sets the flag false and puts the local camera full screen with the remote video
     * small.
     */
    public void switchVideoView(View view)
    {
        this.remoteLayout.removeAllViews();
        this.localLayout.removeAllViews();
        this.isLocalVideoSmall = (!this.isLocalVideoSmall);
        if (this.isLocalVideoSmall)
        {
            this.localVideoView.setZOrderMediaOverlay(true);
            this.remoteVideoView.setZOrderMediaOverlay(false);
            this.remoteLayout.addView(this.remoteVideoView, getRemoteViewMetrics());
            this.localLayout.addView(this.localVideoView, getLocalViewMetrics());
        }
        else
        {
            this.localVideoView.setZOrderMediaOverlay(false);
            this.remoteVideoView.setZOrderMediaOverlay(true);
            this.remoteLayout.addView(this.localVideoView, getRemoteViewMetrics());
            this.localLayout.addView(this.remoteVideoView, getLocalViewMetrics());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the video window and empties videoFrame when the screen leaves view; hasStoped
        // lets onStart undo this.
        if (((this.localVideoView != null) || (this.remoteVideoView != null))
                && (255L != this.callSession.getSessionId())) {
            this.callSession.hideVideoWindow();
            this.videoFrame.removeAllViews();
            this.hasStoped = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is null when onCreate found no session.
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        unRegisterReceivers();
        stopCallTimeTask();
        destroyVideoView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it never leaves the call
        // screen; the call ends only through the end button or a status broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up every view the screen touches and sets its initial text. The speaker button shows
     * the action it will take, so it reads "Speaker off" while the speaker is on. With fewer than
     * two cameras the switch button is disabled, matching the guard in onClick_CameraSwitch.
     */
    private void initViews()
    {
        this.btnSpeaker = ((Button) findViewById(R.id.call_btn_speaker_talking_video));
        this.btnCameraSwitch = ((Button) findViewById(R.id.call_btn_camera_switch));
        this.txtPeerNumber = ((TextView) findViewById(R.id.call_txt_contact_num_talking_video));
        this.txtCallState = ((TextView) findViewById(R.id.call_txt_call_state_talking_video));
        this.txtCallDuration = ((TextView) findViewById(R.id.call_txt_call_time_talking_video));
        this.txtNetworkQuality = ((TextView) findViewById(R.id.call_txt_qos_talking_video));
        this.videoFrame = ((ViewGroup) findViewById(R.id.call_video_frame));
        this.localLayout = ((RelativeLayout) findViewById(R.id.call_local_frame));
        // Both frame layouts get the same params their child surfaces later use: full display size
        // for remote and a fixed 240x320 for local.
        this.localLayout.setLayoutParams(getLocalViewMetrics());
        this.remoteLayout = ((RelativeLayout) findViewById(R.id.call_remote_frame));
        this.remoteLayout.setLayoutParams(getRemoteViewMetrics());
        this.remoteLayout.setEnabled(false);
        this.videoFrame.setEnabled(false);

        AudioManager audioManamger = (AudioManager) getSystemService(AUDIO_SERVICE);
        boolean speakerState = audioManamger.isSpeakerphoneOn();
        this.txtCallState.setText(speakerState ? "Calling Speaker on" : "Calling");
        this.btnSpeaker.setText(speakerState ? "Speaker off" : "Speak On");
        this.txtPeerNumber.setText("Peer number: " + this.callSession.getPeer().getNumber());
        if (CallApi.getCameraCount() < 2) {
            this.btnCameraSwitch.setEnabled(false);
        }
    }

    /**
     * Seeds the camera rotation from the Display's current rotation, which can differ from
     * lastDisplayRotation until the orientation listener reports.
     */
    private void setCameraRotate() {
        Display display = this.getWindowManager().getDefaultDisplay();
        int displayRotation = display.getRotation();
        int cameraRotate = getCameraOrientation(displayRotation);
        //调用set接口将摄像头旋转角度传送给底层处理
        CallApi.setCameraRotate(cameraRotate);
    }

    /**
     * Converts a Surface.ROTATION_* value into the rotation to hand to CallApi.setCameraRotate,
     * and as a side effect sets the render rotation to the mapped degrees. ROTATION_90 and
     * ROTATION_270 map to 270 and 90, the reverse of their nominal angles. When at least two
     * cameras exist, camera index 0 counts as front-facing: its result adds the degrees, while a
     * back camera subtracts them. Example: with getCameraRotate() returning 270 and ROTATION_90,
     * degrees is 270, giving (270+270)%360 = 180 for front and 0 for back.
     */
    private int getCameraOrientation(int displayRotation) {
        boolean isFrontCamera;

        // if device has only back camera, then use back camera
        if (CallApi.getCameraCount() < 2) {
            isFrontCamera = false;
            LogApi.d("V2OIP", "getCameraOrientation getCameraCount " + CallApi.getCameraCount());
        } else {
            isFrontCamera = (CallApi.getCamera() == 0);
        }

        int cameraOrientation = CallApi.getCameraRotate();
        int degrees = 0;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 270;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 90;
                break;
            // An unknown value is logged and degrees stays 0.
            default:
                LogApi.e("V2OIP", "getCameraOrientation wrong displayRotation " + displayRotation);
                break;
        }

        CallApi.setVideoRenderRotate(degrees);

        int result;
        if (isFrontCamera) { // compensate the mirror
            result = (cameraOrientation + degrees) % 360;
        } else { // back-facing
            // Adding 360 before the modulo keeps the result non-negative when degrees exceeds the
            // camera value: 90 - 270 + 360 = 180.
            result = (cameraOrientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Each surface is created only if absent and starts hidden; the stream-arrived and
     * camera-started broadcasts make them visible.
     */
    private void createVideoView()
    {
        if (this.remoteVideoView == null)
        {
            this.remoteVideoView = CallApi.createRemoteVideoView(getApplicationContext());
            this.remoteLayout.addView(this.remoteVideoView, getRemoteViewMetrics());
            this.remoteVideoView.setVisibility(View.GONE);
        }
        if (this.localVideoView == null)
        {
            this.localVideoView = CallApi.createLocalVideoView(getApplicationContext());
            this.localLayout.addView(this.localVideoView, getLocalViewMetrics());
            this.localVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides each surface, detaches it and hands it back to CallApi, then clears the field so a
     * second call does nothing.
     */
    private void destroyVideoView()
    {
        if (this.localVideoView != null)
        {
            this.localVideoView.setVisibility(View.GONE);
            this.localLayout.removeView(this.localVideoView);
            CallApi.deleteLocalVideoView(this.localVideoView);
            this.localVideoView = null;
        }
        if (this.remoteVideoView != null)
        {
            this.remoteVideoView.setVisibility(View.GONE);
            this.remoteLayout.removeView(this.remoteVideoView);
            CallApi.deleteRemoteVideoView(this.remoteVideoView);
            this.remoteVideoView = null;
        }
    }

    /**
     * Full display width and height, centred vertically.
     */
    private RelativeLayout.LayoutParams getRemoteViewMetrics()
    {
        // Filled in place by getDisplayMetrics, width first and then height.
        int[] metrics = new int[2];
        getDisplayMetrics(this, metrics);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(metrics[0], metrics[1]);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        return rp;
    }

    private RelativeLayout.LayoutParams getLocalViewMetrics()
    {
        // Fixed 240x320 pixel preview, aligned with the top of the end button.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(240, 320);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.call_btn_end_talking_video);
        return lp;
    }

    /**
     * Writes the display width into metrics[0] and the height into metrics[1] of the caller's
     * array.
     */
    private void getDisplayMetrics(Context context, int[] metrics)
    {
        if (metrics == null) {
            metrics = new int[2];
        }
        WindowManager windowManager = (WindowManager)context.getSystemService(WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        metrics[0] = screenWidth;
        metrics[1] = screenHeight;
    }

    /**
     * Cancels the timer and clears it, so calling this when no timer was started does nothing.
     */
    private void stopCallTimeTask()
    {
        if (this.timer != null)
        {
            this.timer.cancel();
            this.timer = null;
        }
    }

    private void startCallTimeTask() {
        this.timer = new Timer();
        // Seeds the counter with whole seconds since the session began, truncated by integer
        // division: a call that started 65,400 ms ago starts at 65.
        this.callTime = ((int)((System.currentTimeMillis() - this.callSession.getOccurDate()) / 1000L));

        // The first tick comes one second after scheduling. Each tick adds a second on the timer
        // thread, then posts the text update to the handler because views must be touched on the
        // UI thread. In the example above, the label first shows the value for 66.
        this.timer.schedule(new TimerTask() {
            public void run() {
                ACT_DemoCallTalkingVideo.this.callTime += 1;
                ACT_DemoCallTalkingVideo.this.handler.post(new Runnable() {
                    public void run() {
                        ACT_DemoCallTalkingVideo.this.txtCallDuration
                                .setText(SysApi.PhoneUtils.getCallDurationTime(ACT_DemoCallTalkingVideo.this.callTime));
                    }
                });
            }
        }, 1000L, 1000L);
    }

    private void registerReceivers()
    {
        // Every receiver is registered with LocalBroadcastManager, so only broadcasts sent
        // in-process through that manager arrive, matched on the exact action string.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                this.callStatusChangedReceiver, new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                this.remoteVideoStreamArrivedReceiver, new IntentFilter(
                        "com.huawei.rcs.call.VIDEO_STREAM_ARRIVED"));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                this.callTypeChangedReceiver, new IntentFilter("com.huawei.rcs.call.TYPE_CHANGED"));

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                this.cameraSwitchedReceiver, new IntentFilter("com.huawei.rcs.call.CAMERA_SWITCHED"));

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                this.cameraStartedReceiver, new IntentFilter("com.huawei.rcs.call.CAMERA_STARTED"));

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                this.callQosReportReceiver, new IntentFilter("com.huawei.rcs.call.QOS_REPORT"));

    }

    private void unRegisterReceivers()
    {
        // Mirrors registerReceivers one for one; unregistering a receiver that was never
        // registered does nothing.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                this.callStatusChangedReceiver);

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                this.remoteVideoStreamArrivedReceiver);

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                this.callTypeChangedReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                this.cameraSwitchedReceiver);

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                this.cameraStartedReceiver);

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                this.callQosReportReceiver);

    }

    /**
     * Flips the speakerphone from its current system state rather than from a stored flag, then
     * refreshes the same two labels that initViews sets.
     */
    public void onClick_Speaker(View v)
    {
        AudioManager audioManamger = (AudioManager)getSystemService(AUDIO_SERVICE);
        boolean speakerState;
        if (!audioManamger.isSpeakerphoneOn())
            speakerState = true;
        else
            speakerState = false;
        audioManamger.setSpeakerphoneOn(speakerState);
        this.txtCallState.setText(speakerState ? "Calling Speaker on" : "Calling");
        this.btnSpeaker.setText(speakerState ? "Speaker off" : "Speak On");
    }

    /**
     * Mute state lives only in isMute, so the label and icon follow this toggle, not the session.
     */
    public void onClick_Mute(View v) {
        this.isMute = (!this.isMute);
        if (this.isMute) {
            this.callSession.mute();
            this.txtCallState.setText("Calling mute");
            v.setBackground(getResources().getDrawable(R.drawable.ic_mic_off_black_24dp));
        } else {
            this.callSession.unMute();
            this.txtCallState.setText("Calling");
            v.setBackground(getResources().getDrawable(R.drawable.ic_mic_black_24dp));
        }
    }

    /**
     * Does not leave the screen itself; the move to the audio screen happens in
     * callTypeChangedReceiver when a type-change broadcast with type 0 arrives for this session.
     */
    public void onClick_RemoveVideo(View v)
    {
        this.callSession.removeVideo();
    }

    /**
     * Likewise does not finish; the screen closes when callStatusChangedReceiver sees status 0 for
     * this session.
     */
    public void onClick_End(View v)
    {
        this.callSession.terminate();
    }

    /**
     * The preview is hidden after switching and reshown by cameraSwitchedReceiver. The rotation is
     * recomputed because getCameraOrientation adds or subtracts the display degrees depending on
     * which camera is now selected.
     */
    public void onClick_CameraSwitch(View v) {
        if (CallApi.getCameraCount() >= 2) {
            CallApi.switchCamera();
            this.localVideoView.setVisibility(View.GONE);
            LogApi.d("V2OIP","onClick_CameraSwitch displayRotation" + this.lastDisplayRotation);
            int cameraRotate = getCameraOrientation(this.lastDisplayRotation);
            CallApi.setCameraRotate(cameraRotate);
        }
    }
}
