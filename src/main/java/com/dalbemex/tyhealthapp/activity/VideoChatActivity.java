/*
 * Runs a one-to-one WebRTC video or voice call screen that either places a call or answers an
 * incoming one, driven by intent extras. underCreate registers a broadcast receiver for answer,
 * busy, cancel, join-room and version events, initializes both renderers on one shared EGL
 * context, builds the peer connection settings and binds WaitVideoChatService for ringing.
 * Accepting, or being answered, calls startConnectRoom; the signaling and peer callbacks then pass
 * SDP and ICE between WebSocketRTCClient and PeerConnectionClient, each hopping to the UI thread.
 * Ending paths send FINISH_VIDEO to the handler, which calls hangUp, and the hang-up HTTP response
 * finishes the activity; onStop calls hangUp directly if it has not run yet.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.VideoChatResp;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.broadcast.VideoCallReceiver;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.service.WaitVideoChatService;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.video.AppRTCAudioManager;
import com.dalbemex.tyhealthapp.video.AppRTCClient;
import com.dalbemex.tyhealthapp.video.LooperExecutor;
import com.dalbemex.tyhealthapp.video.PeerConnectionClient;
import com.dalbemex.tyhealthapp.video.PercentFrameLayout;
import com.dalbemex.tyhealthapp.video.WebSocketRTCClient;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

/**
 * Serves as its own listener for signaling events, peer connection events, view clicks, call
 * broadcasts and HTTP responses, so all these callbacks share the fields below with no extra
 * wiring.
 */
public class VideoChatActivity extends BaseActivity implements AppRTCClient.SignalingEvents,
        PeerConnectionClient.PeerConnectionEvents,
        View.OnClickListener, VideoCallReceiver.VideoCallListener,
        ResponseListener {
    //连接等待超时
    private final static int CALL_OVER_TIME = 2;
    //挂断
    private final static int FINISH_VIDEO = 1;
    //加入房间等待超时
    private final static int JOIN_OVER_TIME = 3;
    //正在连接时，本地图像位置和大小
    private static final int LOCAL_X_CONNECTING = 0;
    private static final int LOCAL_Y_CONNECTING = 0;
    private static final int LOCAL_WIDTH_CONNECTING = 100;
    private static final int LOCAL_HEIGHT_CONNECTING = 100;

    //连接成功时，外部窗口占屏比
    private static final int LOCAL_X_CONNECTED = 72;
    private static final int LOCAL_Y_CONNECTED = 72;
    private static final int LOCAL_WIDTH_CONNECTED = 25;
    private static final int LOCAL_HEIGHT_CONNECTED = 25;
    //远方流媒体图像位置和大小
    private static final int REMOTE_X = 0;
    private static final int REMOTE_Y = 0;
    private static final int REMOTE_WIDTH = 100;
    private static final int REMOTE_HEIGHT = 100;
    //WebRTC 相关
    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
    private AppRTCClient appRtcClient;
    private AppRTCClient.RoomConnectionParameters roomConnectionParameters;
    /**
     * Created in underCreate and set to null by disconnect, which is why the remote SDP and ICE
     * callbacks check it for null before use.
     */
    private PeerConnectionClient peerConnectionClient;
    //显示GL的控件
    private PercentFrameLayout localRenderLayout;//本地显示布局
    private SurfaceViewRenderer localRender;//本地显示画面
    /**
     * Shared EGL context for both renderers and for createPeerConnection; it is released last in
     * disconnect, after the renderers that draw with it.
     */
    private EglBase rootEglBase;
    private PercentFrameLayout remoteRenderLayout;//远程客户显示布局
    private SurfaceViewRenderer remoteRender;//远程客户显示画面
    //声音控制
    private AppRTCAudioManager audioManager = null;
    //连接等待
    //连接发起布局
    private LinearLayout lyWait;
    private ImageView ivHeadWait;
    private TextView tvNameWait;
    private TextView tvRemindWait;
    //连接等待控制
    private LinearLayout lyAgreeRefuse;

    //同意连接
    private LinearLayout lyAgree;
    private ImageView ivAgree;
    //拒绝连接
    private ImageView ivRefuse;
    //连接过程中
    //摄像头
    private LinearLayout lyCamera;
    //重拨
    private LinearLayout lyRetryCall;
    //计时器
    private Chronometer chronometer;
    //连接控制组件
    private WaitVideoChatService waitVideoChatService;
    /**
     * Bound in underCreate and unbound in onStop; waitVideoChatService stays null until
     * onServiceConnected runs, so every use of it is null-checked.
     */
    private ServiceConnection waitServiceConnection;
    //参数
    private String roomId;
    /**
     * Filled from the "user_id" extra; it is sent with every HTTP request and matched against the
     * user id in cancel broadcasts.
     */
    private String mobile;
    private String nickName;
    private String userHead;
    private String userType;
    /**
     * True when this device received the invitation, which shows the accept control; false when
     * this device is calling out, which starts the 20 second answer countdown.
     */
    private boolean isReceiver;
    private boolean isVideoEnable;
    /**
     * Starts from the intent (default 0) and may be replaced by a broadcast; only a value of 1
     * turns on the join-room timeout after a call is accepted or answered.
     */
    private int videoChatRoutineVersion;
    //接收消息
    private VideoCallReceiver videoCallReceiver;
    //信令
    private AppRTCClient.SignalingParameters signalingParameters = null;
    //时间
    private int overTimeSeconds = 20;
    /**
     * Countdown seconds for the two timeouts. CALL_OVER_TIME ticks overTimeSeconds from 20 once a
     * second and gives up when it reaches -1, about 21 seconds after dialing; JOIN_OVER_TIME ticks
     * joinOverTime from 10 the same way, giving up after about 11 seconds.
     */
    private int joinOverTime = 10;
    //是否加入房间
    private boolean joinFlag;
    //连接成功
    private boolean iceConnected;
    //设置
    private int videoStartBitrate = 1000;
    /**
     * videoWidth, videoHeight, cameraFps and the boolean options below are not assigned in this
     * class, so they reach PeerConnectionParameters as 0 and false.
     */
    private int videoWidth;
    private int videoHeight;
    private String videoCodec = "VP8";
    private boolean hwCodec = true;
    private int audioStartBitrate = 32;
    private String audioCodec = "OPUS";
    private boolean useOpenSLES;
    private int cameraFps;
    private boolean captureToTexture;
    private boolean captureQualitySlider;
    private boolean displayHud;
    private boolean tracing;
    private boolean noAudioProcessing;
    private boolean aecDump;
    /**
     * Set by reportError; onIceConnected checks it so a connection that completes after an error
     * does not switch the screen into call mode.
     */
    private boolean isError;

    //处理器
    private Handler handler = new Handler() {
        // The handler is built with no Looper argument while the activity is constructed, so these
        // messages run on the main thread and can touch views directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_VIDEO:
                    // hangUp plays the error ring and sends the cancel request; setting mIsHangUp
                    // keeps onStop from sending it a second time.
                    hangUp();
                    mIsHangUp = true;
                    break;
                case CALL_OVER_TIME:
                    // Each tick lowers the counter by one and schedules the next tick a second
                    // later; for example 20 goes 19, 18 and so on, and on the tick that gives -1
                    // the caller is told the callee is busy and the call ends.
                    overTimeSeconds--;
                    if (overTimeSeconds < 0) {
                        ToastUtils.getInstance().showToast("对方正忙，请稍后再拨");
                        tvRemindWait.setText("对方正忙，请稍后再拨");
                        handler.sendEmptyMessage(FINISH_VIDEO);
                        showController(false);
                    } else {
                        handler.sendEmptyMessageDelayed(CALL_OVER_TIME, 1000);
                    }
                    break;
                case JOIN_OVER_TIME:
                    // Once onJoinRoomSuccess or onJoinRoomFail sets joinFlag, a pending tick does
                    // nothing and schedules no further tick, which ends the chain.
                    if (!joinFlag) {
                        joinOverTime--;
                        if (joinOverTime < 0) {
                            ToastUtils.getInstance().showToast("对方正忙，请稍后再拨");
                            tvRemindWait.setText("对方正忙，请稍后再拨");
                            handler.sendEmptyMessage(FINISH_VIDEO);
                            showController(false);
                        } else {
                            handler.sendEmptyMessageDelayed(JOIN_OVER_TIME, 1000);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_video_chat;
    }

    @Override
    public void findView() {

    }

    /**
     * findView is empty, so all view lookups and click wiring happen here; underCreate
     * dereferences these views, so they must be bound before it runs.
     */
    @Override
    public void setListener() {
        localRenderLayout = (PercentFrameLayout) findViewById(R.id.localRenderLayout);
        remoteRenderLayout = (PercentFrameLayout) findViewById(R.id.remoteRenderLayout);
        localRender = (SurfaceViewRenderer) findViewById(R.id.localRender);
        remoteRender = (SurfaceViewRenderer) findViewById(R.id.remoteRender);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // Tapping the local preview switches the camera, the same as the camera button (see
        // onClick).
        localRenderLayout.setOnClickListener(this);
        //初始化开始连接等待布局
        lyWait = (LinearLayout) findViewById(R.id.lyWait);
        ivHeadWait = (ImageView) findViewById(R.id.ivHeadWait);
        tvNameWait = (TextView) findViewById(R.id.tvNameWait);
        tvRemindWait = (TextView) findViewById(R.id.tvRemindWait);
        //开始连接等待组件布局
        lyAgreeRefuse = (LinearLayout) findViewById(R.id.lyAgreeRefuse);

        lyAgree = (LinearLayout) findViewById(R.id.lyAgree);
        ivAgree = (ImageView) findViewById(R.id.ivAgree);
        ivRefuse = (ImageView) findViewById(R.id.ivRefuse);
        ivAgree.setOnClickListener(this);
        ivRefuse.setOnClickListener(this);
        //初始化开始连接组件布局
        lyRetryCall = (LinearLayout) findViewById(R.id.lyRetryCall);
        lyCamera = (LinearLayout) findViewById(R.id.lyCamera);
        lyCamera.setOnClickListener(this);
        lyRetryCall.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // The counters and joinFlag are reset so a new screen always starts its timeouts from the
        // full 20 and 10 seconds.
        overTimeSeconds = 20;
        joinOverTime = 10;
        joinFlag = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //此处进行全屏窗口的设定
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //注册广播
        Log.i(TAG, "广播注册");
        // The receiver calls back into this activity's VideoCallListener methods for each action
        // added below; it stays registered until onStop.
        videoCallReceiver = new VideoCallReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalbemex.tyhealthtv.video.call.answer");
        intentFilter.addAction("com.dalbemex.tyhealthtv.video.call.busy");
        intentFilter.addAction("com.dalbemex.tyhealthtv.video.call.cancel");
        intentFilter.addAction("com.dalbemex.tyhealthtv.join.room.success");
        intentFilter.addAction("com.dalbemex.tyhealthtv.join.room.fail");
        intentFilter.addAction("com.dalbemex.tyhealthtv.chat.routine.version");
        registerReceiver(videoCallReceiver, intentFilter);
        //获取数据
        Intent intent = getIntent();
        roomId = intent.getStringExtra("room_id");
        mobile = intent.getStringExtra("user_id");
        nickName = intent.getStringExtra("user_name");
        userHead = intent.getStringExtra("user_head");
        isReceiver = intent.getBooleanExtra("is_receiver", false);
        isVideoEnable = intent.getBooleanExtra("is_video", false);
        userType = intent.getStringExtra("user_type");
        // Defaults to 0 when the extra is missing, which leaves the join-room timeout off.
        videoChatRoutineVersion = intent.getIntExtra("videoChatRoutineVersion", 0);
        Log.i(TAG, "版本号" + videoChatRoutineVersion);
        //初始化组件
        //显示个人信息布局
        tvNameWait.setText(nickName);
        BitmapUtil.displayImage(userHead, ivHeadWait, 1);
        lyWait.setVisibility(View.VISIBLE);
        // The callee sees the accept and refuse controls with a prompt naming video or voice; the
        // caller hides the accept control and starts the 20 second answer countdown right away.
        if (isReceiver) {
            lyAgreeRefuse.setVisibility(View.VISIBLE);
            if (isVideoEnable) {
                tvRemindWait.setText("邀您一起视频聊天");
            } else {
                tvRemindWait.setText("邀您一起语音聊天");
            }
        } else {
            lyAgree.setVisibility(View.GONE);
            showController(true);
            tvRemindWait.setText("正在等待对方接听");
            handler.sendEmptyMessageDelayed(CALL_OVER_TIME, 1000);
        }
        //加载房间信息
        String roomUrl = HttpInterfaceRequest.getVideoDomain();
        //初始化显示实例
        rootEglBase = EglBase.create();
        localRender.init(rootEglBase.getEglBaseContext(), null);
        remoteRender.init(rootEglBase.getEglBaseContext(), null);
        // Keeps the local preview drawn above the remote renderer where the two overlap.
        localRender.setZOrderMediaOverlay(true);
        layoutRender();
        // isVideoEnable decides whether video is negotiated at all; for a voice call the renderer
        // layouts also stay hidden in startConnectRoom.
        peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters(
                isVideoEnable, false, tracing,
                videoWidth, videoHeight, cameraFps,
                videoStartBitrate, videoCodec, hwCodec, captureToTexture,
                audioStartBitrate, audioCodec, noAudioProcessing, aecDump, useOpenSLES);
        // The signaling client reports back through the SignalingEvents methods below; no room
        // connection is made until startConnectRoom calls connectToRoom.
        appRtcClient = new WebSocketRTCClient(this, new LooperExecutor());
        roomConnectionParameters =
                new AppRTCClient.RoomConnectionParameters(roomUrl, roomId, false);
        // Create peer connection client.
        peerConnectionClient = PeerConnectionClient.getInstance();
        peerConnectionClient.createPeerConnectionFactory(this, peerConnectionParameters, this);
        //启动并绑定管理服务
        waitServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                waitVideoChatService = ((WaitVideoChatService.AudioBinder) service).getService();
                System.out.println("绑定WaitVideoChatService服务成功'");
                Log.d(TAG, "绑定WaitVideoChatService服务成功'");
                //控制按钮显示
                if (!isReceiver) {
                    showController(true);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                System.out.println("绑定WaitVideoChatService服务失败'");
                Log.d(TAG, "绑定WaitVideoChatService服务失败'");
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running; the binding is released in
        // onStop.
        bindService(new Intent(this, WaitVideoChatService.class), waitServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    private void showController(boolean show) {
        // Showing only ever reveals controls and hides the camera button for voice calls; it never
        // makes the camera button visible again.
        if (show) {
            lyAgreeRefuse.setVisibility(View.VISIBLE);
            if (!isVideoEnable) {//如果是语音，则不显示摄像头
                lyCamera.setVisibility(View.GONE);
            }
        } else {//隐藏控制按钮
            lyAgreeRefuse.setVisibility(View.GONE);
        }
    }

    /**
     * 调整本地视频图像布局
     */
    private void layoutRender() {
        // Position of the remote video.
        remoteRenderLayout.setPosition(
                REMOTE_X, REMOTE_Y,
                REMOTE_WIDTH, REMOTE_HEIGHT);
        // The remote video always fills the whole layout, cropped to fill, and is not mirrored.
        remoteRender.setScalingType(
                RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        remoteRender.setMirror(false);
        //调整远端和本地视频
        if (iceConnected) {
            // Once ICE connects, the local preview shrinks to a 25 by 25 corner box at x 72, y 0
            // and scales to fit; before that it fills the screen and crops to fill. layoutRender
            // runs once at setup and again from onIceConnected.
            localRenderLayout.setPosition(
                    LOCAL_X_CONNECTED, 0,
                    LOCAL_WIDTH_CONNECTED, LOCAL_HEIGHT_CONNECTED);
            localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        } else {
            localRenderLayout.setPosition(
                    LOCAL_X_CONNECTING, LOCAL_Y_CONNECTING,
                    LOCAL_WIDTH_CONNECTING, LOCAL_HEIGHT_CONNECTING);
            localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        }
        // The local preview is always mirrored, like a front camera.
        localRender.setMirror(true);
        localRender.requestLayout();
        remoteRender.requestLayout();
    }

    // 建立点对点连接
    private void onConnectedToRoomInternal(final AppRTCClient.SignalingParameters params) {
        // Kept so onRemoteDescription and onLocalDescription can read the initiator flag later;
        // this runs on the UI thread through onConnectedToRoom.
        signalingParameters = params;
        peerConnectionClient.createPeerConnection(
                rootEglBase.getEglBaseContext(), localRender, remoteRender,
                signalingParameters);
        // The initiator sends an offer; the other side applies an offer already stored in the
        // room, answers it, then adds any stored ICE candidates. When no offer is stored yet,
        // onRemoteDescription answers once it arrives.
        if (signalingParameters.initiator) {
            peerConnectionClient.createOffer();
        } else {
            if (params.offerSdp != null) {
                peerConnectionClient.setRemoteDescription(params.offerSdp);
                peerConnectionClient.createAnswer();
            }
            if (params.iceCandidates != null) {
                // Add remote ICE candidates from room.
                for (IceCandidate iceCandidate : params.iceCandidates) {
                    peerConnectionClient.addRemoteIceCandidate(iceCandidate);
                }
            }
        }
    }

    /**
     * Each resource is closed and set to null, so a second call, such as from onStop after the
     * channel closed, skips work already done. The renderers are released before the EGL context
     * they use.
     */
    private void disconnect() {
        chronometer.stop();
        if (appRtcClient != null) {
            appRtcClient.disconnectFromRoom();
            appRtcClient = null;
        }
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (localRender != null) {
            localRender.release();
            localRender = null;
        }
        if (remoteRender != null) {
            remoteRender.release();
            remoteRender = null;
        }
        if (rootEglBase != null) {
            rootEglBase.release();
            rootEglBase = null;
        }
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
        }
    }

    //发生错误
    private void reportError(final String description) {
        // Signaling and peer callbacks can arrive off the main thread, so the toast is posted to
        // the UI thread, while the handler message ends the call on the main looper.
        isError = true;
        Log.i(TAG, description);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.getInstance().showToast(description);
            }
        });
        handler.sendEmptyMessage(FINISH_VIDEO);
    }

    /**
     * Shared by both sides: the callee calls it on accept and the caller on the answer broadcast.
     * The ringing stops and the room connection starts, which leads to onConnectedToRoom.
     */
    private void startConnectRoom() {
        //停止铃声
        if (waitVideoChatService != null) {
            waitVideoChatService.stopRing();
        }
        //隐藏同意按钮
        lyAgree.setVisibility(View.GONE);
        tvRemindWait.setText("正在连接...");
        appRtcClient.connectToRoom(roomConnectionParameters);
        // The render layouts are shown only for video calls; voice calls keep the avatar layout.
        if (isVideoEnable) {
            localRenderLayout.setVisibility(View.VISIBLE);
            remoteRenderLayout.setVisibility(View.VISIBLE);
        }
        //打开扬声器
        AudioManager audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
    }

    //断开连接
    private void stopConnect(String error) {
        // Tears down the WebRTC state, stops ringing, shows the error if there is one, then ends
        // the call through FINISH_VIDEO.
        Log.i(TAG, "断开连接");
        disconnect();
        if (waitVideoChatService != null) {
            waitVideoChatService.stopRing();
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.getInstance().showToast(error);
        }
        handler.sendEmptyMessage(FINISH_VIDEO);
    }

    @Override
    public void onConnectedToRoom(final AppRTCClient.SignalingParameters params) {
        // Posts to the UI thread because the signaling client calls back from its own executor.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onConnectedToRoomInternal(params);
            }
        });
    }

    @Override
    public void onRemoteDescription(final SessionDescription sdp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After disconnect peerConnectionClient is null, so late SDP is dropped instead of
                // being applied.
                if (peerConnectionClient == null) {
                    Log.e(TAG, "Received remote SDP for non-initilized peer connection.");
                    return;
                }
                peerConnectionClient.setRemoteDescription(sdp);
                // Only the answering side replies with an answer once the remote offer is set.
                if (!signalingParameters.initiator) {
                    peerConnectionClient.createAnswer();
                }
            }
        });
    }

    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    Log.e(TAG, "Received ICE candidate for non-initilized peer connection.");
                    return;
                }
                peerConnectionClient.addRemoteIceCandidate(candidate);
            }
        });
    }

    @Override
    public void onChannelClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A closed signaling channel ends the call with no error toast.
                Log.i(TAG, "频道已关闭");
                stopConnect(null);
            }
        });
    }

    @Override
    public void onChannelError(final String description) {
        // Channel errors and peer connection errors share reportError, which ends the call.
        reportError(description);
    }

    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The peer connection's own description goes out as an offer or an answer,
                // depending on the role given by the room; nothing is sent once appRtcClient has
                // been cleared.
                if (appRtcClient != null) {
                    if (signalingParameters.initiator) {
                        appRtcClient.sendOfferSdp(sdp);
                    } else {
                        appRtcClient.sendAnswerSdp(sdp);
                    }
                }
            }
        });
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (appRtcClient != null) {
                    // Local ICE candidates go through the signaling channel until disconnect
                    // clears appRtcClient.
                    appRtcClient.sendLocalIceCandidate(candidate);
                }
            }
        });
    }

    @Override
    public void onIceConnected() {
        // The connected status goes to the server before the UI hop, so it is sent even when the
        // guard below returns early.
        HttpRequest.sendVideoChatJoinRoomStatus(mobile, true, 1, this, this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // iceConnected is set before the guard, so the refuse button acts as hang-up from
                // now on even in the closed or error state.
                iceConnected = true;
                if (peerConnectionClient == null || isError) {
                    Log.i(TAG, "Call is connected in closed or error state");
                    return;
                }
                layoutRender();
                // Enable call connection statistics.
                peerConnectionClient.enableStatsEvents(true, 1000);
                //隐藏等待视图
                lyAgreeRefuse.setVisibility(View.GONE);
                // Video calls hide the waiting layout; voice calls keep the avatar and name but
                // hide the prompt text.
                if (isVideoEnable) {
                    lyWait.setVisibility(View.GONE);
                } else {
                    lyWait.setVisibility(View.VISIBLE);
                    tvRemindWait.setVisibility(View.GONE);
                }
                // Shows lyAgreeRefuse again with the accept control hidden, so the remaining
                // refuse button serves as hang-up during the call.
                showController(true);
                lyAgree.setVisibility(View.GONE);
                //启动计时器
                chronometer.setVisibility(View.VISIBLE);
                // The timer counts from the moment ICE connects, not from the accept or answer.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            }
        });
    }

    @Override
    public void onIceDisconnected() {
        // The lost-connection status goes to the server, then the call ends with a "connection
        // lost" toast.
        HttpRequest.sendVideoChatJoinRoomStatus(mobile, false, 1, this, this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iceConnected = false;
                stopConnect("连接断开");
            }
        });
    }

    @Override
    public void onPeerConnectionClosed() {

    }

    @Override
    public void onPeerConnectionStatsReady(StatsReport[] reports) {

    }

    @Override
    public void onPeerConnectionError(String description) {
        reportError(description);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        //断开连接
        stopConnect(null);
        unregisterReceiver(videoCallReceiver);
        unbindService(waitServiceConnection);
        Log.i(TAG, "广播解除注册");
        handler.removeMessages(FINISH_VIDEO);
        if (!mIsHangUp) {
            hangUp();
            mIsHangUp = true;
        }
        client.disconnect();
    }

    /**
     * The request uses req_code_hang_up, so onSuccess and onFailure both finish the activity when
     * it returns.
     */
    private void hangUp() {
        if (waitVideoChatService != null) {
            waitVideoChatService.playErrorRing();
        }
        HttpRequest.cancelVideoChat(mobile, userType, roomId, R.id.req_code_hang_up,
                this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages keeps timeout ticks and hang-up messages from running after
        // the activity is destroyed.
        handler.removeMessages(CALL_OVER_TIME);
        handler.removeMessages(JOIN_OVER_TIME);
        handler.removeMessages(FINISH_VIDEO);
    }

    @Override
    public void onClick(View v) {
        // Accepting sends an allow response keyed by roomId, starts connecting and, for version 1
        // peers, starts the 10 second join timeout.
        if (v.getId() == R.id.ivAgree) {
            VideoChatResp resp = new VideoChatResp();
            resp.setAllow(true);
            resp.setChatKey(roomId);
            HttpRequest.agreeRefuseVideoChat(mobile, userType, JSON.toJSONString(resp), 1,
                    this, this);
            startConnectRoom();
            if (videoChatRoutineVersion == 1) {
                Log.i(TAG, "开始10秒计时");
                overTimeSeconds = 20;
                joinOverTime = 10;
                handler.sendEmptyMessageDelayed(JOIN_OVER_TIME, 1000);
            }
        } else if (v.getId() == R.id.ivRefuse) {//拒绝
            // Refuse means hang-up once connected, reject for an incoming invitation not yet
            // answered, and cancel for an outgoing call; each path ends through FINISH_VIDEO.
            if (iceConnected) {//视频连接成功，挂断
                ToastUtils.getInstance().showToast("已挂断");
                handler.sendEmptyMessage(FINISH_VIDEO);
            } else {
                if (isReceiver) {//收到对方拨打电话
                    lyAgreeRefuse.setVisibility(View.GONE);
                    VideoChatResp resp = new VideoChatResp();
                    resp.setAllow(false);
                    resp.setChatKey(roomId);
                    HttpRequest.agreeRefuseVideoChat(mobile, userType, JSON.toJSONString(resp), 1,
                            this, this);
                    tvRemindWait.setText("已经拒绝对方的邀请");
                    handler.sendEmptyMessage(FINISH_VIDEO);
                } else {//主动拨打
                    ToastUtils.getInstance().showToast("已取消");
                    handler.sendEmptyMessage(FINISH_VIDEO);
                }
            }
        } else if (v.getId() == R.id.lyCamera) {
            if (peerConnectionClient != null) {
                peerConnectionClient.switchCamera();
            }
        } else if (v.getId() == R.id.lyRetryCall) {
            // Redial only shows a toast; no new call is placed.
            ToastUtils.getInstance().showToast("重拨");
        } else if (v.getId() == R.id.localRenderLayout) {
            if (peerConnectionClient != null) {
                peerConnectionClient.switchCamera();
            }
        }
    }

    @Override
    public void onVideoCallBusy() {
        // Busy from the callee stops the answer countdown and ends the call.
        handler.removeMessages(CALL_OVER_TIME);
        ToastUtils.getInstance().showToast("对方正忙，请稍后再拨");
        tvRemindWait.setText("对方正忙，请稍后再拨");
        handler.sendEmptyMessage(FINISH_VIDEO);
        showController(false);
    }

    @Override
    public void onVideoCallAnswer() {
        // The caller stops its answer countdown and connects; for version 1 peers it also starts
        // the join timeout.
        handler.removeMessages(CALL_OVER_TIME);
        ToastUtils.getInstance().showToast("对方已接听");
        startConnectRoom();
        if (videoChatRoutineVersion == 1) {
            Log.i(TAG, "开始10秒计时");
            overTimeSeconds = 20;
            joinOverTime = 10;
            handler.sendEmptyMessageDelayed(JOIN_OVER_TIME, 1000);
        }
    }

    @Override
    public void onVideoCallCancel(String userId) {
        // Only a cancel whose user id matches this call's peer ends the call; other cancels are
        // logged and ignored.
        if (userId != null && mobile.equals(userId)) {
            Log.i(TAG, "同一个人 咱挂了吧");
            handler.removeMessages(CALL_OVER_TIME);
            if (iceConnected) {
                ToastUtils.getInstance().showToast("对方已挂断");
            } else {
                ToastUtils.getInstance().showToast("对方已取消");
                tvRemindWait.setText("对方已取消");
            }
            //隐藏控制台
            showController(false);
            lyAgreeRefuse.setVisibility(View.GONE);
            handler.sendEmptyMessage(FINISH_VIDEO);
        } else {
            Log.i(TAG, "非同一个人 咱不用理");
        }

    }

    @Override
    public void onJoinRoomSuccess() {
        // joinFlag is set on both success and failure so any tick still queued stops counting
        // down.
        handler.removeMessages(JOIN_OVER_TIME);
        joinFlag = true;
        Log.i(TAG, "对方加入成功");
    }

    @Override
    public void onJoinRoomFail() {
        handler.removeMessages(JOIN_OVER_TIME);
        joinFlag = true;
        handler.sendEmptyMessage(FINISH_VIDEO);
        Log.i(TAG, "对方加入失败");
    }

    @Override
    public void onVideoChatRoutineVersion(int videoChatRoutineVersion) {
        Log.i(TAG, "对方版本" + videoChatRoutineVersion);
        // A version broadcast received before accepting decides whether the join timeout is
        // started.
        this.videoChatRoutineVersion = videoChatRoutineVersion;
    }

    /**
     * True once hangUp has been triggered by FINISH_VIDEO or by onStop.
     */
    private boolean mIsHangUp = false;

    @Override
    public void onSuccess(int code, String result) {
        // Only the hang-up response finishes the activity; agree, refuse and status requests use
        // code 1 and are ignored here, as in onFailure.
        switch (code) {
            case R.id.req_code_hang_up: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        switch (code) {
            case R.id.req_code_hang_up: {
                finish();
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true without calling super, so it does not close the call
        // screen; other keys use the default handling.
        boolean broadcastKeyEvent = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                broadcastKeyEvent = true;
                break;
            default:
                broadcastKeyEvent = super.onKeyDown(keyCode, event);
                break;
        }
        return broadcastKeyEvent;
    }

    private static final String TAG = "xlc";
    private static final int STAT_CALLBACK_PERIOD = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The App Indexing client is built here, connected with an indexing start in onStart, and
        // ended and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private GoogleApiClient client;

    public Action getIndexApiAction() {
        // The indexing action describes a view of this page with a fixed name and URL and a
        // completed status.
        Thing object = new Thing.Builder()
                .setName("VideoChat Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client must be connected before the start call that uses it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }
}
