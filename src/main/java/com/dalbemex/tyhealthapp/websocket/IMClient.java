/*
 * Connects the app to the instant-messaging push server over a WebSocket and turns each incoming
 * text frame into app-side effects. generateClient builds the endpoint from the push domain and
 * the logged-in user's token. Unless the scheme is plain ws, it gives the client a TLS socket
 * built from the embedded certificate. Frames starting with "hb~" are heartbeat replies and go
 * into a one-slot queue that other code reads. Every other frame is parsed into a BasePushResponse
 * and routed by send type, then content type, to storage providers, Android broadcasts or EventBus
 * posts, and connection state reaches listeners only as EventBus messages from onOpen and onClose.
 */
package com.dalbemex.tyhealthapp.websocket;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.im.VideoChatResp;
import com.dalbemex.base.response.BasePushResponse;
import com.dalbemex.base.response.GroupImagePushResponse;
import com.dalbemex.base.response.GroupTextPushResponse;
import com.dalbemex.base.response.GroupVoicePushResponse;
import com.dalbemex.base.response.ImagePushResponse;
import com.dalbemex.base.response.RoomJoinStatusPushResponse;
import com.dalbemex.base.response.TextPushResponse;
import com.dalbemex.base.response.VideoChatReqPushResponse;
import com.dalbemex.base.response.VideoChatRespPushResponse;
import com.dalbemex.base.response.VoicePushResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.activity.VideoChatActivity;
import com.dalbemex.tyhealthapp.activity.service.ServiceOrderNotifyManager;
import com.dalbemex.tyhealthapp.dataprovider.ChatRecordProvider;
import com.dalbemex.tyhealthapp.dataprovider.FriendNotifyManager;
import com.dalbemex.tyhealthapp.dataprovider.GroupChatInfoProvider;
import com.dalbemex.tyhealthapp.dataprovider.PrivateMsgProvider;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.NotifyUtil;
import com.dalbemex.tyhealthapp.util.VideoChatUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Instances come only from generateClient, because the constructor is private. The WebSocket
 * library calls the overridden callbacks below on its own connection thread, not on the thread
 * that created the client.
 */
public class IMClient extends WebSocketClient {

    /**
     * Holds at most one heartbeat reply. The offer in onMessage never blocks, so while one reply
     * is still waiting to be taken, a newer reply is dropped instead of queued behind it.
     */
    private final BlockingQueue<String> hbQueue = new LinkedBlockingQueue<String>(1);  //用于传递心跳是否收到的队列

    /**
     * Each call makes a new client that is not yet connected, so the caller still has to connect
     * it. The token is read at call time, so a client keeps whatever token was current when it was
     * built.
     */
    public static IMClient generateClient() {
        boolean debug = false;
        URI uri = null;
        try {
            uri = new URI(HttpInterfaceRequest.getImpushDomain() + "/ws?sessionID=" + CWGlobal.instance().getUser().getTOKEN());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // The client is created before the socket decision below, so either branch returns this
        // same object.
        IMClient chatclient = new IMClient(uri);
        // PEM text of the server certificate passed to SSLContextBuilder; it is used only on the
        // branch that builds a TLS socket.
        String certificate = "-----BEGIN CERTIFICATE-----\n" +
                "MIIEsDCCA5igAwIBAgIQKTKOE3Sb/LUq236TVq+dtzANBgkqhkiG9w0BAQsFADBV\n" +
                "MQswCQYDVQQGEwJDTjEaMBgGA1UEChMRV29TaWduIENBIExpbWl0ZWQxKjAoBgNV\n" +
                "BAMTIVdvU2lnbiBDQSBGcmVlIFNTTCBDZXJ0aWZpY2F0ZSBHMjAeFw0xNjAzMjgw\n" +
                "OTUzMDRaFw0xNzAzMjgwOTUzMDRaMCAxHjAcBgNVBAMMFWltLXB1c2guYmVzdGxp\n" +
                "bmtlci5jbjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAMvqECteIvMo\n" +
                "PH41VLRG8Bf6M3tL1JrkVNT1g20G7nmFWOYyIyeH1AWukNJyxbRFoB1ws+k602Z5\n" +
                "GpKF2HEiS05l96lZA2b4ul988PbdiWtPLyOMkyMLz/6WPXijEa/821q2sV5y+S6P\n" +
                "7zTFXVfwwFn7xIJCQp1MwH2PuTdn4AbzktX3GeDhQuJJEWAFKuWKfH+NxJwrXxxP\n" +
                "VsWshC7QjdEgZBGBfoGPGC9+kz8TbcmPV+LurGBLrcwYM5EJmSooXDIT9KFhPPkH\n" +
                "ogXlOB56vRojPXKzQlSFlXBe5oPddOEDw0X6sSpbYvPbl+fJtSUVOh6IdsXmGRCL\n" +
                "LxRRLWHfarMCAwEAAaOCAa8wggGrMA4GA1UdDwEB/wQEAwIFoDAdBgNVHSUEFjAU\n" +
                "BggrBgEFBQcDAgYIKwYBBQUHAwEwCQYDVR0TBAIwADAdBgNVHQ4EFgQUJgobevPV\n" +
                "HeggHcv4M1wJcgxolHAwHwYDVR0jBBgwFoAU0qcWIHyv2ZWe60MKGfLguXQOqMcw\n" +
                "fQYIKwYBBQUHAQEEcTBvMDQGCCsGAQUFBzABhihodHRwOi8vb2NzcDEud29zaWdu\n" +
                "LmNvbS9jYTYvc2VydmVyMS9mcmVlMDcGCCsGAQUFBzAChitodHRwOi8vYWlhMS53\n" +
                "b3NpZ24uY29tL2NhNi5zZXJ2ZXIxLmZyZWUuY2VyMD0GA1UdHwQ2MDQwMqAwoC6G\n" +
                "LGh0dHA6Ly9jcmxzMS53b3NpZ24uY29tL2NhNi1zZXJ2ZXIxLWZyZWUuY3JsMCAG\n" +
                "A1UdEQQZMBeCFWltLXB1c2guYmVzdGxpbmtlci5jbjBPBgNVHSAESDBGMAgGBmeB\n" +
                "DAECATA6BgsrBgEEAYKbUQEBAjArMCkGCCsGAQUFBwIBFh1odHRwOi8vd3d3Lndv\n" +
                "c2lnbi5jb20vcG9saWN5LzANBgkqhkiG9w0BAQsFAAOCAQEAqttdt0HQepw+lbi1\n" +
                "l8ppeNWh3Ixpmv7jLI/oVOhiI/fZlXvTjhx0PfgO9XuNjWn5Xs9cTK0XeMqT3saX\n" +
                "YjywvdfhDarOUA9BJLTxpq+UqG80fQlGiocwqbZH2kvvXPdfKZqOG8tIYkHM9YDL\n" +
                "JLUJSD5B781sEucpKvI8XeYyUtINKUALwa82YZV1qH1fAXOnxYYlWy8KRPYeMTgm\n" +
                "nQkaOBqsnkUcz+umYth0rG5Gwfm/L9fI8yENSA+ffrtiTAxDdFnm23JA7eJLFA05\n" +
                "UFYWpSP4alLAmWNmw8ZXNktaeuNjN6GLuj1Wi1yTn1O28TTyqpFOU+lpsEoSMkm7\n" +
                "/xDWww==\n" +
                "-----END CERTIFICATE-----";

        // A plain ws:// push host (the server stand-in on this machine) takes no TLS socket.
        synchronized (IMClient.class) {
            // The class-level lock makes concurrent generateClient calls set up their sockets one
            // at a time. When this first branch is taken no socket is set, so the library's own
            // default connection is used.
            if (debug || "ws".equals(uri.getScheme())) {

            } else {
                try {
                    // The socket is created unconnected; the library connects it to the URI's host
                    // and port later, and TLS checks then rely on the context built from the
                    // certificate string.
                    chatclient.setSocket(SSLContextBuilder.create(true, certificate)
                            .getSocketFactory().createSocket());
                } catch (Exception e) {
                    // If building the TLS socket fails, the error is only printed and the client
                    // is still returned, without the custom socket.
                    e.printStackTrace();
                }
            }
        }

        return chatclient;
    }


    /**
     * Only stores the URI through the superclass; no connection is opened until connect is called
     * on the returned client.
     */
    private IMClient(URI serverURI) {
        super(serverURI);
    }

    /**
     * Listeners tell "opened" from "closed" only by the EventMsg code: SOCKET_CONNECT here and
     * CheckSocketConenct in onClose.
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.d("xlc", "socket打开了");
        EventMsg mEventMsg = new EventMsg(EventBusCode.SOCKET_CONNECT);
        EventBus.getDefault().post(mEventMsg);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("xlc", "socket已经关闭了" + ":" + reason);
        // Posted for every close, whichever side closed it and whatever the close code, so
        // listeners cannot tell those cases apart from this event alone.
        EventMsg mEventMsg = new EventMsg(EventBusCode.CheckSocketConenct);
        EventBus.getDefault().post(mEventMsg);
    }

    /**
     * Only logs the error. Listeners learn about a lost connection only through the code
     * CheckSocketConenct event that onClose posts.
     */
    @Override
    public void onError(Exception ex) {
        Log.i("xlc", "socket发生异常:" + ex.getMessage());
    }

    /**
     * Gives the code that sends heartbeats access to the replies; the field is final, so every
     * call returns the same queue for the life of the client.
     */
    public BlockingQueue<String> getHbQueue() {
        return hbQueue;
    }

    @Override
    public void onMessage(String message) {
        // Heartbeat replies are told apart from pushes only by the "hb~" prefix and are never
        // parsed as JSON, for example "hb~42" goes straight into the queue.
        if (message.startsWith("hb~")) {
            Log.i("xlc", "socket心跳回复消息:" + message + System.currentTimeMillis());
            hbQueue.offer(message);
        } else {
            Log.i("xlc", "received:" + message);

            // Only the routing fields are needed at this stage; handlers that need more reparse
            // the same raw string into a richer response type.
            BasePushResponse basePushResponse = JSON.parseObject(message, BasePushResponse.class);
            if (null != basePushResponse) {
                Log.i("IMClient", "received:" + (int) basePushResponse.getSendType());
                // Send type 1 goes to the one-to-one handler, 2 and 6 both go to the group
                // handler, 5 goes to the system notice handler, and any other value is dropped
                // after the log lines above.
                switch (basePushResponse.getSendType()) {
                    case 1:
                        SNS_P2P(basePushResponse, message);
                        break;
                    case 2:
                        SNS_GROUP(basePushResponse, message);
                        break;
                    case 5:
                        SYSTEM_P2P_NOTIFY(basePushResponse, message);
                        break;
                    case 6:
                        SNS_GROUP(basePushResponse, message);
                        break;
                }
            }

        }

    }

    /**
     * 通知消息（单个用户接收，存入系统消息）
     */
    private void SYSTEM_P2P_NOTIFY(BasePushResponse basePushResponse, String message) {
        // Each content type maps to one action, and a type with no case here is only printed by
        // the default branch.
        switch (basePushResponse.getContentType()) {
            case 14:// 向对方发送好友申请
                FriendNotifyManager.friendApplyNotify(basePushResponse);
                break;
            case 15:// 对方同意加好友申请
                FriendNotifyManager.friendConfirmNotify(basePushResponse);
                break;
            case 16:// 对方拒绝好友申请
                FriendNotifyManager.friendRefuseNotify(basePushResponse);
                break;
            case 17:// 好友删除，通知另一方
                FriendNotifyManager.friendDeleteNotify(basePushResponse);
                break;
            // For types 22, 27, 28 and 31 the notice is saved first and then group info is saved
            // from the same push, whereas type 25 deletes the stored group info by its group id.
            case 22:// 我被别人加入聊天组
                PrivateMsgProvider.saveGroupChatNotify(basePushResponse);
                GroupChatInfoProvider.saveGroupChatInfo(basePushResponse);
                break;
            case 25:// 聊天组被解散
                PrivateMsgProvider.dismissGroupChat(basePushResponse);
                GroupChatInfoProvider.deleteGroupChatInfo(basePushResponse.getGroupId());
                break;
            case 27:// 被踢出聊天组
                PrivateMsgProvider.saveGroupChatRemoveNotify(basePushResponse);
                GroupChatInfoProvider.saveGroupChatInfo(basePushResponse);
                break;
            case 28:// 被邀请入聊天组
                PrivateMsgProvider.saveGroupChatAddNotify(basePushResponse);
                GroupChatInfoProvider.saveGroupChatInfo(basePushResponse);
                break;
            case 31:// 修改聊天组名称
                PrivateMsgProvider.saveGroupChatNameNotify(basePushResponse);
                GroupChatInfoProvider.saveGroupChatInfo(basePushResponse);
                break;

            // Types 36 and 37 do the same work: read qrCode from the content JSON and broadcast
            // DISMISS_STOP_MEASURE_DIALOG with it, so a receiver cannot tell which of the two
            // arrived.
            case 36:// 智能家电称体重时，APP取消体重测量图片
                Intent intent_dismiss_dialog = new Intent("DISMISS_STOP_MEASURE_DIALOG");
                JSONObject contentObj1 = JSON.parseObject(basePushResponse.getContent());
                intent_dismiss_dialog.putExtra("qrCode", contentObj1.getString("qrCode"));
                CWApplication.getContext().sendBroadcast(intent_dismiss_dialog);
                break;
            case 37:// 智能家电称体重时，APP取消体重测量图片
                Intent intent = new Intent("DISMISS_STOP_MEASURE_DIALOG");
                JSONObject contentObj2 = JSON.parseObject(basePushResponse.getContent());
                intent.putExtra("qrCode", contentObj2.getString("qrCode"));
                CWApplication.getContext().sendBroadcast(intent);
                break;
            // Type 38 calls notifyMsg before storing the record; types 58 and 65 further down only
            // call notifyMsg and store nothing.
            case 38://你收到一条点赞消息
                NotifyUtil.with().notifyMsg(basePushResponse);
                PrivateMsgProvider.receiveFamilyActivityNotify(basePushResponse);
                break;
            case 48:// 你收到一条他人订单消息
                LogUtils.d("xlc PAYMENT_TV_SEND_TO_CHILDREN_PAY", basePushResponse.getContent());
                PrivateMsgProvider.receivePayForAnother(basePushResponse);
                break;
            case 55: // 你收到一条家庭事件消息
                // The family event broadcast carries no extras, so it only signals that such an
                // event arrived.
                Intent familyEvent = new Intent().setAction("ACTION_FAMILY_EVENT_DYNAMICS_NOTIFY");
                CWApplication.getContext().sendBroadcast(familyEvent);
                break;

            case 58:// 家庭里有人发相册了
                System.out.print("家庭里有人发相册了");
                NotifyUtil.with().notifyMsg(basePushResponse);
                break;

            // Types 59 and 73 are accepted and ignored, which keeps them out of the default
            // branch's unknown-type print.
            case 59:// 复活
            case 73:
                break;
            case 60:
                // The content field is itself a JSON string, so it is parsed a second time to read
                // inviteMobile.
                JSONObject inviteInfo = JSON.parseObject(basePushResponse.getContent());
                System.out.println("被我邀请的用户注册了，但性别与我邀请时填写的不同，他的手机号：" + inviteInfo.getString("inviteMobile"));
                PrivateMsgProvider.saveFamilyInviteRegistedGender(inviteInfo.getString("inviteMobile"));
                break;
            case 61:
                // 收到一条好友请求
                PrivateMsgProvider.saveTvApplyFriendToApp(basePushResponse);

                break;

            case 62:
                // 被添加为管理员 通知app
                PrivateMsgProvider.saveTvAddAdmin(basePushResponse);
                break;
            case 64:
                // 添加管理员结果
                PrivateMsgProvider.saveTvAddAdminResult(basePushResponse);
                break;
            case 65:// 家族里有人发相册了
                System.out.print("家族里有人发相册了");
                NotifyUtil.with().notifyMsg(basePushResponse);
                break;
            case 66:
                System.out.print("手工添加成员");
                PrivateMsgProvider.saveManualMember(basePushResponse);
                break;
            case 69:// 吃药提醒
                LogUtils.i("IMClient", message);
                // Reminder fields are copied one to one from the content JSON into extras.
                // remindTime is put as a long and voiceLenSeconds as an int, where getIntValue
                // gives 0 for a missing key, so receivers must read them with the matching typed
                // getters.
                JSONObject remindInfo = JSON.parseObject(basePushResponse.getContent());
                Intent remindIntent = new Intent();
                remindIntent.setAction("com.dalbemex.tyhealthapp.broadcast.RemindReceiver");
                remindIntent.putExtra("remindDays", remindInfo.getString("remindDays"));
                remindIntent.putExtra("remindText", remindInfo.getString("remindText"));
                remindIntent.putExtra("remindTime", remindInfo.getLong("remindTime"));
                remindIntent.putExtra("ringId", remindInfo.getString("ringId"));
                remindIntent.putExtra("voiceUrl", remindInfo.getString("voiceUrl"));
                remindIntent.putExtra("voiceLenSeconds", remindInfo.getIntValue("voiceLenSeconds"));
                CWApplication.getContext().sendBroadcast(remindIntent);
                break;
            case 70:// 收到祝福
                System.out.print("收到祝福");
                PrivateMsgProvider.receiveFamilyWish(basePushResponse);
                break;


            case 71:// 提示我发祝福
                System.out.print("提示我发祝福");
                PrivateMsgProvider.sendFamilyWish(basePushResponse);
                break;

            case 74: // 被我邀请注册的用户，通过网页链接注册进来了
                JSONObject redObj = JSON.parseObject(basePushResponse.getContent());
                System.out.println("被我邀请注册的用户，通过网页链接注册进来了，他的手机号：" + redObj.getString("inviteMobile"));
                // Only the first entry of cardList is read. Its amount is cut to whole units by
                // splitting the float's decimal string at the dot, for example 20.0 gives "20" and
                // 12.5 gives "12".
                JSONArray cardList = redObj.getJSONArray("cardList");
                Log.e("lw", "推送消息: " + cardList.getJSONObject(0).getFloatValue("amout"));
                String cardContent = String.valueOf(cardList.getJSONObject(0).getFloatValue("amout")).split("\\.")[0];
                String voucherEnumId = cardList.getJSONObject(0).getString("voucherEnumId");
                String voucherTitle = cardList.getJSONObject(0).getString("voucherTitle");
                String redMessage = redObj.getString("desc");
                String title = redObj.getString("title");

                // Listeners for code updatePleaseRigster read the five bundle keys set below.
                EventMsg mEventMsg = new EventMsg(EventBusCode.updatePleaseRigster);
                Bundle mBundle = new Bundle();
                mBundle.putString("cardContent", cardContent);
                mBundle.putString("voucherEnumId", voucherEnumId);
                mBundle.putString("voucherTitle", voucherTitle);
                mBundle.putString("redMessage", redMessage);
                mBundle.putString("title", title);
                mEventMsg.setBundle(mBundle);
                EventBus.getDefault().post(mEventMsg);
                break;
            case 78: //电视加入房间返回加入房间状态
                // The whole frame is parsed again as RoomJoinStatusPushResponse to reach the join
                // status; only the value I_AM_JOINED_ROOM counts as success, and every other value
                // broadcasts the failure action.
                RoomJoinStatusPushResponse joinStatusResponse = JSON.parseObject(message, RoomJoinStatusPushResponse.class);
                if (joinStatusResponse.getRoomJoinStatus().getValue().equals("I_AM_JOINED_ROOM")) {
                    Intent joinedIntent = new Intent("com.dalbemex.tyhealthtv.join.room.success");
                    CWApplication.getContext().sendBroadcast(joinedIntent);
                } else {
                    CWApplication.getContext().sendBroadcast(new Intent("com.dalbemex.tyhealthtv.join.room.fail"));
                }
                break;

            case 82: // 关注我的用户
                PrivateMsgProvider.receiveOthersAttentionMe(basePushResponse);
                break;
            case 83://另一方同意关注
                // An allow of false posts nothing; only true posts updateAttentionFriends.
                JSONObject attention = JSON.parseObject(basePushResponse.getContent());
                boolean isAllow = attention.getBoolean("allow");
                if (isAllow)
                    EventBus.getDefault().post(new EventMsg(EventBusCode.updateAttentionFriends));
                break;
            case 84:// 收到一条更新关注消息
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthAttention));
                break;
            case 86://被我拒绝关注的那家医院，自动拉取了我的病历和主治医生
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataListening));
                break;
            // Type 100 is handed whole to the service order notice store.
            case 100:
                ServiceOrderNotifyManager.saveNotify(basePushResponse);
                break;
            default:
                System.out.println("xlc:未知消息类型 ：" + message);

        }
    }


    /**
     * p2p即时通信消息
     */
    private void SNS_P2P(BasePushResponse basePushResponse, String message) {
        // Handles one-to-one content types 1, 2, 4, 6, 8 and 32; any other type falls to the empty
        // default.
        LogUtils.i("IMClient   basePushResponse.getContentType()", basePushResponse.getContentType() + "");
        switch (basePushResponse.getContentType()) {
            case 1:// 文本信息
                // Text, image and voice pushes are each reparsed from the raw frame into their own
                // response type and passed to ChatRecordProvider for storage.
                TextPushResponse textResponse = JSON.parseObject(message, TextPushResponse.class);
                ChatRecordProvider.saveTextRecord(textResponse);
                break;
            case 2:// 图片信息
                ImagePushResponse imageResponse = JSON.parseObject(message, ImagePushResponse.class);
                ChatRecordProvider.saveImageRecord(imageResponse);
                break;
            case 4:// 语音信息
            {
                Log.d("IMClient", "语音消息");
                VoicePushResponse voiceResponse = JSON.parseObject(message, VoicePushResponse.class);
                ChatRecordProvider.saveVoiceRecord(voiceResponse);
            }
            break;
            case 6: // 收到视频请求
                Log.d("IMClient", "接受到视频请求");
                VideoChatReqPushResponse videoChatRequest = JSON.parseObject(message, VideoChatReqPushResponse.class);
                // While the activity CWApplication reports last is a VideoChatActivity, the
                // request is refused through agreeRefuseVideoChat with allow false and the
                // request's chatKey. Otherwise VideoChatUtil opens the video chat with the
                // caller's id, type, name and image and the flag true.
                if (CWApplication.getLastActivity() instanceof VideoChatActivity) {
                    VideoChatResp resp = new VideoChatResp();
                    resp.setAllow(false);
                    resp.setChatKey(videoChatRequest.getReq().getChatKey());
                    HttpRequest.agreeRefuseVideoChat(videoChatRequest.getSenderId().getUserId(), videoChatRequest.getSenderId().getUserType(), JSON.toJSONString(resp), 1, null, this);
                } else
                    VideoChatUtil.OpenVideoChat(videoChatRequest.getReq().getVideoChatRoutineVersion(), videoChatRequest.getReq().getMode(), videoChatRequest.getReq().getChatKey(), videoChatRequest.getSenderId().getUserId(), videoChatRequest.getSenderId().getUserType(), videoChatRequest.getSenderId().getName(), videoChatRequest.getSenderId().getImgUrl(), true);

                break;
            case 8://视频即时聊天应答
                Log.d("IMClient", "视频即时聊天应答");
                VideoChatRespPushResponse videoChatAnswer = JSON.parseObject(message, VideoChatRespPushResponse.class);
                // The routine version broadcast goes out before the answer or busy broadcast,
                // whichever the outcome is.
                Intent routineIntent = new Intent("com.dalbemex.tyhealthtv.chat.routine.version");
                routineIntent.putExtra("data", videoChatAnswer.getResp().getVideoChatRoutineVersion());
                CWApplication.getContext().sendBroadcast(routineIntent);
                // An allow of true broadcasts the answer action; false broadcasts the busy action,
                // so a refusal reaches receivers as busy.
                if (videoChatAnswer.getResp().isAllow()) {
                    Intent intent = new Intent("com.dalbemex.tyhealthtv.video.call.answer");
                    CWApplication.getContext().sendBroadcast(intent);

                } else {
                    Intent intent = new Intent("com.dalbemex.tyhealthtv.video.call.busy");
                    CWApplication.getContext().sendBroadcast(intent);
                }
                break;
            case 32:// 对方取消视频通话
                // Only the sender's user id travels with the cancel broadcast.
                Intent CancellationIntent = new Intent("com.dalbemex.tyhealthtv.video.call.cancel");
                CancellationIntent.putExtra("userId", basePushResponse.getSenderId().getUserId());
                CWApplication.getContext().sendBroadcast(CancellationIntent);
                break;
            default:
                break;
        }
    }


    /**
     * 聊天组消息
     */
    private void SNS_GROUP(BasePushResponse basePushResponse, String message) {
        // 如果不是自己发出的消息
        if (!basePushResponse.getSenderId().getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
            // Group pushes whose sender party id equals the logged-in user's id are skipped, so
            // messages sent by this user are not stored by this path; of the rest, only types 1, 2
            // and 4 are stored.
            switch (basePushResponse.getContentType()) {
                case 1:// 文本信息
                    GroupTextPushResponse textResponse = JSON.parseObject(message, GroupTextPushResponse.class);
                    ChatRecordProvider.saveFgTextRecord(textResponse);
                    break;
                case 2:// 图片信息
                    GroupImagePushResponse imageResponse = JSON.parseObject(message, GroupImagePushResponse.class);
                    ChatRecordProvider.saveFgImageRecord(imageResponse);
                    break;
                case 4:// 语音信息
                    GroupVoicePushResponse voiceResponse = JSON.parseObject(message, GroupVoicePushResponse.class);
                    ChatRecordProvider.saveFgVoiceRecord(voiceResponse);
                    break;
            }
        }
    }

    /**
     * 活动聊天消息
     */
    private void SNS_ACTIVITY_CHAT(BasePushResponse basePushResponse, String message) {
        // 如果不是自己发出的消息
        if (!basePushResponse.getSenderId().getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())) {
            // Applies the same sender filter and the same group response types and provider
            // methods as SNS_GROUP.
            switch (basePushResponse.getContentType()) {
                case 1:// 文本信息
                    GroupTextPushResponse textResponse = JSON.parseObject(message, GroupTextPushResponse.class);
                    ChatRecordProvider.saveFgTextRecord(textResponse);
                    break;
                case 2:// 图片信息
                    GroupImagePushResponse imageResponse = JSON.parseObject(message, GroupImagePushResponse.class);
                    ChatRecordProvider.saveFgImageRecord(imageResponse);
                    break;
                case 4:// 语音信息
                    GroupVoicePushResponse voiceResponse = JSON.parseObject(message, GroupVoicePushResponse.class);
                    ChatRecordProvider.saveFgVoiceRecord(voiceResponse);
                    break;
            }
        }
    }

}
