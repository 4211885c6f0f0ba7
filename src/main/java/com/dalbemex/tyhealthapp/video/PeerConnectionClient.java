/*
 * Holds the state of one call in a single shared instance. createPeerConnectionFactory stores the
 * parameters and the events and makes the factory, and only after it can createPeerConnection
 * build the connection. Local descriptions go through createOffer or createAnswer and
 * localObserver, which sets each created description before reporting it. Remote ones go through
 * setRemoteDescription and remoteObserver, which then adds any candidates queued by
 * addRemoteIceCandidate. close tears everything down in order and reports onPeerConnectionClosed,
 * after which the factory has to be created again.
 */
package com.dalbemex.tyhealthapp.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * The media side of a call: one peer connection at a time, made from the call's parameters. It
 * makes the offer or the answer, sets the descriptions and candidates the signalling brings, and
 * tells the call screen what to send and when the connection is up or down.
 */
public class PeerConnectionClient {

    /**
     * Created once when the class loads; every caller of getInstance shares the same factory,
     * connection and events, so one call's state remains until close or the next setup overwrites
     * it.
     */
    private static final PeerConnectionClient instance = new PeerConnectionClient();

    /** The settings of a call; video false makes a voice call. */
    public static class PeerConnectionParameters {
        /**
         * Read when the connection is made and by switchCamera, which does nothing for a voice
         * call.
         */
        public final boolean videoCallEnabled;
        public final boolean loopback;
        public final boolean tracing;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int videoStartBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration;
        public final boolean captureToTexture;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing;
        public final boolean aecDump;
        public final boolean useOpenSLES;

        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing, int videoWidth,
                                        int videoHeight, int videoFps, int videoStartBitrate, String videoCodec,
                                        boolean videoCodecHwAcceleration, boolean captureToTexture, int audioStartBitrate,
                                        String audioCodec, boolean noAudioProcessing, boolean aecDump, boolean useOpenSLES) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.tracing = tracing;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoStartBitrate = videoStartBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.captureToTexture = captureToTexture;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.useOpenSLES = useOpenSLES;
        }
    }

    /** What the connection tells the call screen. */
    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(StatsReport[] reports);

        void onPeerConnectionError(String description);
    }

    /**
     * Bound to the main looper, so statistics ticks run on the main thread whatever thread enables
     * them.
     */
    private final Handler statsHandler = new Handler(Looper.getMainLooper());
    private PeerConnectionFactory factory;
    private PeerConnectionParameters parameters;
    private PeerConnectionEvents events;
    private PeerConnection peerConnection;
    private SurfaceViewRenderer localRender;
    /**
     * Remote candidates that arrived before the remote description; they wait here until it is
     * set.
     */
    private final List<IceCandidate> queuedRemoteCandidates = new ArrayList<>();
    /**
     * Starts true, so the first switchCamera turns mirroring off.
     */
    private boolean frontCamera = true;
    /**
     * Read by each pending statistics tick, which stops reposting itself once this is false.
     */
    private boolean statsEnabled;

    public static PeerConnectionClient getInstance() {
        return instance;
    }

    /**
     * Must run before createPeerConnection; calling it again replaces the parameters, the events
     * and the factory.
     */
    public void createPeerConnectionFactory(Context context, PeerConnectionParameters parameters, PeerConnectionEvents events) {
        this.parameters = parameters;
        this.events = events;
        factory = new PeerConnectionFactory();
    }

    public void createPeerConnection(EglBase.Context renderEGLContext, SurfaceViewRenderer localRender,
                                     SurfaceViewRenderer remoteRender, AppRTCClient.SignalingParameters signalingParameters) {
        // Without a factory no connection can be made, so the error goes to the events instead.
        if (factory == null) {
            events.onPeerConnectionError("未初始化");
            return;
        }
        this.localRender = localRender;
        // Drops candidates queued for an earlier connection so they are not added to this one.
        queuedRemoteCandidates.clear();
        // videoCallEnabled decides whether the connection carries video.
        peerConnection = factory.createPeerConnection(parameters.videoCallEnabled, new PeerConnection.Observer() {
            @Override
            public void onIceCandidate(IceCandidate candidate) {
                // Each local candidate goes straight to the call screen to be sent over the
                // signalling.
                events.onIceCandidate(candidate);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
                // Only these three states reach the events; any other ICE state is ignored.
                if (state == PeerConnection.IceConnectionState.CONNECTED) {
                    events.onIceConnected();
                } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                    events.onIceDisconnected();
                } else if (state == PeerConnection.IceConnectionState.FAILED) {
                    events.onPeerConnectionError("连接失败");
                }
            }
        });
    }

    /** Tells the events the local description once it is set. */
    private final SdpObserver localObserver = new SdpObserver() {
        // Holds the description between creation and the set step, since onSetSuccess receives
        // none; offer and answer share this field, so it holds whichever was created last.
        private SessionDescription created;

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            created = sdp;
            // The same observer receives the set result, so onSetSuccess follows; if the
            // connection was closed meanwhile, nothing is set and nothing is reported.
            if (peerConnection != null) peerConnection.setLocalDescription(this, sdp);
        }

        @Override
        public void onSetSuccess() {
            // The call screen hears of a description only after it is set locally.
            events.onLocalDescription(created);
        }

        @Override
        public void onCreateFailure(String error) {
            events.onPeerConnectionError(error);
        }

        @Override
        public void onSetFailure(String error) {
            events.onPeerConnectionError(error);
        }
    };

    private final SdpObserver remoteObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
        }

        @Override
        public void onSetSuccess() {
            // Once the remote description is in place, the candidates that arrived early are added
            // in arrival order and the queue is emptied.
            for (IceCandidate candidate : queuedRemoteCandidates) peerConnection.addIceCandidate(candidate);
            queuedRemoteCandidates.clear();
        }

        @Override
        public void onCreateFailure(String error) {
        }

        @Override
        public void onSetFailure(String error) {
            events.onPeerConnectionError(error);
        }
    };

    public void createOffer() {
        if (peerConnection != null) peerConnection.createOffer(localObserver);
    }

    public void createAnswer() {
        if (peerConnection != null) peerConnection.createAnswer(localObserver);
    }

    public void setRemoteDescription(SessionDescription sdp) {
        if (peerConnection != null) peerConnection.setRemoteDescription(remoteObserver, sdp);
    }

    /** Adds the candidate, or keeps it until the remote description is set. */
    public void addRemoteIceCandidate(IceCandidate candidate) {
        if (peerConnection == null) return;
        // Before the remote description exists the candidate waits in the queue, which
        // remoteObserver empties once that description is set.
        if (peerConnection.getRemoteDescription() == null) {
            queuedRemoteCandidates.add(candidate);
        } else {
            peerConnection.addIceCandidate(candidate);
        }
    }

    /** Reports the connection's statistics every periodMs while enabled. */
    public void enableStatsEvents(boolean enable, final int periodMs) {
        statsEnabled = enable;
        // Cancels any earlier tick so enabling twice does not run two loops; with enable false
        // this also ends the loop.
        statsHandler.removeCallbacksAndMessages(null);
        if (enable) {
            // With periodMs 1000 the first report comes one second after enabling, then one every
            // second.
            statsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A tick queued before disabling or closing ends here without reposting.
                    if (!statsEnabled || peerConnection == null) return;
                    // Each report is a single StatsReport built from fixed ids and the current
                    // time.
                    events.onPeerConnectionStatsReady(new StatsReport[]{new StatsReport("call", "stats", System.currentTimeMillis())});
                    statsHandler.postDelayed(this, periodMs);
                }
            }, periodMs);
        }
    }

    /** Switches between the front and the back camera; only the front one is shown mirrored. */
    public void switchCamera() {
        if (parameters == null || !parameters.videoCallEnabled) return;
        // Flips the flag and the local view's mirroring; with no local renderer the flag still
        // changes.
        frontCamera = !frontCamera;
        if (localRender != null) localRender.setMirror(frontCamera);
    }

    public void close() {
        // Statistics stop first so no tick runs against a connection being closed.
        statsEnabled = false;
        statsHandler.removeCallbacksAndMessages(null);
        if (peerConnection != null) {
            // The connection is closed before its factory is disposed.
            peerConnection.close();
            peerConnection = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        localRender = null;
        // Reported whenever events were set, even if no connection was open; the events themselves
        // are kept.
        if (events != null) events.onPeerConnectionClosed();
    }
}
