/*
 * Carries the call's signalling. Joining, sending and leaving are HTTP form posts to the room
 * address, and messages from the other side arrive over a push WebSocket that is opened before
 * joining. Network work and the callbacks into SignalingEvents run as tasks on the LooperExecutor,
 * which the constructor starts and the disconnect task stops as its last step. connectToRoom must
 * come first, because post and the socket's room filter both read connectionParameters. The join
 * reply's initiator flag, client id, stored offer and candidates go to onConnectedToRoom, and
 * later pushes become remote descriptions, candidates or a close.
 */
package com.dalbemex.tyhealthapp.video;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signalling through the room server: joining and sending go by HTTP to the room address
 * (/room/join, /room/message, /room/leave with the room and the session), what the other side
 * sends arrives over the user's push socket as {room, msg}. Messages are the session descriptions
 * ({type: offer|answer, sdp}), the candidates ({type: candidate, id, label, candidate}) and the
 * end of the call ({type: bye}).
 */
public class WebSocketRTCClient implements AppRTCClient {
    private static final String TAG = "WSRTCClient";

    private final SignalingEvents events;
    private final LooperExecutor executor;
    private final OkHttpClient http = new OkHttpClient();
    private RoomConnectionParameters connectionParameters;
    private String clientId;
    private WebSocketClient socket;
    /**
     * Set only after a successful join. The disconnect task clears it before posting /room/leave,
     * so leave is posted at most once per join.
     */
    private boolean connected;

    public WebSocketRTCClient(SignalingEvents events, LooperExecutor executor) {
        this.events = events;
        this.executor = executor;
        // The executor is started at construction and stopped only at the end of the disconnect
        // task.
        executor.requestStart();
    }

    @Override
    public void connectToRoom(RoomConnectionParameters connectionParameters) {
        this.connectionParameters = connectionParameters;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connectToRoomInternal();
            }
        });
    }

    private void connectToRoomInternal() {
        try {
            // The socket is opened before the join, so a push that follows the join can already be
            // received. A failure in either step skips to the catch and reports onChannelError
            // instead of onConnectedToRoom.
            openSocket();
            JSONObject room = post("/room/join", null);
            clientId = room.getString("clientId");
            SessionDescription offer = null;
            List<IceCandidate> candidates = new ArrayList<>();
            JSONArray messages = room.getJSONArray("messages");
            // The messages array may be absent. Stored messages are replayed in order: the last
            // offer wins, every candidate is kept, and other types such as answer or bye are
            // ignored.
            for (int i = 0; messages != null && i < messages.size(); i++) {
                JSONObject msg = messages.getJSONObject(i);
                if ("offer".equals(msg.getString("type"))) {
                    offer = new SessionDescription(SessionDescription.Type.OFFER, msg.getString("sdp"));
                } else if ("candidate".equals(msg.getString("type"))) {
                    candidates.add(candidate(msg));
                }
            }
            // Marks the join as done so the disconnect task will post /room/leave. getBooleanValue
            // gives false when initiator is missing.
            connected = true;
            events.onConnectedToRoom(new SignalingParameters(room.getBooleanValue("initiator"), clientId, offer, candidates));
        } catch (Exception e) {
            Log.e(TAG, "join failed", e);
            events.onChannelError("连接房间失败");
        }
    }

    /** Listens on the user's push socket for the messages of this room. */
    private void openSocket() throws Exception {
        // The push socket is identified by the user's session token, the same value sent as
        // sessionID in every post.
        URI uri = new URI(HttpInterfaceRequest.getImpushDomain() + "/ws?sessionID=" + CWGlobal.instance().getUser().getTOKEN());
        socket = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                // Only text that starts like a JSON object is parsed, and pushes for another room
                // are dropped. A matching push is handed to the executor, so onRoomMessage runs
                // there with the rest of the signalling.
                if (message.startsWith("{")) {
                    final JSONObject push = JSON.parseObject(message);
                    if (connectionParameters.roomId.equals(push.getString("room"))) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                onRoomMessage(push.getJSONObject("msg"));
                            }
                        });
                    }
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
                Log.e(TAG, "socket error", ex);
            }
        };
        // connectBlocking waits for the handshake to finish. A false result throws, which aborts
        // the join.
        if (!socket.connectBlocking()) throw new IOException("push socket not open");
    }

    /**
     * Unknown types are ignored. Offer and answer map to the WebRTC type through
     * fromCanonicalForm, so "answer" gives Type.ANSWER.
     */
    private void onRoomMessage(JSONObject msg) {
        String type = msg.getString("type");
        if ("candidate".equals(type)) {
            events.onRemoteIceCandidate(candidate(msg));
        } else if ("offer".equals(type) || "answer".equals(type)) {
            events.onRemoteDescription(new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), msg.getString("sdp")));
        } else if ("bye".equals(type)) {
            events.onChannelClose();
        }
    }

    private static IceCandidate candidate(JSONObject msg) {
        // In the signalling format, id carries the sdpMid, label the m-line index (0 when missing,
        // through getIntValue) and candidate the SDP line.
        return new IceCandidate(msg.getString("id"), msg.getIntValue("label"), msg.getString("candidate"));
    }

    @Override
    public void sendOfferSdp(SessionDescription sdp) {
        sendSdp(sdp);
    }

    @Override
    public void sendAnswerSdp(SessionDescription sdp) {
        sendSdp(sdp);
    }

    /**
     * Offers and answers share one shape, {type, sdp}, with the type in its canonical lower-case
     * form, such as "offer".
     */
    private void sendSdp(SessionDescription sdp) {
        JSONObject msg = new JSONObject();
        msg.put("type", sdp.type.canonicalForm());
        msg.put("sdp", sdp.description);
        send(msg);
    }

    @Override
    public void sendLocalIceCandidate(IceCandidate candidate) {
        JSONObject msg = new JSONObject();
        msg.put("type", "candidate");
        msg.put("id", candidate.sdpMid);
        msg.put("label", candidate.sdpMLineIndex);
        msg.put("candidate", candidate.sdp);
        send(msg);
    }

    /**
     * The post runs on the executor, not on the caller's thread. A failed post reports
     * onChannelError, and the message is not sent again.
     */
    private void send(final JSONObject msg) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post("/room/message", msg.toJSONString());
                } catch (IOException | RuntimeException e) {
                    events.onChannelError("信令发送失败");
                }
            }
        });
    }

    @Override
    public void disconnectFromRoom() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    connected = false;
                    try {
                        post("/room/leave", null);
                    } catch (IOException | RuntimeException e) {
                        Log.e(TAG, "leave failed", e);
                    }
                }
                // The socket is closed and the executor stopped even when the join never
                // succeeded. requestStop comes after the leave post and the socket close within
                // the same task.
                if (socket != null) socket.close();
                executor.requestStop();
            }
        });
    }

    /**
     * Each call sends sessionID and roomId as form fields, plus message when one is given. The
     * reply envelope must have statusCode 0; any other code throws an IOException carrying the
     * server's message. A missing content becomes an empty object, so callers read absent fields
     * as null rather than failing on the object itself.
     */
    private JSONObject post(String path, String message) throws IOException {
        FormBody.Builder form = new FormBody.Builder()
                .add("sessionID", String.valueOf(CWGlobal.instance().getUser().getTOKEN()))
                .add("roomId", connectionParameters.roomId);
        if (message != null) form.add("message", message);
        Request request = new Request.Builder().url(connectionParameters.roomUrl + path).post(form.build()).build();
        // try-with-resources closes the response and its body once the text has been read.
        try (Response response = http.newCall(request).execute()) {
            // fastjson parses an empty body to null, which then raises the "no answer"
            // IOException.
            JSONObject envelope = JSON.parseObject(response.body().string());
            if (envelope == null || envelope.getIntValue("statusCode") != 0) {
                throw new IOException(envelope == null ? "no answer" : envelope.getString("message"));
            }
            JSONObject content = envelope.getJSONObject("content");
            return content == null ? new JSONObject() : content;
        }
    }
}
