/*
 * Plays a friend against the app: his push socket is a WebSocketClient on the server's next port,
 * and his requests are server calls made with his token. The @Before method grants the call
 * permissions and binds WaitVideoChatService to a real instance, so calls can start
 * VideoChatActivity. The first test dials from SingleChatActivity and has the friend refuse. The
 * second has the friend dial and the app answer; the two then exchange offer and answer through
 * the room store before the friend cancels.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SingleChatActivity;
import com.dalbemex.tyhealthapp.activity.VideoChatActivity;
import com.dalbemex.tyhealthapp.service.WaitVideoChatService;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A video call from the chat screen that the friend refuses, and a call from the friend
 * that is answered, connects through the room and is hung up by him. The friend is played through
 * the stand-in (his calls and his push socket).
 */
public class CallTest extends MessagesTest {

    /** The friend's push socket: what the stand-in pushes to him. */
    static class PeerSocket extends WebSocketClient {
        /**
         * Copy-on-write, since the socket's thread appends while the test thread scans.
         */
        final List<JSONObject> received = new CopyOnWriteArrayList<>();

        PeerSocket(SYS_USER user) throws Exception {
            // The push socket listens one port above the server's port and takes the session token
            // in the query.
            super(new URI("ws://127.0.0.1:" + (server.port() + 1) + "/ws?sessionID=" + user.TOKEN));
            // Blocks until the handshake ends, so a push sent right afterwards is not missed.
            connectBlocking();
        }

        JSONObject await(int contentType) {
            // Polls until a push of that contentType has arrived, then runs find again to return
            // it.
            waitFor("push " + contentType, () -> find(contentType) != null);
            return find(contentType);
        }

        JSONObject find(int contentType) {
            // Returns the first match in arrival order, so a later push of the same type is never
            // returned.
            for (JSONObject push : received) if (push.getIntValue("contentType") == contentType) return push;
            return null;
        }

        @Override
        public void onMessage(String message) {
            // Keeps only texts that start like JSON objects; anything else is dropped.
            if (message.startsWith("{")) received.add(JSON.parseObject(message));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    private PeerSocket peer;

    @Before
    public void ringsThroughTheWaitingService() {
        // Granted up front so the call screen does not stop to ask for them.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        WaitVideoChatService service = Robolectric.buildService(WaitVideoChatService.class).create().get();
        // Makes bindService for WaitVideoChatService hand back this instance's binder.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), WaitVideoChatService.class), service.onBind(new Intent()));
    }

    @After
    public void closePeer() {
        // Null when a test failed before connecting the peer.
        if (peer != null) peer.close();
    }

    private static VideoChatActivity callScreen() {
        // Read from the application, which sees starts from the chat screen and from the service
        // alike.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(VideoChatActivity.class, started).setup().get();
    }

    @Test
    public void aCallThatTheFriendRefusesEnds() throws Exception {
        SYS_USER friend = user();
        SYS_USER me = user();
        makeFriends(me, friend);
        // The peer connects before the app does, so the ring push finds it listening.
        peer = new PeerSocket(friend);
        connectPush();
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, SingleChatTest.chatWith(friend)).setup().get();

        chat.findViewById(R.id.lyVideoCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnVideoChat).performClick();
        waitFor("the call screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        VideoChatActivity call = callScreen();
        // The friend receives the ring as a type 6 push. Its content is a JSON string that carries
        // the mode and the chatKey.
        JSONObject ring = peer.await(6);
        JSONObject request = JSON.parseObject(ring.getString("content"));
        assertEquals("video", request.getString("mode"));
        // The caller is identified by mobile number, not by user id.
        assertEquals(me.MOBILE, ring.getJSONObject("senderId").getString("userId"));

        // The refusal carries allow set to false and the same chatKey, which ties it to this call.
        call("/im-busi/app/im/send/p2p/video-chat-resp", "sessionID", friend.TOKEN, "userLoginId", me.MOBILE, "userType", "APP",
                "videoChatResp", new JSONObject().fluentPut("allow", false).fluentPut("chatKey", request.getString("chatKey")).toJSONString());

        waitFor("the call ended", () -> call.isFinishing());
        // The server keeps the call under its chatKey and marks it ended after the refusal.
        assertEquals("ended", server.store.find("calls", "chatKey", request.getString("chatKey")).getString("state"));
    }

    @Test
    public void aCallFromTheFriendIsAnsweredConnectsAndIsHungUp() throws Exception {
        SYS_USER friend = user();
        SYS_USER me = user();
        makeFriends(friend, me);
        peer = new PeerSocket(friend);
        connectPush();

        // The reply's chatKey also serves as the room id in the steps below.
        JSONObject started = (JSONObject) call("/im-busi/app/im/send/p2p/video-chat-req", "sessionID", friend.TOKEN,
                "userLoginId", me.MOBILE, "userType", "APP", "msgType", "3");
        String room = started.getString("chatKey");
        waitFor("the incoming call", () -> shadowOf(app()).peekNextStartedActivity() != null);
        VideoChatActivity call = callScreen();
        // is_receiver marks the screen as answering a call rather than dialing one.
        assertTrue(call.getIntent().getBooleanExtra("is_receiver", false));
        assertEquals("邀您一起语音聊天", ((android.widget.TextView) call.findViewById(R.id.tvRemindWait)).getText().toString());

        call.findViewById(R.id.ivAgree).performClick();
        // Answering sends the friend a type 8 push whose content has allow set to true.
        assertTrue(JSON.parseObject(peer.await(8).getString("content")).getBooleanValue("allow"));
        // The app's offer must be waiting in the room before the friend joins, so that the join
        // below returns it as the first message.
        waitFor("the offer waiting in the room", () -> {
            JSONObject r = server.store.find("rooms", "roomId", room);
            return r != null && !r.getJSONArray("waiting").isEmpty();
        });
        JSONObject joined = (JSONObject) call("/room/join", "sessionID", friend.TOKEN, "roomId", room);
        assertEquals("offer", joined.getJSONArray("messages").getJSONObject(0).getString("type"));
        // The friend answers with a minimal SDP; the chronometer becoming visible is taken to mean
        // connected.
        call("/room/message", "sessionID", friend.TOKEN, "roomId", room, "message",
                new JSONObject().fluentPut("type", "answer").fluentPut("sdp", "v=0").toJSONString());
        waitFor("connected", () -> call.findViewById(R.id.chronometer).getVisibility() == View.VISIBLE);
        // After connecting, the friend gets a type 78 push whose value is I_AM_JOINED_ROOM.
        assertEquals("I_AM_JOINED_ROOM", JSON.parseObject(peer.await(78).getString("content")).getString("value"));

        // The friend's cancel, sent with the room id, must close the call screen.
        call("/im-busi/app/im/send/p2p/video-chat-cancel", "sessionID", friend.TOKEN, "userLoginId", me.MOBILE, "userType", "APP", "roomId", room);
        waitFor("hung up", () -> call.isFinishing());
    }
}
