/*
 * Turns friend-request push messages and the local user's replies into rows in two local tables,
 * and then signals the UI. Each push handler parses the JSON content into FriendNotifyContent. It
 * looks up the TableFriendNotify and TablePrivateMsg rows keyed by the sender's login id and the
 * current user's id, reuses the first match or creates a new row, overwrites its fields, and then
 * saves or deletes it. After these writes the handlers post EventBus events and send the
 * "UPDATE_PRIVATE_MSG" broadcast; the three handlers that parse content also raise a notification.
 * replyFriendApply updates the same two rows when the local user answers a request, and
 * deleteRecord clears the notify rows for one sender.
 */
package com.dalbemex.tyhealthapp.dataprovider;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.enumeration.UserType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FriendNotifyContent;
import com.dalbemex.base.response.BasePushResponse;
import com.dalbemex.base.table.TableFriendNotify;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.NotifyUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendNotifyManager {
    /**
     * description: 亲友申请通知
     * pushResponseDto 实体
     */
    public static void friendApplyNotify(BasePushResponse pushResponseDto) {
        // Later lines read getUserId().getPartyId() and getSenderId().getUserType() directly, so
        // the payload must carry userId, and the push must carry a senderId with a userType.
        FriendNotifyContent friendNotifyContent = JSON.parseObject(pushResponseDto.getContent(), FriendNotifyContent.class);
        // The lookup is scoped to the current user's id, which keeps rows for different accounts
        // on the same device apart; only the first match is reused.
        List<TableFriendNotify> tableFriendNotifies = DbUtils.findAllByWhere(TableFriendNotify.class, "userLoginId = ? and loginPartyId = ?", friendNotifyContent.getUserLoginId(), CWGlobal.instance().getUser().USER_ID);
        TableFriendNotify friendNotify;
        // Reuse-or-create: a repeated request from the same sender overwrites its existing row
        // instead of adding another.
        if (tableFriendNotifies.size() > 0) {
            friendNotify = tableFriendNotifies.get(0);
        } else {
            friendNotify = new TableFriendNotify();
        }
        friendNotify.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
        friendNotify.setPartyId(friendNotifyContent.getUserId().getPartyId());
        friendNotify.setUserLoginId(friendNotifyContent.getUserLoginId());
        friendNotify.setHeadPortrait(friendNotifyContent.getProfileImgUrl());
        // Marks the request as pending; replyFriendApply clears this flag once the user answers.
        friendNotify.setNeedProcess(true);
        friendNotify.setNickName(friendNotifyContent.getFirstName());
        // There is no answer yet, so the result text is empty.
        friendNotify.setResult("");
        // The display text prefixes the sender's first name, e.g. firstName "Ann" with text "
        // wants to add you" gives "Ann wants to add you".
        friendNotify.setText(friendNotifyContent.getFirstName() + friendNotifyContent.getText());
        friendNotify.setCreateTime(System.currentTimeMillis());
        DbUtils.save(friendNotify);
        // Posts the saved row object itself rather than an EventMsg code, so only subscribers that
        // take a TableFriendNotify receive it.
        EventBus.getDefault().post(friendNotify);
        // Matching on msgType APPLY picks the request entry, so a CHAT row for the same sender is
        // not reused here.
        List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", MajorEventType.APPLY.value(), friendNotifyContent.getUserLoginId(), CWGlobal.instance().getUser().USER_ID);
        TablePrivateMsg privateMsg;
        if (tablePrivateMsgs.size() > 0) {
            privateMsg = tablePrivateMsgs.get(0);
        } else {
            privateMsg = new TablePrivateMsg();
        }
        privateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
        privateMsg.setUserLoginId(friendNotifyContent.getUserLoginId());
        privateMsg.setGender(friendNotifyContent.getGender());
        privateMsg.setAge(friendNotifyContent.getAge());
        privateMsg.setBirthDate(friendNotifyContent.getBirthDate());
        privateMsg.setCommonId(friendNotifyContent.getUserLoginId());
        privateMsg.setIsNeedProcess(true);
        privateMsg.setMsgContent(friendNotifyContent.getText());
        privateMsg.setMsgName(friendNotifyContent.getFirstName());
        // The unread count is set to 1, not incremented, so repeated requests from one sender
        // still show 1.
        privateMsg.setUnreadCount(1);
        privateMsg.setMsgPortrait(friendNotifyContent.getProfileImgUrl());
        privateMsg.setMsgType(MajorEventType.APPLY.value());
        privateMsg.setCreateTime(System.currentTimeMillis());
        privateMsg.setRemark(friendNotifyContent.getText());
        privateMsg.setPartyId(friendNotifyContent.getUserId().getPartyId());
        privateMsg.setExpand(pushResponseDto.getContent()); //通知内容的原始json数据
        // A sender type of "TV" maps to UserType.TV, and every other value maps to USER.
        if (pushResponseDto.getSenderId().getUserType().equals("TV")) {
            privateMsg.setUserType(UserType.TV.value());
        } else {
            privateMsg.setUserType(UserType.USER.value());
        }
        DbUtils.save(privateMsg);
        // Sent after the save, so receivers that re-read the table see the updated row.
        CWApplication.getContext().sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));

        NotifyUtil.with().init().notifyMsg(privateMsg);
    }

    /**
     * description:确认亲友申请通知
     * pushResponseDto 消息实体
     */
    public static void friendConfirmNotify(BasePushResponse pushResponseDto) {
        FriendNotifyContent friendNotifyContent = JSON.parseObject(pushResponseDto.getContent(), FriendNotifyContent.class);
        List<TableFriendNotify> tableFriendNotifies = DbUtils.findAllByWhere(TableFriendNotify.class, "userLoginId = ? and loginPartyId = ?", friendNotifyContent.getUserLoginId(), CWGlobal.instance().getUser().USER_ID);
        TableFriendNotify friendNotify;
        if (tableFriendNotifies.size() > 0) {
            friendNotify = tableFriendNotifies.get(0);
        } else {
            friendNotify = new TableFriendNotify();
        }
        friendNotify.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
        friendNotify.setPartyId(friendNotifyContent.getUserId().getPartyId());
        friendNotify.setUserLoginId(friendNotifyContent.getUserLoginId());
        friendNotify.setHeadPortrait(friendNotifyContent.getProfileImgUrl());
        // A confirmation needs no action from the user, so the pending flag is cleared and the
        // result records the acceptance.
        friendNotify.setNeedProcess(false);
        friendNotify.setNickName(friendNotifyContent.getFirstName());
        friendNotify.setResult("同意了我的亲友申请");
        // Unlike the apply handler, the text here is stored without the name prefix.
        friendNotify.setText(friendNotifyContent.getText());
        friendNotify.setCreateTime(System.currentTimeMillis());
        DbUtils.save(friendNotify);

        // Picks up the APPLY row left by the earlier request; the lines below convert it into a
        // chat entry.
        List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", MajorEventType.APPLY.value(), friendNotifyContent.getUserLoginId(), CWGlobal.instance().getUser().USER_ID);
        TablePrivateMsg privateMsg;
        if (tablePrivateMsgs.size() > 0) {
            privateMsg = tablePrivateMsgs.get(0);
        } else {
            privateMsg = new TablePrivateMsg();
        }
        privateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
        privateMsg.setUserLoginId(friendNotifyContent.getUserLoginId());
        privateMsg.setCommonId(friendNotifyContent.getUserLoginId());
        privateMsg.setIsNeedProcess(false);
        privateMsg.setMsgContent("同意了我的亲友申请");
        privateMsg.setMsgName(friendNotifyContent.getFirstName());
        // Cleared rather than set to 1, so the converted entry shows no unread badge.
        privateMsg.setUnreadCount(0);
        privateMsg.setMsgPortrait(friendNotifyContent.getProfileImgUrl());
        privateMsg.setMsgType(MajorEventType.APPLY.value());
        privateMsg.setCreateTime(System.currentTimeMillis());

        // This replaces the type and content set above, so the saved row is a CHAT entry with the
        // start-chatting text.
        privateMsg.setMsgType(MajorEventType.CHAT.value());
        privateMsg.setMsgContent("我们已经是亲友了，开始聊天吧");
        if (pushResponseDto.getSenderId().getUserType().equals("TV")) {
            privateMsg.setUserType(UserType.TV.value());
        } else {
            privateMsg.setUserType(UserType.USER.value());
        }
        DbUtils.save(privateMsg);
        // Acceptance changes the friend relation, so both the friend list and the family group
        // views are asked to refresh.
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFriendList));

        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFamilyGroup));
        CWApplication.getContext().sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));
        NotifyUtil.with().init().notifyMsg(privateMsg);

    }

    /**
     * description:拒绝亲友申请通知
     */
    public static void friendRefuseNotify(BasePushResponse pushResponseDto) {
        FriendNotifyContent friendNotifyContent = JSON.parseObject(pushResponseDto.getContent(), FriendNotifyContent.class);
        List<TableFriendNotify> tableFriendNotifies = DbUtils.findAllByWhere(TableFriendNotify.class, "userLoginId = ? and loginPartyId = ?", friendNotifyContent.getUserLoginId(), CWGlobal.instance().getUser().USER_ID);
        TableFriendNotify friendNotify;
        if (tableFriendNotifies.size() > 0) {
            friendNotify = tableFriendNotifies.get(0);
        } else {
            friendNotify = new TableFriendNotify();
        }
        friendNotify.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
        friendNotify.setPartyId(friendNotifyContent.getUserId().getPartyId());
        friendNotify.setUserLoginId(friendNotifyContent.getUserLoginId());
        friendNotify.setHeadPortrait(friendNotifyContent.getProfileImgUrl());
        friendNotify.setNeedProcess(false);
        friendNotify.setNickName(friendNotifyContent.getFirstName());
        friendNotify.setResult("拒绝了我的亲友申请");
        friendNotify.setText(friendNotifyContent.getText());
        friendNotify.setCreateTime(System.currentTimeMillis());
        // A refusal removes this sender's notify row instead of storing the refused result.
        DbUtils.delete(friendNotify);

        // Same APPLY lookup as in the other handlers; the match found here is deleted below.
        List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", MajorEventType.APPLY.value(), friendNotifyContent.getUserLoginId(), CWGlobal.instance().getUser().USER_ID);
        TablePrivateMsg privateMsg;
        if (tablePrivateMsgs.size() > 0) {
            privateMsg = tablePrivateMsgs.get(0);
        } else {
            privateMsg = new TablePrivateMsg();
        }
        privateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
        privateMsg.setUserLoginId(friendNotifyContent.getUserLoginId());
        privateMsg.setCommonId(friendNotifyContent.getUserLoginId());
        privateMsg.setIsNeedProcess(false);
        privateMsg.setMsgContent("拒绝了我的亲友申请");
        privateMsg.setMsgName(friendNotifyContent.getFirstName());
        privateMsg.setUnreadCount(0);
        privateMsg.setMsgPortrait(friendNotifyContent.getProfileImgUrl());
        privateMsg.setMsgType(MajorEventType.APPLY.value());
        privateMsg.setCreateTime(System.currentTimeMillis());
        // The request entry is removed from the message list as well.
        DbUtils.delete(privateMsg);
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFamilyGroup));
        CWApplication.getContext().sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));
        // The notification is built from the in-memory fields set above, because the row itself
        // has just been deleted.
        NotifyUtil.with().init().notifyMsg(privateMsg);
    }

    /**
     * description:删除亲友
     */
    public static void friendDeleteNotify(BasePushResponse pushResponseDto) {
        // The push content is not read; the handler only asks friend-list and family-group
        // subscribers to refresh.
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFriendList));
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFamilyGroup));
    }

    /**
     * description:回复好友申请
     * param accept 处理结果
     */
    public static void replyFriendApply(String commonId, boolean accept) {
        // commonId is matched against userLoginId; the push handlers store the sender's login id
        // in both fields.
        List<TableFriendNotify> tableFriendNotifies = DbUtils.findAllByWhere(TableFriendNotify.class, "userLoginId = ? and loginPartyId = ?", commonId, CWGlobal.instance().getUser().USER_ID);
        // With no matching row nothing is written, but the broadcast and both events below still
        // fire.
        if (tableFriendNotifies.size() > 0) {
            TableFriendNotify friendNotify = tableFriendNotifies.get(0);
            friendNotify.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
            friendNotify.setNeedProcess(false);
            if (accept) {
                // The result names the sender from the stored nickname, e.g. nickname "Ann" gives
                // "已同意Ann的亲友申请".
                friendNotify.setResult("已同意" + friendNotify.getNickName() + "的亲友申请");
            } else {
                friendNotify.setResult("已拒绝" + friendNotify.getNickName() + "的亲友申请");
            }
            friendNotify.setCreateTime(System.currentTimeMillis());
            DbUtils.save(friendNotify);
        }

        CWApplication.getContext().sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));

        // Only the APPLY entry is updated, so a sender whose entry is already CHAT is left
        // untouched.
        List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", MajorEventType.APPLY.value(), commonId, CWGlobal.instance().getUser().USER_ID);
        if (tablePrivateMsgs.size() > 0) {
            TablePrivateMsg privateMsg = tablePrivateMsgs.get(0);
            privateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
            privateMsg.setIsNeedProcess(false);
            privateMsg.setMsgType(MajorEventType.APPLY.value());
            // Accepting turns the entry into a CHAT row with the start-chatting text, which
            // replaces the agreed text before the save. Refusing keeps it as APPLY with the
            // refused text.
            if (accept) {
                privateMsg.setMsgContent("已同意" + privateMsg.getMsgName() + "的亲友申请");

                privateMsg.setMsgType(MajorEventType.CHAT.value());
                privateMsg.setMsgContent("我们已经是亲友了，开始聊天吧");

            } else {
                privateMsg.setMsgContent("已拒绝" + privateMsg.getMsgName() + "的亲友申请");
            }
            // The user has just handled the request, so no unread count remains.
            privateMsg.setUnreadCount(0);
            privateMsg.setCreateTime(System.currentTimeMillis());
            DbUtils.save(privateMsg);
        }
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFriendList));
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFamilyGroup));
    }


    /**
     * description:清除亲友申请记录
     */
    public static void deleteRecord(String userLoginId) {
        // Removes every notify row for this sender under the current account; private message rows
        // are not touched.
        DbUtils.deleteByWhere(TableFriendNotify.class, "userLoginId = ? and loginPartyId = ?", userLoginId, CWGlobal.instance().getUser().USER_ID);
    }

}
