/*
 * Builds and posts Android notifications through one shared instance that holds a single
 * NotificationManager and a single NotificationCompat.Builder. Callers get the instance with
 * with(), call init() to create both lazily, chain the setters on the builder, and finish with
 * show(), which adds the icon, auto-cancel, default effects and timestamp before posting. The
 * builder is reused, so any field one notification sets stays for the next one unless it is
 * overwritten. Both notifyMsg overloads first play sound or vibration from the user's saved mode.
 * They then pick a target activity, a pending-intent request code and a notification id from the
 * incoming message.
 */
package com.dalbemex.tyhealthapp.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.response.BasePushResponse;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.GroupChatActivity;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.SingleChatActivity;

public class NotifyUtil {

    /**
     * Created on the first with() call and returned by every later call.
     */
    private static NotifyUtil util;
    private NotificationManager manager;

    /**
     * 获取选择通知模式的key
     */
    public static String NOTIFY_MSG_MODE = "NOTIFY_MSG_MODE";
    /**
     * 有新活动或相片的广播标志
     */
    public static String NEW_ACTIVITY_ALBUM_ACTION = "NEW_ACTIVITY_ALBUM_ACTION";

    /**
     * Synchronized so that concurrent first calls create only one instance; it does not call
     * init(), so init() must run before any setter or show, because the manager and builder start
     * as null.
     */
    public static synchronized NotifyUtil with() {
        if (util == null) util = new NotifyUtil();
        return util;
    }

    /**
     * Shared by every notification posted through this instance, so unset fields keep their
     * earlier values.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Creates the manager and builder only when they are null, so repeated calls keep the same
     * builder along with its earlier settings.
     */
    public NotifyUtil init() {
        if (manager == null) {
            manager = (NotificationManager) CWApplication.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(CWApplication
                    .getContext());
        }
        return this;
    }

    public NotifyUtil setTitle(String title) {
        mBuilder.setContentTitle(title);
        return this;
    }

    public NotifyUtil setContent(String content) {
        mBuilder.setContentText(content);
        return this;
    }

    public NotifyUtil setTicker(String ticker) {
        mBuilder.setTicker(ticker);
        return this;
    }

    public NotifyUtil setIntent(PendingIntent intent) {
        mBuilder.setContentIntent(intent);
        return this;
    }

    /**
     * The text is parsed as a decimal id; null or non-numeric text throws, the message is printed
     * and the id stays 0, e.g. "123" gives 123 and "abc" gives 0.
     */
    public void show(String idText) {
        int notifyId = 0;
        try {
            notifyId = Integer.parseInt(idText);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
        show(notifyId);
    }

    /**
     * 同一notifyId的通知会替换前一条
     *
     * @param notifyId 通知id
     */
    public void show(int notifyId) {
        // Applied on every show after the caller's setters, so these override any icon, defaults
        // or time set earlier on the shared builder.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setWhen(System.currentTimeMillis());
        manager.notify(notifyId, mBuilder.build());

    }

    /**
     * 清理某个通知
     *
     * @param notifyId 等于0时清理全部通知
     */
    public void clear(int notifyId) {
        // A notification posted with id 0, as notifyMsg(BasePushResponse) does, can only be
        // removed here through cancelAll.
        if (notifyId == 0) {
            manager.cancelAll();
        } else {
            manager.cancel(notifyId);
        }
    }

    /**
     * 消息到达时提醒声音/震动
     */
    public void soundOrVibrator() {
        // The mode is stored per user under "NOTIFY_MSG_MODE_" plus the user id; with nothing
        // saved it defaults to 2 (vibrate only), and any value outside 1 to 3 plays nothing.
        int modeValue = SharedPreUtil.getInstance().getIntData(NOTIFY_MSG_MODE + "_" +
                CWGlobal.instance().getUser().USER_ID, 2);
        switch (modeValue) {
            case 1:
                //声音
                MyUtils.getInstance().soundPlay();
                break;
            case 2:
                //震动
                MyUtils.getInstance().vibratorPlay(500);
                break;
            case 3:
                //声音和震动
                MyUtils.getInstance().soundPlay();
                MyUtils.getInstance().vibratorPlay(500);
                break;

            default:
                break;
        }
    }

    /**
     * 通知消息
     */
    public void notifyMsg(TablePrivateMsg tablePrivateMsg) {
        soundOrVibrator();
        // Chat opens the single chat screen, and activity or discussion-group messages open the
        // group chat; any other type only gets sound or vibration, with no notification.
        if (tablePrivateMsg.getMsgType() == MajorEventType.CHAT.value()) {
            Intent intent = new Intent(CWApplication.getContext(), SingleChatActivity.class);
            intent.putExtra("userName", tablePrivateMsg.getMsgName());
            //设置头像
            intent.putExtra("headImg", tablePrivateMsg.getMsgPortrait());
            intent.putExtra("partyId", tablePrivateMsg.getPartyId());
            // User type 1 sends "TV" and uses the party id as the login id; any other type sends
            // "APP" with the message's own login id.
            intent.putExtra("userLoginId", (tablePrivateMsg.getUserType() == 1) ? tablePrivateMsg.getPartyId() : tablePrivateMsg.getUserLoginId());
            intent.putExtra("userType", (tablePrivateMsg.getUserType() == 1) ? "TV" : "APP");
            // Reuses the chat activity when it is already on top of the task instead of stacking
            // another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The request code follows the party id, so FLAG_CANCEL_CURRENT only replaces the
            // earlier pending intent of the same chat partner.
            PendingIntent pendingIntent = PendingIntent.getActivity(CWApplication.getContext(),
                    String.valueOf(tablePrivateMsg.getPartyId()).hashCode(), intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // The notification id is the party id, so a new message from the same partner replaces
            // that partner's previous notification.
            setTitle(tablePrivateMsg.getMsgName())
                    .setContent(tablePrivateMsg.getMsgContent())
                    .setTicker(tablePrivateMsg.getMsgName() + ":" + tablePrivateMsg.getMsgContent())
                    .setIntent(pendingIntent)
                    .show(tablePrivateMsg.getPartyId());
        } else if (tablePrivateMsg.getMsgType() == MajorEventType.ACTIVITY.value()
                || tablePrivateMsg.getMsgType() == MajorEventType.DISCUSSION_GROUP.value()) {
            Intent intent = new Intent(CWApplication.getContext(), GroupChatActivity.class);
            intent.putExtra("familyGroupId", tablePrivateMsg.getGroupChatId());
            intent.putExtra("familyGroupName", tablePrivateMsg.getMsgName());
            intent.putExtra("familyActivityId", tablePrivateMsg.getActivityId());
            intent.putExtra("familyActivityName", tablePrivateMsg.getMsgName());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The request code comes from the hash of the group chat id's text, so each group
            // keeps its own pending intent and FLAG_CANCEL_CURRENT replaces only that group's one.
            PendingIntent pendingIntent = PendingIntent.getActivity(CWApplication.getContext(),
                    String.valueOf(tablePrivateMsg.getGroupChatId()).hashCode(), intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // Activity and discussion-group messages share the group chat id as the notification
            // id, so newer messages in a group replace older ones.
            setTitle(tablePrivateMsg.getMsgName())
                    .setContent(tablePrivateMsg.getMsgContent())
                    .setTicker(tablePrivateMsg.getMsgName() + ":" + tablePrivateMsg.getMsgContent())
                    .setIntent(pendingIntent)
                    .show(tablePrivateMsg.getGroupChatId());
        }
    }

    /**
     * 活动和相片通知消息
     */
    public void notifyMsg(BasePushResponse message) {
        soundOrVibrator();
        // Both branches set a saved flag, broadcast NEW_ACTIVITY_ALBUM_ACTION, and post with
        // request code 0 and notification id 0, so a new activity and a new photo notice replace
        // each other.
        if (message.getContentType() == 38) {
            //新的活动
            SharedPreUtil.getInstance().putData("HAS_NEW_ACTIVITY", true);
            //发送广播
            Intent i = new Intent(NEW_ACTIVITY_ALBUM_ACTION);
            CWApplication.getContext().sendBroadcast(i);
            Intent intent = new Intent(CWApplication.getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(CWApplication.getContext(), 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // The content must be JSON text; its activityName value is inserted into both the text
            // and the ticker.
            JSONObject jsonObject = JSON.parseObject(message.getContent());
            setTitle("系统消息")
                    .setContent(String.format("%s刚刚发布了活动\"%s\",快去看看", message.getSenderId().getName(), jsonObject.getString("activityName")))
                    .setTicker(String.format("%s刚刚发布了活动\"%s\",快去看看", message.getSenderId().getName(), jsonObject.getString("activityName")))
                    .setIntent(pendingIntent)
                    .show(0);
        } else if (message.getContentType() == 65) {
            //新的相片
            SharedPreUtil.getInstance().putData("HAS_NEW_ALNUM", true);
            //发送广播
            Intent i = new Intent(NEW_ACTIVITY_ALBUM_ACTION);
            CWApplication.getContext().sendBroadcast(i);
            Intent intent = new Intent(CWApplication.getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(CWApplication.getContext(), 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            setTitle("系统消息").setContent("家族相册有新相片了,快去看看")
                    .setTicker("家族相册有新相片了,快去看看").setIntent(pendingIntent)
                    .show(0);
        }
    }

}
