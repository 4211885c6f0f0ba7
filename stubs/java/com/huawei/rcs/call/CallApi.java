/*
 * Stand-in for Huawei RCS's call API (the RCS call service is not served). There is no call
 * service behind it: a call it starts fails at once with CallSession.ERR_NO_SERVICE, no call is
 * ever in the foreground, and the camera and video calls do nothing. The call screens open and
 * close through it.
 */
package com.huawei.rcs.call;

import android.content.Context;
import android.view.SurfaceView;

import com.dalbemex.tyhealthapp.CWApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CallApi {
    private static final AtomicLong ids = new AtomicLong(0);
    private static final Map<Long, CallSession> sessions = new ConcurrentHashMap<>();
    private static int camera;
    private static int cameraRotate;

    static Context context() {
        return CWApplication.getContext();
    }

    private static CallSession start(String number, int type) {
        CallSession session = new CallSession(ids.incrementAndGet(), type, number, CallSession.ERR_NO_SERVICE);
        sessions.put(session.getSessionId(), session);
        return session;
    }

    static void end(CallSession session) {
        sessions.remove(session.getSessionId());
    }

    public static CallSession initiateAudioCall(String number) {
        return start(number, CallSession.TYPE_AUDIO);
    }

    public static CallSession initiateVideoCall(String number) {
        return start(number, CallSession.TYPE_VIDEO);
    }

    public static CallSession initiateVideoShare(String number) {
        return start(number, CallSession.TYPE_VIDEO_SHARE);
    }

    /** The session of the id; an unknown id gives an ended session of it. */
    public static CallSession getCallSessionById(long id) {
        CallSession session = sessions.get(id);
        return session != null ? session : new CallSession(id, CallSession.TYPE_AUDIO, "", CallSession.ERR_NO_SERVICE);
    }

    /** No call is ever talking without the service. */
    public static CallSession getForegroudCallSession() {
        return null;
    }

    public static int getCameraCount() {
        return 1;
    }

    public static int getCamera() {
        return camera;
    }

    public static void switchCamera() {
        camera = 1 - camera;
    }

    public static int getCameraRotate() {
        return cameraRotate;
    }

    public static void setCameraRotate(int rotate) {
        cameraRotate = rotate;
    }

    public static void setVideoRenderRotate(int degrees) {
    }

    public static void setPauseMode(int mode) {
    }

    public static SurfaceView createLocalVideoView(Context context) {
        return new SurfaceView(context);
    }

    public static SurfaceView createRemoteVideoView(Context context) {
        return new SurfaceView(context);
    }

    public static void deleteLocalVideoView(SurfaceView view) {
    }

    public static void deleteRemoteVideoView(SurfaceView view) {
    }
}
