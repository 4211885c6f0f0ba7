/*
 * Shows the video of an existing call session during video sharing and keeps the camera rotation
 * in step with how the device is held. onCreate reads the session id and caller flag, adds the
 * local camera view for the caller or the remote view for the callee, sets the camera rotation
 * from the current display rotation and asks the session to show its video window. An orientation
 * listener turns sensor angles into display-rotation buckets and pushes a new camera rotation
 * through getCameraOrientation when the bucket changes. A status 0 broadcast finishes the screen
 * with RESULT_CANCELED, and a camera-switched broadcast restores the view and button that
 * onClick_SwitchCamera hid or disabled.
 */
package com.dalbemex.tyhealthapp.activity.hwVideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalbemex.tyhealthapp.R;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.huawei.rcs.log.LogApi;

public class ACT_CallVideoSharing extends Activity {

    public static int REQUEST_VIDEO_SHARE_OVER = 2;
    /**
     * Extra keys read by getIntentExtras.
     */
    public static String PARAM_SESSION_ID = "PARAM_SESSION_ID";
    public static String PARAM_IS_CALLER = "PARAM_IS_CALLER";

    private Button btnSwitchCanera;


    private ViewGroup videoFrame;
    private SurfaceView localVideoView;
    private SurfaceView remoteVideoView;

    /**
     * -1 when the extra is missing; the session is then looked up with that id.
     */
    private long sessionId;
    private boolean isCaller;
    private CallSession callSession;
    private OrientationEventListener orientationListener;


    /**
     * Degrees the sensor angle must move from lastOrientation before it is handled, and also the
     * half-width of each rotation bucket in orientationChanged.
     */
    private static final int ORIENTATION_SENSITIVITY = 45;
    private int lastOrientation = 270;
    /**
     * Read by the camera-switch paths, so a switch applies the latest bucket from the orientation
     * listener rather than the display's reported rotation.
     */
    private int lastDisplayRotation = 0;//与屏幕旋转相对应:0~正常 1~90度 2~180度 3~270度
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_video_share);
        getIntentExtras();
        initView();
        // The first camera rotation comes from the display's current rotation; later ones come
        // from the orientation listener.
        setCameraRotate();
        callSession.showVideoWindow();//通知底层调摄像头
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN is reported when the device lies close to flat, and those
                // events are skipped.
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                    orientationChanged(orientation);
                }
            }
        };
        // Without a usable sensor the listener stays off and the rotation set earlier in onCreate
        // is kept.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            LogApi.e("V2OIP", "OrientationEventListener enable failed!!");
        }

        registerReceivers();
    }

    private void getIntentExtras() {
        sessionId = getIntent().getExtras().getLong(PARAM_SESSION_ID, -1);
        isCaller = getIntent().getExtras().getBoolean(PARAM_IS_CALLER, false);

        callSession = CallApi.getCallSessionById(sessionId);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
        unregisterReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    private void initView() {
        videoFrame = (ViewGroup) findViewById(R.id.call_video_frame_layout);
        videoFrame.setBackgroundColor(Color.GRAY);
        btnSwitchCanera = (Button) findViewById(R.id.btn_switch_camera);
        remoteVideoView = CallApi.createRemoteVideoView(getApplicationContext());
        remoteVideoView.setVisibility(View.VISIBLE);
        // The caller sees its own camera and keeps the switch button; the callee sees the remote
        // stream and the switch button is hidden. The remote view is created in both cases but is
        // added only for the callee.
        if (isCaller) {
            localVideoView = CallApi.createLocalVideoView(getApplicationContext());
            localVideoView.setVisibility(View.VISIBLE);
            videoFrame.addView(localVideoView, getViewMetrics());
        } else {
            videoFrame.addView(remoteVideoView, getViewMetrics());
            btnSwitchCanera.setVisibility(View.GONE);
        }
    }

    /**
     * Width is the shorter screen side and height is 4/3 of it, centred vertically. Because
     * getDisplayMetrics puts the longer side first, the first branch runs except on a square
     * display, where both branches give the same size. Example: 1920x1080 gives metrics {1920,
     * 1080}, so the view is 1080 wide and 1080*4/3 = 1440 tall.
     */
    private RelativeLayout.LayoutParams getViewMetrics() {
        int[] metrics = new int[2];
        getDisplayMetrics(this, metrics);
        RelativeLayout.LayoutParams rp;
        int rmtHeight;
        if (metrics[0] > metrics[1]) {
            //横屏
            rmtHeight = metrics[1] * 4 / 3;
            rp = new RelativeLayout.LayoutParams(metrics[1], rmtHeight);
        } else {
            //竖屏
            rmtHeight = metrics[0] * 4 / 3;
            rp = new RelativeLayout.LayoutParams(metrics[0], rmtHeight);
        }
        rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        return rp;
    }

    /**
     * Writes the display size as {longer side, shorter side}, whatever the current orientation.
     */
    private void getDisplayMetrics(Context context, int[] metrics) {
        if (metrics == null) {
            metrics = new int[2];
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        //保证width>height
        if (screenHeight > screenWidth) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        metrics[0] = screenWidth;
        metrics[1] = screenHeight;
    }

    private void setCameraRotate() {
        Display display = getWindowManager().getDefaultDisplay();
        int displayRotation = display.getRotation();
        int cameraRotate = getCameraOrientation(displayRotation);
        CallApi.setCameraRotate(cameraRotate);
    }

    /**
     * Combines the sensor orientation from CallApi.getCameraRotate with the display turn in
     * degrees. For the front camera the angles are added; otherwise the display angle is
     * subtracted, and 360 is added to keep the result non-negative. Example: camera orientation 90
     * with ROTATION_90 (degree 270) gives (90+270)%360 = 0 for the front camera and
     * (90-270+360)%360 = 180 for the back camera.
     */
    private int getCameraOrientation(int displayRotation) {
        boolean isFrontCamera = false;
        int result;
        int degree = 0;

        // With fewer than two cameras the camera counts as a back camera; otherwise camera index 0
        // counts as the front one.
        if (CallApi.getCameraCount() < 2) {
            LogApi.d("V2OIP", "getCameraOrientation getCameraCount " + CallApi.getCameraCount());
        } else {
            if (CallApi.getCamera() == 0) {
                isFrontCamera = true;
            }
        }

        int cameraOrientation = CallApi.getCameraRotate();
        // ROTATION_90 maps to 270 and ROTATION_270 maps to 90, so the display turn is counted in
        // the opposite direction; an unexpected value leaves degree at 0.
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 270;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 90;
                break;
            default:
                LogApi.e("V2OIP", "getCameraOrientation wrong displayRotation " + displayRotation);
        }

        if (isFrontCamera) {
            result = (cameraOrientation + degree) % 360;
        } else {
            result = (cameraOrientation - degree + 360) % 360;
        }
        return result;
    }


    private BroadcastReceiver callStatusChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallSession session = (CallSession) intent.getSerializableExtra("call_session");
            // A broadcast that carries no session is handled as if it were for this call; one with
            // a different session id is ignored.
            if (session != null && !(session.getSessionId() == callSession.getSessionId())) {
                LogApi.d("V2OIP", "ACT_DemoCallVideoSharing callStatusChangedReceiver invalid callsession");
                return;
            }
            // A missing new_status extra reads as 0, which also ends the share.
            int newStatus = intent.getIntExtra("new_status", 0);
            LogApi.d("V2OIP", "ACT_DemoCallVideoSharing callStatusChangedReceiver video share status changed newStatus:" + newStatus);

            //对状态等于0的做一下处理
            switch (newStatus) {
                case 0:
                    handleVideoShareTermed();
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver cameraSwitchedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CallSession session = (CallSession) intent.getSerializableExtra("call_session");
            if (!callSession.equals(session)) {
                LogApi.d("V2OIP", "ACT_DemoCallVideoSharing  receive cameraSwitched callsession is not matched!");
                return;
            }
            // getCameraOrientation reads the current camera index, so after a switch it can return
            // a different rotation for the same bucket.
            int cameraRotate = getCameraOrientation(lastDisplayRotation);
            CallApi.setCameraRotate(cameraRotate);
            // show video window
            localVideoView.setVisibility(View.VISIBLE);
            btnSwitchCanera.setEnabled(true);
        }
    };

    /**
     * Hands RESULT_CANCELED with an empty intent to the activity that started this one for a
     * result.
     */
    private void handleVideoShareTermed() {
        Intent newIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, newIntent);
        finish();
    }

    /**
     * End video share
     * @param view
     */
    public void onClick_endVideoShare(View view) {
        // This only asks the session to end the share; the screen itself finishes in
        // handleVideoShareTermed when a status 0 broadcast arrives.
        callSession.termVideoShare();
    }

    /**
     * 调用SDK接口切换摄像头
     * @param v
     */
    public void onClick_SwitchCamera(View v) {
        // With a single camera there is nothing to switch to, so the view and button are left as
        // they are.
        if (CallApi.getCameraCount() < 2) {
            return;
        }
        // The local view stays hidden until cameraSwitchedReceiver shows it again.
        localVideoView.setVisibility(View.GONE);
        CallApi.switchCamera();
        int cameraRotate = getCameraOrientation(lastDisplayRotation);
        CallApi.setCameraRotate(cameraRotate);
        // re-enabled when the camera switched broadcast arrives
        btnSwitchCanera.setEnabled(false);
    }

    /**
     * A change smaller than 45 degrees from lastOrientation is dropped, and the difference does
     * not wrap around 360. Angles below 45 or above 315 keep bucket 0; the others go to 90, 180 or
     * 270, each within 45 degrees. Example: 100 arriving after 270 differs by 170 and passes, lies
     * within 10 of 90, and gives ROTATION_90.
     */
    private void orientationChanged(int orientation) {
        if (Math.abs(orientation - lastOrientation) < ORIENTATION_SENSITIVITY) {
            return;
        } else {
            lastOrientation = orientation;
        }

        int curDisplayRotation = 0;
        if (orientation >= ORIENTATION_SENSITIVITY
                && (360 - orientation) >= ORIENTATION_SENSITIVITY) {
            if (Math.abs(orientation - 90) <= ORIENTATION_SENSITIVITY) {
                curDisplayRotation = Surface.ROTATION_90;
            } else if (Math.abs(orientation - 180) <= ORIENTATION_SENSITIVITY) {
                curDisplayRotation = Surface.ROTATION_180;
            } else if (Math.abs(orientation - 270) <= ORIENTATION_SENSITIVITY) {
                curDisplayRotation = Surface.ROTATION_270;
            } else {
                LogApi.e("V2OIP", "orientationChanged get wrong orientation:" +
                        orientation + ", getCameraOrientation with default displayRotation 0");
                lastDisplayRotation = 0;
                return;
            }
        }

        // The SDK is called only when the bucket changes, so small moves inside one bucket make no
        // calls.
        if (lastDisplayRotation != curDisplayRotation) {
            lastDisplayRotation = curDisplayRotation;
            CallApi.setCameraRotate(getCameraOrientation(lastDisplayRotation));
        }
    }


    /**
     * Both receivers use the local broadcast bus and are removed together by unregisterReceivers,
     * which onDestroy calls.
     */
    private void registerReceivers() {
        LocalBroadcastManager.getInstance(getApplicationContext()).
                registerReceiver(callStatusChangedReceiver, new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));

        LocalBroadcastManager.getInstance(getApplicationContext()).
                registerReceiver(cameraSwitchedReceiver, new IntentFilter("com.huawei.rcs.call.CAMERA_SWITCHED"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getApplicationContext()).
                unregisterReceiver(callStatusChangedReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(cameraSwitchedReceiver);
    }
}
