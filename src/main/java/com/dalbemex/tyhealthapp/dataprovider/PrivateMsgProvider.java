/*
 * Keeps the per-account summary rows of the message list: one TablePrivateMsg row per conversation
 * or notice source, keyed by msgType, a peer, group or activity id, and the current user's id in
 * loginPartyId. Most save methods follow one upsert path. They query the row for that key, take
 * the first match or a fresh object, overwrite its preview text, title, time and unread count,
 * save it, then broadcast UPDATE_PRIVATE_MSG. Push input arrives as BasePushResponse, whose
 * content is a JSON string parsed with fastjson, while chat input comes from TableSingleChat and
 * TableGroupChat records. Many methods also raise a system notification through NotifyUtil or post
 * EventBus events, and each call reads the current user's id from CWGlobal.
 */
package com.dalbemex.tyhealthapp.dataprovider;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.enumeration.UserType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.MemberInfoList;
import com.dalbemex.base.model.RedPacketContent;
import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.base.response.BasePushResponse;
import com.dalbemex.base.response.GroupChatNotifyContent;
import com.dalbemex.base.table.TableGroupChat;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.base.table.TableSingleChat;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.NotifyUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrivateMsgProvider {

	/**
	 * Action of the broadcast sent after each write in this class, so any receiver registered for
	 * it learns that summary rows changed.
	 */
	public static final String UPDATE_PRIVATE_MSG = "UPDATE_PRIVATE_MSG";
	public static final String ACTION_FAMILY_EVENT_DYNAMICS_NOTIFY = "ACTION_FAMILY_EVENT_DYNAMICS_NOTIFY";

	/**
	 * 在私信列表删除私信，相应数据表存在双向关联
	 * @param privateMsg 私信消息
	 */
	public static void deleteRecord(TablePrivateMsg privateMsg){
		// With no logged-in user id, nothing is deleted and no broadcast goes out; every query
		// below is scoped to loginPartyId.
		if(CWGlobal.instance().getUser().USER_ID != null){
			// Chat rows are keyed by peer userLoginId, so every chat row for that peer under this
			// account is removed.
			if(privateMsg.getMsgType() == MajorEventType.CHAT.value()){
				DbUtils.deleteByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", privateMsg.getMsgType(), privateMsg.getUserLoginId(), CWGlobal.instance().getUser().USER_ID);
			}
			else if(privateMsg.getMsgType() == MajorEventType.DISCUSSION_GROUP.value() || privateMsg.getMsgType() == MajorEventType.DISCUSSION_GROUP_NORMAL.value()){
				// Both discussion-group types share this branch, and the row's own msgType keeps
				// the delete to that one type.
				DbUtils.deleteByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?", privateMsg.getMsgType(), privateMsg.getGroupChatId(), CWGlobal.instance().getUser().USER_ID);
				// When the passed row has no groupChatId, a second delete puts commonId in the
				// groupChatId slot; saveGroupChatRecord writes the group id into both fields.
				if(TextUtils.isEmpty(privateMsg.getGroupChatId())){
					DbUtils.deleteByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?", privateMsg.getMsgType(), privateMsg.getCommonId(), CWGlobal.instance().getUser().USER_ID);
				}
			}
			else if(privateMsg.getMsgType() == MajorEventType.ACTIVITY.value()){
				// Activity rows need both group and activity id, so deleting one activity leaves
				// the group's other activity rows in place.
				DbUtils.deleteByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and activityId = ? and loginPartyId = ?", privateMsg.getMsgType(), privateMsg.getGroupChatId(), privateMsg.getActivityId(), CWGlobal.instance().getUser().USER_ID);
			}
			else if(privateMsg.getMsgType() == MajorEventType.EVENT_BIRTHDAY.value()){
				// Birthday reminders are not removed but flagged softDelete, and only the first
				// match is flagged. Keeping the row lets sendFamilyWish still read when a reminder
				// was last written, and sendzhufu clears the flag when it writes a new one.
				List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", privateMsg.getMsgType(), privateMsg.getUserLoginId(), CWGlobal.instance().getUser().USER_ID);
				if (tablePrivateMsgs != null && tablePrivateMsgs.size() > 0) {
					TablePrivateMsg tablePrivateMsg = tablePrivateMsgs.get(0);
					tablePrivateMsg.setSoftDelete(true);
					tablePrivateMsg.save();
				}
			}
			else {
				// Every other type is keyed by peer userLoginId, the same way as chat rows.
				DbUtils.deleteByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", privateMsg.getMsgType(), privateMsg.getUserLoginId(), CWGlobal.instance().getUser().USER_ID);
			}

			// 亲友申请
			if(privateMsg.getMsgType() == MajorEventType.APPLY.value()){
				// Friend applications also have a record in FriendNotifyManager, removed by the
				// applicant's login id after the summary delete.
				FriendNotifyManager.deleteRecord(privateMsg.getUserLoginId());
			}
			CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		}
	}

	/**
	 * 保存私信，用于聊天信息
	 * @param msg 私聊信息
	 */
	public static void saveChatRecord(TableSingleChat msg){
		// Finds the single chat row for the peer (toTel) under this account; a null result means
		// no summary exists yet, so a new row is built.
		TablePrivateMsg tablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", MajorEventType.CHAT.value(), msg.getToTel(), CWGlobal.instance().getUser().getUSER_ID());
		if(tablePrivateMsg == null){tablePrivateMsg = new TablePrivateMsg(); }
		// Media types show a fixed label instead of text; any other contentType value falls to
		// default and shows the raw text.
		switch (msg.getContentType()) {
			case 2: tablePrivateMsg.setMsgContent("[图片]"); 		break; 	// 图片消息
			case 3: tablePrivateMsg.setMsgContent("[视频消息]"); 	break; 	// 视频消息
			case 4: tablePrivateMsg.setMsgContent("[语音消息]"); 	break; 	// 语音消息
			default: tablePrivateMsg.setMsgContent(msg.getText());	 		// 正常传输消息
		}
		// A non-empty TV remark name replaces the user name as the row title.
		tablePrivateMsg.setMsgName(TextUtils.isEmpty(msg.getTvRemarkName()) ? msg.getUserName() : msg.getTvRemarkName());
		tablePrivateMsg.setUserLoginId(msg.getToTel());
		tablePrivateMsg.setMsgType(MajorEventType.CHAT.value());
		tablePrivateMsg.setMsgPortrait(msg.getHeadImg());
		tablePrivateMsg.setPartyId(msg.getToPartyId());
		// userType is stored as 1 for a case-insensitive "TV" match and 0 for anything else,
		// including null.
		if("TV".equalsIgnoreCase(msg.getUserType())){
			tablePrivateMsg.setUserType(1);
		}else{
			tablePrivateMsg.setUserType(0);
		}
		// Unread grows by one only when getFromMe() is nonzero: an existing count of 2 becomes 3,
		// while a zero flag leaves it at 2. The same flag decides the notification at the end.
		if (msg.getFromMe() != 0) { tablePrivateMsg.setUnreadCount(tablePrivateMsg.getUnreadCount() + 1); }
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
		// The time comes from the chat record, not the clock, so deleteChatRecord can later match
		// this row by the same time.
		tablePrivateMsg.setCreateTime(msg.getCreateTime());
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		// Notifies after save and broadcast, passing the row as just saved.
		if (msg.getFromMe() != 0) { NotifyUtil.with().init().notifyMsg(tablePrivateMsg); }
	}

	/**
	 * 删除聊天信息
	 * @param msg 私聊信息
	 */
	public static void deleteChatRecord(TableSingleChat msg){
		// Matches chat rows by type and exact createTime. A summary row is removed only if its
		// time still equals this message's time, that is, when this message was the last one saved
		// into it.
		DbUtils.deleteByWhere(TablePrivateMsg.class, "msgType = ? and createTime = ?", MajorEventType.CHAT.value(), msg.getCreateTime());
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}

	/**
	 * 删除群信息
	 * @param msg 群聊信息
	 */
	public static void deleteGroupChatRecord(TableGroupChat msg){
		// Only a DISCUSSION_GROUP row whose stored time equals this message's time is removed;
		// DISCUSSION_GROUP_NORMAL rows for the group are not matched.
		DbUtils.deleteByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ? and createTime = ?",
				MajorEventType.DISCUSSION_GROUP.value(), msg.getFamilyGroupId(), CWGlobal.instance().getUser().getUSER_ID(), msg.getCreateTime());
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}
	
	/**
	 * 保存创建群聊通知
	 *
	 * @param msg 消息内容
	 */
	public static void saveGroupChatNotify(BasePushResponse msg) {
		// The push content is a JSON string mapped onto GroupChatNotifyContent, which supplies
		// group id, name, member list and creation date.
		GroupChatNotifyContent content = JSON.parseObject(msg.getContent(), GroupChatNotifyContent.class);
		TablePrivateMsg tablePrivateMsg;
		// Reuses this account's existing row for the group, so repeated notices overwrite one row;
		// only the first match is used.
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?",
				MajorEventType.DISCUSSION_GROUP_NORMAL.value(), content.getFamilyGroupId(), CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setCreateTime(content.getCreateDate());
		// The preview names the push sender, taken from the envelope rather than the content.
		tablePrivateMsg.setMsgContent(String.format("%s邀请你加入群聊", msg.getSenderId().getName()));
		tablePrivateMsg.setMsgName(content.getFamilyGroupName());
		tablePrivateMsg.setGroupChatName(content.getFamilyGroupName());
		tablePrivateMsg.setGroupChatId(content.getFamilyGroupId());
		// Unread is set to 0 rather than incremented, so this notice adds nothing to the unread
		// count.
		tablePrivateMsg.setUnreadCount(0);
		// The member list is wrapped in MemberInfoList and stored as JSON. getAddMembers and
		// getRemoveMembers parse this snapshot to diff against the next notice.
		MemberInfoList entity = new MemberInfoList();
		entity.setMemberInfos(content.getMemberList());
		tablePrivateMsg.setGroupChatMember(JSON.toJSONString(entity));
		tablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP_NORMAL.value());
		DbUtils.save(tablePrivateMsg);
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}

	/**
	 * 保存群聊中添加成员通知
	 *
	 * @param msg 消息内容
	 */
	public static void saveGroupChatAddNotify(BasePushResponse msg) {
		GroupChatNotifyContent content = JSON.parseObject(msg.getContent(), GroupChatNotifyContent.class);
		TablePrivateMsg tablePrivateMsg;
		// The lookup key is the envelope's getGroupId(), while the groupChatId written below comes
		// from the content's familyGroupId.
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?",
				MajorEventType.DISCUSSION_GROUP_NORMAL.value(), msg.getGroupId(), CWGlobal.instance().getUser().USER_ID);
		// Fallback text, used only when no earlier row and so no member snapshot exists to diff
		// against.
		String names = "亲友";
		if (tablePrivateMsgs.size() > 0) {
			tablePrivateMsg = tablePrivateMsgs.get(0);
			// Compares the stored snapshot with the new list to name only members not seen before.
			// For example, old {A,B} and new {A,B,C} gives C's name.
			names = getAddMembers(tablePrivateMsg.getGroupChatMember(), content.getMemberList());
		} else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setCreateTime(content.getCreateDate());
		// If the diff finds no new member, names is empty and the text names only the inviter.
		tablePrivateMsg.setMsgContent(String.format("%s邀请%s加入群聊", msg.getSenderId().getName(), names));
		tablePrivateMsg.setMsgName(content.getFamilyGroupName());
		tablePrivateMsg.setGroupChatName(content.getFamilyGroupName());
		tablePrivateMsg.setGroupChatId(content.getFamilyGroupId());
		tablePrivateMsg.setUnreadCount(0);
		MemberInfoList entity = new MemberInfoList();
		entity.setMemberInfos(content.getMemberList());
		// The snapshot is replaced by the full new list after the diff, so the next add or remove
		// notice compares against it.
		tablePrivateMsg.setGroupChatMember(JSON.toJSONString(entity));
		tablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP_NORMAL.value());
		DbUtils.save(tablePrivateMsg);
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}

	/**
	 * 保存群聊中移除成员通知
	 *
	 * @param msg 消息内容
	 */
	public static void saveGroupChatRemoveNotify(BasePushResponse msg) {
		GroupChatNotifyContent content = JSON.parseObject(msg.getContent(), GroupChatNotifyContent.class);
		TablePrivateMsg tablePrivateMsg;
		// Unlike the add notice, this lookup is keyed by the content's familyGroupId.
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?",
				MajorEventType.DISCUSSION_GROUP_NORMAL.value(), content.getFamilyGroupId(), CWGlobal.instance().getUser().USER_ID);
		String names = "亲友";
		if (tablePrivateMsgs.size() > 0) {
			tablePrivateMsg = tablePrivateMsgs.get(0);
			// Names members present in the stored snapshot but absent from the new list. For
			// example, old {A,B,C} and new {A,C} gives B.
			names = getRemoveMembers(tablePrivateMsg.getGroupChatMember(), content.getMemberList());
		} else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setCreateTime(content.getCreateDate());
		tablePrivateMsg.setMsgContent(String.format("%s退出群聊", names));
		tablePrivateMsg.setMsgName(content.getFamilyGroupName());
		tablePrivateMsg.setGroupChatName(content.getFamilyGroupName());
		tablePrivateMsg.setGroupChatId(content.getFamilyGroupId());
		tablePrivateMsg.setUnreadCount(0);
		MemberInfoList entity = new MemberInfoList();
		entity.setMemberInfos(content.getMemberList());
		tablePrivateMsg.setGroupChatMember(JSON.toJSONString(entity));
		tablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP_NORMAL.value());
		DbUtils.save(tablePrivateMsg);
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}

	/**
	 * 解散群聊
	 *
	 * @param msg 消息内容
	 */
	public static void dismissGroupChat(BasePushResponse msg) {
		GroupChatNotifyContent content = JSON.parseObject(msg.getContent(), GroupChatNotifyContent.class);
		TablePrivateMsg tablePrivateMsg;
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?",
				MajorEventType.DISCUSSION_GROUP_NORMAL.value(), msg.getGroupId(), CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0) {
			tablePrivateMsg = tablePrivateMsgs.get(0);
		} else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setCreateTime(content.getCreateDate());
		// Only the text, time, id, unread count and type change. An existing row keeps its title
		// and member snapshot, and a new row gets neither.
		tablePrivateMsg.setMsgContent("该群聊已解散");
		tablePrivateMsg.setGroupChatId(msg.getGroupId());
		tablePrivateMsg.setUnreadCount(0);
		tablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP_NORMAL.value());
		DbUtils.save(tablePrivateMsg);
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}

	/**
	 * 保存群聊名称更改消息
	 *
	 * @param msg 消息内容
	 */
	public static void saveGroupChatNameNotify(BasePushResponse msg) {
		GroupChatNotifyContent content = JSON.parseObject(msg.getContent(), GroupChatNotifyContent.class);
		TablePrivateMsg tablePrivateMsg;
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?",
				MajorEventType.DISCUSSION_GROUP_NORMAL.value(), msg.getGroupId(), CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0) {
			tablePrivateMsg = tablePrivateMsgs.get(0);

		} else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setCreateTime(content.getCreateDate());
		// Title, group name and member snapshot all come from the content, and the preview quotes
		// the new name.
		tablePrivateMsg.setMsgContent(String.format("已更新群聊名称为%s", content.getFamilyGroupName()));
		tablePrivateMsg.setMsgName(content.getFamilyGroupName());
		tablePrivateMsg.setGroupChatName(content.getFamilyGroupName());
		tablePrivateMsg.setGroupChatId(content.getFamilyGroupId());
		tablePrivateMsg.setUnreadCount(0);
		MemberInfoList entity = new MemberInfoList();
		entity.setMemberInfos(content.getMemberList());
		tablePrivateMsg.setGroupChatMember(JSON.toJSONString(entity));
		tablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP_NORMAL.value());
		DbUtils.save(tablePrivateMsg);
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}

	/**
	 * Returns the comma-joined names, lastName then firstName, of entries in memberList whose
	 * partyId is not in the stored JSON snapshot, or an empty string when none are new. Each new
	 * entry is checked against every old one, and a match only clears the flag. The snapshot must
	 * parse to a MemberInfoList with a non-null list, and each partyId in memberList must be
	 * non-null, because equals is called on it.
	 */
	private static String getAddMembers(String groupChatMember, List<MemberInfo> memberList) {
		MemberInfoList members = JSON.parseObject(groupChatMember, MemberInfoList.class);
		List<MemberInfo> old = members.getMemberInfos();
		String names = "";
		for (int i = 0; i < memberList.size(); i++) {
			boolean isNewAddMember = true;
			for (int j = 0; j < old.size(); j++) {
				if (memberList.get(i).getPartyId().equals(old.get(j).getPartyId()))
					isNewAddMember = false;
			}
			if (isNewAddMember)
				names += memberList.get(i).getLastName() + memberList.get(i).getFirstName() + ",";
		}
		// Cuts the trailing separator, so "AB,CD," becomes "AB,CD".
		if (!TextUtils.isEmpty(names))
			names = names.substring(0, names.length() - 1);
		return names;
	}

	/**
	 * Returns the comma-joined names of snapshot members whose partyId matches no entry in
	 * memberList, in snapshot order, or an empty string when none are gone.
	 */
	private static String getRemoveMembers(String groupChatMember, List<MemberInfo> memberList) {
		MemberInfoList members = JSON.parseObject(groupChatMember, MemberInfoList.class);
		List<MemberInfo> old = members.getMemberInfos();
		String names = "";
		for (int i = 0; i < old.size(); i++) {
			boolean isRemoveMember = false;
			// Each mismatch sets the flag, and a match clears it and breaks, so the flag ends true
			// only when nothing matched. With an empty memberList the loop never runs, and no one
			// is listed.
			for (int j = 0; j < memberList.size(); j++) {
				if (old.get(i).getPartyId().equals(memberList.get(j).getPartyId())) {
					isRemoveMember = false;
					break;
				} else
					isRemoveMember = true;
			}
			if (isRemoveMember)
				names += old.get(i).getLastName() + old.get(i).getFirstName() + ",";
		}
		// Drops the final comma, as in getAddMembers.
		if (!TextUtils.isEmpty(names))
			names = names.substring(0, names.length() - 1);
		return names;
	}
	
	/**
	 * 保存群聊
	 * @param msg 群聊信息
	 * @param isGroupChatNormal 是否普通的群聊消息
	 */
	public static void saveGroupChatRecord(TableGroupChat msg,boolean isGroupChatNormal){
		TablePrivateMsg tablePrivateMsg;
		//无活动
		if(TextUtils.isEmpty(msg.getFamilyActivityId()) && !isGroupChatNormal ){
			tablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?", MajorEventType.DISCUSSION_GROUP.value(), msg.getFamilyGroupId(), CWGlobal.instance().getUser().getUSER_ID());
			if(tablePrivateMsg == null){tablePrivateMsg = new TablePrivateMsg();}
			tablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP.value());
			// A non-empty TV remark name replaces the group name as title.
			tablePrivateMsg.setMsgName(TextUtils.isEmpty(msg.getTvRemarkName()) ? msg.getFamilyGroupName() : msg.getTvRemarkName());
		}
		//无活动 普通群聊消息
		else if(TextUtils.isEmpty(msg.getFamilyActivityId()) && isGroupChatNormal){

			tablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?", MajorEventType.DISCUSSION_GROUP_NORMAL.value(), msg.getFamilyGroupId(), CWGlobal.instance().getUser().getUSER_ID());

			if(tablePrivateMsg == null){tablePrivateMsg = new TablePrivateMsg();}
			tablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP_NORMAL.value());
			// As used here, the array holds the group name at index 0 and the member JSON at index
			// 1; both overwrite the row's stored values.
			String[] strings = GroupChatInfoProvider.queryGroupChatInfo(msg.getFamilyGroupId());
			tablePrivateMsg.setGroupChatName(strings[0]);
			tablePrivateMsg.setMsgName(strings[0]);
			tablePrivateMsg.setGroupChatMember(strings[1]);
		}else{
			//有活动
			tablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ?  and activityId = ? and loginPartyId = ?", MajorEventType.ACTIVITY.value(), msg.getFamilyGroupId(), msg.getFamilyActivityId(), CWGlobal.instance().getUser().getUSER_ID());
			if(tablePrivateMsg == null){tablePrivateMsg = new TablePrivateMsg();}
			tablePrivateMsg.setMsgType(MajorEventType.ACTIVITY.value());
			// Activity rows take the activity name as title rather than the group name.
			tablePrivateMsg.setMsgName(msg.getFamilyActivityName());
		}
		// Group previews prefix the sender name: "Ann" plus a colon and the text, or plus the
		// media label.
		switch (msg.getContentType()) {
			case 2: tablePrivateMsg.setMsgContent(msg.getMsgUserName() + ":[图片]"); 		break; 	// 图片消息
			case 3: tablePrivateMsg.setMsgContent(msg.getMsgUserName() + ":[视频消息]"); 	break; 	// 视频消息
			case 4: tablePrivateMsg.setMsgContent(msg.getMsgUserName() + ":[语音消息]"); 	break; 	// 语音消息
			default: tablePrivateMsg.setMsgContent(msg.getMsgUserName() + ":" + msg.getText()); 		// 正常传输消息
		}
		tablePrivateMsg.setMsgPortrait(msg.getFamilyGroupHead());
		// Same unread rule as saveChatRecord: only a nonzero getFromMe() adds one, and it also
		// decides the notification.
		if (msg.getFromMe() != 0) { tablePrivateMsg.setUnreadCount(tablePrivateMsg.getUnreadCount() + 1); }
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setCreateTime(msg.getCreateTime());
		// groupChatId and commonId both get the group id, which lets deleteRecord fall back to
		// commonId when groupChatId is empty.
		tablePrivateMsg.setGroupChatId(msg.getFamilyGroupId());
		tablePrivateMsg.setCommonId(msg.getFamilyGroupId());
		// activityId is written even when empty, so rows that are not activity rows store that
		// empty value.
		tablePrivateMsg.setActivityId(msg.getFamilyActivityId());
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		if (msg.getFromMe() != 0) { NotifyUtil.with().init().notifyMsg(tablePrivateMsg); }
	}


	/**
	 * 清除非私聊未读标记
	 */
	public static void clearUnreadForNotice(){
		if(CWGlobal.instance().getUser().USER_ID != null){
			// Zeroes every non-chat row of this account, group and activity rows included, with
			// one save per row.
			List<TablePrivateMsg> privateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType != ? and loginPartyId = ?", MajorEventType.CHAT.value(), CWGlobal.instance().getUser().USER_ID);
			for(TablePrivateMsg privateMsg : privateMsgs){
				privateMsg.setUnreadCount(0);
				privateMsg.save();
			}
			CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		}
	}


	/**
	 * 清除非私聊未读标记，position 未被使用
	 * @param position 未读标记位置
	 */
	public static void clearUnreadForPosition(int position){
		if(CWGlobal.instance().getUser().USER_ID != null){
			// Same query and reset as clearUnreadForNotice.
			List<TablePrivateMsg> privateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType != ? and loginPartyId = ?", MajorEventType.CHAT.value(), CWGlobal.instance().getUser().USER_ID);
			for(TablePrivateMsg privateMsg : privateMsgs){
				privateMsg.setUnreadCount(0);
				privateMsg.save();
			}
			CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		}
	}

	/**
	 * 清除群组未读标记
	 * @param groupChatId 群聊ID
	 * @param msgType 信息类型
	 */
	public static void clearGroupChatUnread(String groupChatId, int msgType){
		if(CWGlobal.instance().getUser().USER_ID != null){
			// Resets every row matching the given type and group under this account.
			List<TablePrivateMsg> privateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and loginPartyId = ?", msgType, groupChatId, CWGlobal.instance().getUser().USER_ID);
			for(TablePrivateMsg privateMsg : privateMsgs){
				privateMsg.setUnreadCount(0);
				privateMsg.save();
			}
			CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		}
	}

	/**
	 * 清除群组某活动的未读标记
	 * @param groupChatId 群聊Id
	 * @param activityId 对应位置的活动Id
	 * @param msgType 信息类型
	 */
	public static void clearGroupChatUnreadPosition(String groupChatId, String activityId, int msgType){
		if(CWGlobal.instance().getUser().USER_ID != null){
			// At most one row is reset, and the broadcast goes out even when no row is found.
			TablePrivateMsg privateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and activityId = ? and loginPartyId = ?", msgType, groupChatId, activityId, CWGlobal.instance().getUser().USER_ID);
			if(privateMsg != null){
				privateMsg.setUnreadCount(0);
				privateMsg.save();
			}
			CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		}
	}

	/**
	 * 清除聊天未读标记
	 * @param userLoginId 用户Id
	 * @param msgType 信息类型
	 */
	public static void clearChatUnread(String userLoginId, int msgType){
		if(CWGlobal.instance().getUser().USER_ID != null){
			// Resets every row of the given type for this peer under this account.
			List<TablePrivateMsg> privateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", msgType, userLoginId, CWGlobal.instance().getUser().USER_ID);
			for(TablePrivateMsg privateMsg : privateMsgs){
				privateMsg.setUnreadCount(0);
				privateMsg.save();
			}
			CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		}
	}

	/**
	 * 保存家庭邀请已注册信息
	 * @param userLoginId 家庭邀请的注册用户
	 */
	public static void saveFamilyInviteRegisted(String userLoginId){
		TablePrivateMsg tablePrivateMsg;
		// One row per invited login id. A repeat notice overwrites it and sets unread to exactly 1
		// rather than adding.
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?",
				MajorEventType.FAMILY_INVITE_REGISTED.value(), userLoginId, CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setMsgName("系统通知");
		// The preview embeds the invited login id in fixed text.
		tablePrivateMsg.setMsgContent(userLoginId + "已接受邀请，您获得5积分");
		// No time is passed in, so the device clock becomes the row time.
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
		tablePrivateMsg.setCommonId(userLoginId);
		tablePrivateMsg.setUserLoginId(userLoginId);
		tablePrivateMsg.setMsgType(MajorEventType.FAMILY_INVITE_REGISTED.value());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setUnreadCount(1);
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}

	/**
	 * 保存家庭邀请已注册性别提示
	 * @param userLoginId 用户信息
	 */
	public static void saveFamilyInviteRegistedGender(String userLoginId) {
		TablePrivateMsg tablePrivateMsg;
		// Uses the same FAMILY_INVITE_REGISTED key as saveFamilyInviteRegisted, so both share one
		// row and whichever runs last sets the text.
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?",
				MajorEventType.FAMILY_INVITE_REGISTED.value(), userLoginId, CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setMsgName("系统通知");
		tablePrivateMsg.setMsgContent(userLoginId + "注册成功，但性别与您填写的不一致哦");
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
		tablePrivateMsg.setCommonId(userLoginId);
		tablePrivateMsg.setUserLoginId(userLoginId);
		tablePrivateMsg.setMsgType(MajorEventType.FAMILY_INVITE_REGISTED.value());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setUnreadCount(1);
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}

	/**
	 * 保存TV申请添加亲友消息
	 * @param message 申请消息
     */
	public static void saveTvApplyFriendToApp(BasePushResponse message) {
		TablePrivateMsg tablePrivateMsg;
		// Keyed by the sender's userId under this account, so repeat requests overwrite one row.
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?",
				MajorEventType.TV_APPLY_FRIEND_TO_APP.value(), message.getSenderId().getUserId(), CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setMsgName(TextUtils.isEmpty(message.getSenderId().getTvRemarkName()) ? message.getSenderId().getName() : message.getSenderId().getTvRemarkName());
		// The preview uses the sender's plain name followed by a fixed suffix.
		// acceptTvApplyFriendApp strips that suffix back off to get the name, so the two strings
		// must stay identical.
		tablePrivateMsg.setMsgContent(String.format("%s想添加您为亲友，快去维护关系吧", message.getSenderId().getName()));
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
		tablePrivateMsg.setCommonId(message.getSenderId().getUserId());
		tablePrivateMsg.setUserLoginId(message.getSenderId().getUserId());
		tablePrivateMsg.setPartyId(message.getSenderId().getPartyId());
		tablePrivateMsg.setMsgType(MajorEventType.TV_APPLY_FRIEND_TO_APP.value());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setUnreadCount(1);
		// An exact, case-sensitive "TV" match picks UserType.TV; anything else is stored as USER.
		if(message.getSenderId().getUserType().equals("TV")){
			tablePrivateMsg.setUserType(UserType.TV.value());
		}else {
			tablePrivateMsg.setUserType(UserType.USER.value());
		}
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		// Also posts UpdateFamilyGroup on the default EventBus so subscribers to that code are
		// told.
		EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFamilyGroup));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}

	/**
	 * 通过TV申请专用机添加亲友申请
	 * @param userLoginId 申请用户
     */
	public static void acceptTvApplyFriendApp(String userLoginId) {
		TablePrivateMsg tablePrivateMsg;
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?",
				MajorEventType.TV_APPLY_FRIEND_TO_APP.value(), userLoginId, CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		// Recovers the name by removing the suffix that saveTvApplyFriendToApp appended: content
		// of "Li" plus the suffix gives "Li". A fresh row has no content, so this relies on an
		// existing apply row.
		tablePrivateMsg.setMsgName(tablePrivateMsg.getMsgContent().replace("想添加您为亲友，快去维护关系吧", ""));
		tablePrivateMsg.setMsgContent("我们已经是亲友了，开始聊天吧");
		tablePrivateMsg.setUserType(UserType.TV.value());
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
		tablePrivateMsg.setCommonId(userLoginId);
		tablePrivateMsg.setUserLoginId(userLoginId);
		tablePrivateMsg.setUnreadCount(0);
		// The type switches to CHAT. The same row becomes a chat row keyed by this userLoginId,
		// and later CHAT lookups by that id find it.
		tablePrivateMsg.setMsgType(MajorEventType.CHAT.value());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}

	/**
	 * 保存TV专用机邀请用户成为账号管理员
	 * @param message 申请消息
     */
	public static void saveTvAddAdmin(BasePushResponse message) {
		TablePrivateMsg tablePrivateMsg;
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?",
				MajorEventType.TV_ADD_ADMIN.value(), message.getSenderId().getUserId(), CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setMsgName(message.getSenderId().getName());
		tablePrivateMsg.setMsgContent("邀请您成为账号管理员");
		tablePrivateMsg.setUserType(UserType.TV.value());
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
		// commonId takes the qinNo field parsed from the content JSON.
		tablePrivateMsg.setCommonId(JSON.parseObject(message.getContent()).getString("qinNo"));
		tablePrivateMsg.setUserLoginId(message.getSenderId().getUserId());
		tablePrivateMsg.setPartyId(message.getSenderId().getPartyId());
		tablePrivateMsg.setMsgPortrait(message.getSenderId().getImgUrl());
		tablePrivateMsg.setMsgType(MajorEventType.TV_ADD_ADMIN.value());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setUnreadCount(1);
		// Marks the invite as needing an answer; submitTvAddAdmin and saveTvAddAdminResult set the
		// flag back to false.
		tablePrivateMsg.setIsNeedProcess(true);
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}

	/**
	 * 处理TV专用机邀请用户成为账号管理员
	 * @param privateMsg 申请消息
	 */
	public static void submitTvAddAdmin(TablePrivateMsg privateMsg) {
		TablePrivateMsg tablePrivateMsg;
		// Rewrites the same TV_ADD_ADMIN row found by the passed row's userLoginId, copying its
		// ids and portrait.
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?",
				MajorEventType.TV_ADD_ADMIN.value(), privateMsg.getUserLoginId(), CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		// A non-empty remark name is preferred as title, but the preview text below always uses
		// the plain stored name.
		tablePrivateMsg.setMsgName(TextUtils.isEmpty(privateMsg.getTvRemarkName()) ? privateMsg.getMsgName() : privateMsg.getTvRemarkName());
		tablePrivateMsg.setMsgContent(String.format("您已维护%s的信息，请等待对方确认", privateMsg.getMsgName()));
		tablePrivateMsg.setUserType(UserType.TV.value());
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
		tablePrivateMsg.setCommonId(privateMsg.getCommonId());
		tablePrivateMsg.setUserLoginId(privateMsg.getUserLoginId());
		tablePrivateMsg.setPartyId(privateMsg.getPartyId());
		tablePrivateMsg.setMsgPortrait(privateMsg.getMsgPortrait());
		tablePrivateMsg.setMsgType(MajorEventType.TV_ADD_ADMIN.value());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		// The user has acted, so unread is cleared and the flag set false.
		tablePrivateMsg.setUnreadCount(0);
		tablePrivateMsg.setIsNeedProcess(false);
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}

	/**
	 * 接收被管理人对添加管理员的回复
	 * @param message 申请消息内容
     */
	public static void saveTvAddAdminResult(BasePushResponse message) {
		TablePrivateMsg tablePrivateMsg;
		// Finds this account's TV_ADD_ADMIN row for the sender; null leads to a new row.
		tablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class,
				"msgType = ? and userLoginId = ? and loginPartyId = ?", MajorEventType.TV_ADD_ADMIN.value(), message.getSenderId().getUserId(),
				CWGlobal.instance().getUser().USER_ID);

		if (tablePrivateMsg == null)
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setMsgName(TextUtils.isEmpty(message.getSenderId().getTvRemarkName())?message.getSenderId().getName():message.getSenderId().getTvRemarkName());
		tablePrivateMsg.setUserType(UserType.TV.value());
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
		// getBoolean returns a Boolean that is unboxed here, so tvConfirm must be present. If
		// true, the row turns into a CHAT row; otherwise it stays TV_ADD_ADMIN with a refusal
		// text.
		if (JSON.parseObject(message.getContent()).getBoolean("tvConfirm")){
			// The title has already been set above, so this text uses the remark name when one
			// exists.
			tablePrivateMsg.setMsgContent(String.format("您已成为%s的账号管理员，赶紧聊天吧",
					tablePrivateMsg.getMsgName()));
			tablePrivateMsg.setMsgType(MajorEventType.CHAT.value());
		}else{
			tablePrivateMsg.setMsgContent("未认可您维护的资料！");
			tablePrivateMsg.setMsgType(MajorEventType.TV_ADD_ADMIN.value());
		}
		tablePrivateMsg.setCommonId(message.getSenderId().getUserId());
		tablePrivateMsg.setUserLoginId(message.getSenderId().getUserId());
		tablePrivateMsg.setPartyId(message.getSenderId().getPartyId());
		tablePrivateMsg.setMsgPortrait(message.getSenderId().getImgUrl());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setUnreadCount(1);
		tablePrivateMsg.setIsNeedProcess(false);
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}

	/**
	 * 保存加入家庭的邀请及回复消息
	 * @param message 推送消息
     */
	public static void saveManualMember(BasePushResponse message) {
		TablePrivateMsg tablePrivateMsg;
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?",
				MajorEventType.MANUAL_MEMBER.value(), message.getSenderId().getUserId(), CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setMsgName(
				TextUtils.isEmpty(message.getSenderId().getTvRemarkName()) ? message.getSenderId().getName() : message.getSenderId().getTvRemarkName());
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
		JSONObject jobj = JSON.parseObject(message.getContent());
		// commonId holds the familyId from the content JSON.
		tablePrivateMsg.setCommonId(jobj.getString("familyId"));
		tablePrivateMsg.setUserLoginId(message.getSenderId().getUserId());
		tablePrivateMsg.setPartyId(message.getSenderId().getPartyId());
		tablePrivateMsg.setMsgPortrait(message.getSenderId().getImgUrl());
		tablePrivateMsg.setMsgType(MajorEventType.MANUAL_MEMBER.value());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setUnreadCount(1);
		// notifyType picks the outcome. APPLY needs processing and shows an invite text. CONFIRM
		// and any other value are closed, and only CONFIRM posts the two family-member EventBus
		// events. notifyType must be present, because equals is called on it.
		if (jobj.getString("notifyType").equals("APPLY")) {
			tablePrivateMsg.setIsNeedProcess(true);
			tablePrivateMsg.setMsgContent(String.format("%s邀请您加入家庭", message.getSenderId().getName()));
		} else {
			if (jobj.getString("notifyType").equals("CONFIRM")) {
				tablePrivateMsg.setMsgContent(String.format("%s同意加入家庭", message.getSenderId().getName()));
				EventBus.getDefault().post(new EventMsg(EventBusCode.ManualAddFamilyMember));
				EventBus.getDefault().post(new EventMsg(EventBusCode.updateFamilyDetailMembers));
			} else
				tablePrivateMsg.setMsgContent(String.format("%s拒绝加入家庭", message.getSenderId().getName()));
			tablePrivateMsg.setIsNeedProcess(false);
		}
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}

	/**
	 * 处理成员拉取
	 * @param privateMsg 邀请消息
	 * @param accept 是否同意
	 */
	public static void dealWithManualMember(TablePrivateMsg privateMsg,boolean accept) {
		// Edits the passed row in place with no lookup; the text uses its stored msgName.
		if (accept)
			privateMsg.setMsgContent(String.format("已同意%s邀请加入家庭", privateMsg.getMsgName()));
		else
			privateMsg.setMsgContent(String.format("已拒绝%s邀请加入家庭", privateMsg.getMsgName()));
		// Clearing both the flag and unread marks the invite as handled before saving.
		privateMsg.setIsNeedProcess(false);
		privateMsg.setUnreadCount(0);
		privateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}

	/**
	 * 处理关注亲友健康
	 *
	 * @param privateMsg 申请消息
     * @param accept 是否同意
     */
	public static void dealWithAttentionHealth(TablePrivateMsg privateMsg, boolean accept) {
		// Same in-place update as dealWithManualMember, with texts for a health-attention request.
		if (accept)
			privateMsg.setMsgContent(String.format("已同意%s关注亲友健康", privateMsg.getMsgName()));
		else
			privateMsg.setMsgContent(String.format("已拒绝%s关注亲友健康", privateMsg.getMsgName()));
		privateMsg.setIsNeedProcess(false);
		privateMsg.setUnreadCount(0);
		privateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
	}

	/**
	 * 发送家里祝愿
	 * @param message 推送消息
	 */
	public static void sendFamilyWish(BasePushResponse message) {
		// The content maps onto RedPacketContent, whose eventPerson gives the login id, birth
		// date, party id and portrait.
		RedPacketContent redPacketContent = JSON.parseObject(message.getContent(), RedPacketContent.class);
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?",
				MajorEventType.EVENT_BIRTHDAY.value(), redPacketContent.getEventPerson().getUserLoginId(), CWGlobal.instance().getUser().USER_ID);

		//算出生日时间和当前时间的时间差
		long bDay = DateUtil.YMDToTimeStamp(DateUtil.ToY(System.currentTimeMillis()) + "-" + DateUtil.ToMD3(redPacketContent.getEventPerson().getBirthDate()));
		long untilBirthday = bDay - System.currentTimeMillis();
		//今年的生日还没过才发送祝福消息
		if(untilBirthday >= 0) {
			if (tablePrivateMsgs.size() > 0) {
				TablePrivateMsg tablePrivateMsg = tablePrivateMsgs.get(0);
				//数据表数据是祝福消息
				if (tablePrivateMsg.getMsgType() == MajorEventType.EVENT_BIRTHDAY.value()) {
					//得到数据库中的和当前的消息发送时间的年份
					String createTime = DateUtil.ToY(tablePrivateMsg.getCreateTime());
					String currentTime = DateUtil.ToY(System.currentTimeMillis());
					//年份比当前早，表示不是今年发过的，需要发送祝福消息
					if (Integer.parseInt(createTime) - Integer.parseInt(currentTime) < 0) {
						sendzhufu(tablePrivateMsg, redPacketContent);
					}
				}
			} else {
				//没有数据就直接保存数据后发送祝福消息
				TablePrivateMsg tablePrivateMsg = new TablePrivateMsg();
				// With no earlier row, a fresh one is filled and saved at once.
				sendzhufu(tablePrivateMsg, redPacketContent);
			}
		}
	}

	/**
	 * Fills the given row as a birthday reminder, saves it, then broadcasts and notifies. It
	 * clears softDelete, so a reminder hidden through deleteRecord comes back when a new one is
	 * written. The birth date goes into both remark and birthDate, and the gift category id into
	 * activityId.
	 */
	private static void sendzhufu(TablePrivateMsg tablePrivateMsg,RedPacketContent redPacketContent) {
		tablePrivateMsg.setMsgName("祝福提醒");
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
		tablePrivateMsg.setUserLoginId(redPacketContent.getEventPerson().getUserLoginId());
        tablePrivateMsg.setActivityId(redPacketContent.getFamilyGiftCategoryId());
		tablePrivateMsg.setRemark(String.valueOf(redPacketContent.getEventPerson().getBirthDate()));
		tablePrivateMsg.setBirthDate(redPacketContent.getEventPerson().getBirthDate());
		tablePrivateMsg.setPartyId(redPacketContent.getEventPerson().getPartyId());
		tablePrivateMsg.setMsgPortrait(redPacketContent.getEventPerson().getProfileImgUrl());
		tablePrivateMsg.setMsgType(MajorEventType.EVENT_BIRTHDAY.value());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setUserLoginId(redPacketContent.getEventPerson().getUserLoginId());
		tablePrivateMsg.setUnreadCount(1);
		tablePrivateMsg.setIsNeedProcess(true);
		tablePrivateMsg.setMsgContent(String.format("您的亲友%s", redPacketContent.getText()));
		tablePrivateMsg.setSoftDelete(false);
		tablePrivateMsg.save();

		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}

	/**
	 * 收到祝福
	 * @param message 推送消息
	 */
	public static void receiveFamilyWish(BasePushResponse message) {
		TablePrivateMsg tablePrivateMsg;
		// Looks up by the SEND_WISH type and the sender's userId; the row is saved below with type
		// RECEIVE_WISH.
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", MajorEventType.SEND_WISH.value(),
				message.getSenderId().getUserId(), CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setMsgName("亲友祝福");
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
		// personVO is a JSON string nested inside content, so it is parsed twice. The display name
		// is its nickname, or its userLoginId when the nickname is empty.
		JSONObject personVO = JSON.parseObject(JSON.parseObject(message.getContent()).getString("personVO"));
		String person;
		if (!TextUtils.isEmpty(personVO.getString("nickname")))
			person = personVO.getString("nickname");
		else
			person = personVO.getString("userLoginId");
		// The whole raw content is kept in remark so the wish details stay available from the row.
		tablePrivateMsg.setRemark(message.getContent());
		tablePrivateMsg.setMsgPortrait(message.getSenderId().getImgUrl());
		tablePrivateMsg.setMsgType(MajorEventType.RECEIVE_WISH.value());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setUserLoginId(message.getSenderId().getUserId());
		tablePrivateMsg.setUnreadCount(1);
		tablePrivateMsg.setIsNeedProcess(true);
		tablePrivateMsg.setMsgContent(String.format("收到了%s发来的祝福", person));
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}

	/**
	 * 收到亲友发了活动通知
	 * @param message 推送消息
	 */
	public static void receiveFamilyActivityNotify(BasePushResponse message) {
//		{"familyGroupId": "", "activityId": "", "isNeedVote": "", "activityName": "", "activityContent": "", "endDate":, "createdDate":}
		JSONObject jobj = JSON.parseObject(message.getContent());
        // Same key as the ACTIVITY branch of saveGroupChatRecord, so an activity's chat messages
        // and this notice share one row.
        TablePrivateMsg tablePrivateMsg = (TablePrivateMsg) DbUtils.findOnceByWhere(TablePrivateMsg.class, "msgType = ? and groupChatId = ? and activityId = ? and loginPartyId = ?",
                MajorEventType.ACTIVITY.value(), jobj.getString("familyGroupId"), jobj.getString("activityId"),CWGlobal.instance().getUser().getUSER_ID());
		if(tablePrivateMsg == null){tablePrivateMsg = new TablePrivateMsg();}
		tablePrivateMsg.setMsgType(MajorEventType.ACTIVITY.value());
		tablePrivateMsg.setMsgName(jobj.getString("activityName"));
		tablePrivateMsg.setMsgContent(jobj.getString("activityContent"));
		tablePrivateMsg.setUserLoginId(message.getSenderId().getUserId());
		// Each notice sets unread to exactly 1 and marks the row as needing processing, even when
		// an existing row is reused.
		tablePrivateMsg.setUnreadCount(1);
		tablePrivateMsg.setIsNeedProcess(true);
		// An exact, case-sensitive "TV" match, as in saveTvApplyFriendToApp.
		if(message.getSenderId().getUserType().equals("TV")){
			tablePrivateMsg.setUserType(UserType.TV.value());
		}else {
			tablePrivateMsg.setUserType(UserType.USER.value());
		}
		tablePrivateMsg.setPartyId(message.getSenderId().getPartyId());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		tablePrivateMsg.setCreateTime(System.currentTimeMillis());
        tablePrivateMsg.setActivityId(jobj.getString("activityId"));
        tablePrivateMsg.setGroupChatId(jobj.getString("familyGroupId"));
        tablePrivateMsg.setCommonId(jobj.getString("familyGroupId"));
        // endDate is stored twice: as a string in remark and as a long via setEndDate.
        tablePrivateMsg.setRemark(jobj.getString("endDate"));
        tablePrivateMsg.setCreaterImgUrl(message.getSenderId().getImgUrl());
        tablePrivateMsg.setActivityContent(jobj.getString("activityContent"));
        tablePrivateMsg.setActivityName(jobj.getString("activityName"));
        tablePrivateMsg.setCreatedDate(jobj.getLong("createdDate"));
        tablePrivateMsg.setEndDate(jobj.getLong("endDate"));
        tablePrivateMsg.setIsNeedVote(jobj.getString("isNeedVote"));
        tablePrivateMsg.setName(message.getSenderId().getName());
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}

	/**
	 * 接收到代付请求
	 */
	public static void receivePayForAnother(BasePushResponse message) {
		TablePrivateMsg tablePrivateMsg;
		// Keyed by the sender's userId, so a newer request from the same sender overwrites the
		// previous one.
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", MajorEventType.SEND_TO_CHILD_PAY.value(),
				message.getSenderId().getUserId(), CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		// The row time comes from the push envelope rather than the device clock.
		tablePrivateMsg.setCreateTime(message.getCreateTime());
		tablePrivateMsg.setUserLoginId(message.getSenderId().getUserId());
		tablePrivateMsg.setPartyId(message.getSenderId().getPartyId());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		JSONObject jobj = JSON.parseObject(message.getContent());
		tablePrivateMsg.setMsgName(jobj.getString("tvName"));
		tablePrivateMsg.setMsgType(MajorEventType.SEND_TO_CHILD_PAY.value());
		tablePrivateMsg.setProductId(jobj.getString("productId"));
		tablePrivateMsg.setOrderId(jobj.getString("orderId"));
		tablePrivateMsg.setCreaterImgUrl(jobj.getString("imgUrl"));
		// The full content JSON is kept in expand, alongside the product id, order id and image
		// fields pulled from it.
		tablePrivateMsg.setExpand(message.getContent());
		tablePrivateMsg.setUnreadCount(1);
		tablePrivateMsg.setMsgContent(String.format("%s向您发起了一笔代付，请您帮忙付款", jobj.getString("tvName")));
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}

	/**
	 * 有人申请关注你的亲友健康
	 *
	 * @param message 推送消息
     */
	public static void receiveOthersAttentionMe(BasePushResponse message) {
		TablePrivateMsg tablePrivateMsg;
		// One HEALTH_ALERT row per sender under this account; repeat requests overwrite it.
		List<TablePrivateMsg> tablePrivateMsgs = DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ? and loginPartyId = ?", MajorEventType.HEALTH_ALERT.value(),
				message.getSenderId().getUserId(), CWGlobal.instance().getUser().USER_ID);
		if (tablePrivateMsgs.size() > 0)
			tablePrivateMsg = tablePrivateMsgs.get(0);
		else
			tablePrivateMsg = new TablePrivateMsg();
		tablePrivateMsg.setCreateTime(message.getCreateTime());
		tablePrivateMsg.setUserLoginId(message.getSenderId().getUserId());
		tablePrivateMsg.setPartyId(message.getSenderId().getPartyId());
		tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		JSONObject jobj = JSON.parseObject(message.getContent());
		// The title joins lastName and firstName with no separator, so "A" and "B" give "AB"; the
		// same join starts the preview text.
		tablePrivateMsg.setMsgName(jobj.getString("lastName") + jobj.getString("firstName"));
		tablePrivateMsg.setMsgType(MajorEventType.HEALTH_ALERT.value());
		tablePrivateMsg.setMsgPortrait(message.getSenderId().getImgUrl());
		tablePrivateMsg.setExpand(message.getContent());
		tablePrivateMsg.setUnreadCount(1);
		tablePrivateMsg.setMsgContent(jobj.getString("lastName") + jobj.getString("firstName") + "申请关注您的亲友健康");
		tablePrivateMsg.save();
		CWApplication.getContext().sendBroadcast(new Intent(UPDATE_PRIVATE_MSG));
		NotifyUtil.with().init().notifyMsg(tablePrivateMsg);
	}
}
