/*
 * Turns incoming push messages into stored chat rows for the logged-in user and tells the rest of
 * the app about them. Each public method handles one kind of push. One-to-one text, image and
 * voice go to TableSingleChat, and group text, image and voice go to TableGroupChat. Every method
 * fills the row from the push and its sender, stamps it with the current user's id and saves it.
 * It then sends a broadcast carrying the row under the extra "data" and hands the same row to
 * PrivateMsgProvider. One-to-one methods also rewrite the head image on earlier rows of the same
 * conversation, and voice methods also register an audio cache entry and start a download.
 */
package com.dalbemex.tyhealthapp.dataprovider;

import android.content.Intent;

import com.dalbemex.base.response.GroupImagePushResponse;
import com.dalbemex.base.response.GroupTextPushResponse;
import com.dalbemex.base.response.GroupVoicePushResponse;
import com.dalbemex.base.response.ImagePushResponse;
import com.dalbemex.base.response.TextPushResponse;
import com.dalbemex.base.response.VoicePushResponse;
import com.dalbemex.base.table.TableAudioCache;
import com.dalbemex.base.table.TableGroupChat;
import com.dalbemex.base.table.TableSingleChat;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MediaManager;

import java.util.List;

public class ChatRecordProvider {
	/**
	 * Intent actions for the broadcasts sent after a one-to-one or a group row is saved; in both
	 * cases the extra "data" holds the saved row.
	 */
	public static final String UPDATE_SINGLE_CHAT_RECORD = "UPDATE_SINGLE_CHAT_RECORD";
	public static final String UPDATE_GROUP_CHAT_RECORD = "UPDATE_GROUP_CHAT_RECORD";

	/**
	 * Stores a received one-to-one text message with contentType 1; toPartyId, toTel and the head
	 * image all come from the sender, so the conversation is keyed by the sender's party id.
	 */
	public static void saveTextRecord(TextPushResponse res) {
		TableSingleChat chat = new TableSingleChat();
		chat.setContentType(1);
		chat.setFromMe(1);
		chat.setToPartyId(res.getSenderId().getPartyId());
		chat.setTvRemarkName(res.getSenderId().getTvRemarkName());
		chat.setToTel(res.getSenderId().getUserId());
		chat.setText(res.getContent());
		chat.setHeadImg(res.getSenderId().getImgUrl());
		chat.setUserName(res.getSenderId().getName());
		chat.setCreateTime(res.getCreateTime());
		chat.setUserType(res.getSenderId().getUserType());
		chat.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
		DbUtils.save(chat);
		// Selects the current user's rows with this sender whose createTime is strictly below the
		// push's createTime; the row just saved carries that same createTime and so is left out,
		// as is any other row with an equal timestamp.
		List<TableSingleChat> olderChats = DbUtils
				.<TableSingleChat>findAllByWhere(TableSingleChat.class,
						"createTime < ? and loginPartyId = ? and toPartyId = ?",
						res.getCreateTime(),
						CWGlobal.instance().getUser().USER_ID, res
								.getSenderId().getPartyId());
		// A null or empty result skips the loop; otherwise each matched row is saved again with
		// the sender's current image URL, so older messages show the latest avatar.
		if (olderChats != null && olderChats.size() > 0) {
			for (int i = 0; i < olderChats.size(); i++) {
				TableSingleChat olderChat = olderChats.get(i);
				olderChat.setHeadImg(res.getSenderId().getImgUrl());
				olderChat.save();
			}
		}

		// The broadcast goes out only after DbUtils.save, so listeners get a row that has already
		// been written.
		Intent i = new Intent(UPDATE_SINGLE_CHAT_RECORD);
		i.putExtra("data", chat);
		CWApplication.getContext().sendBroadcast(i);
		PrivateMsgProvider.saveChatRecord(chat);

	}

	/**
	 * Stores a received group text message; sender details go into the msg* fields, group id, name
	 * and activity id come from the push, and unlike the one-to-one path no earlier rows are
	 * updated.
	 */
	public static void saveFgTextRecord(GroupTextPushResponse res) {
		TableGroupChat chat = new TableGroupChat();
		chat.setContentType(1);
		chat.setFromMe(1);
		chat.setText(res.getContent());
		chat.setCreateTime(res.getCreateTime());
		chat.setFamilyGroupId(res.getGroupId());
		chat.setFamilyGroupName(res.getGroupName());
		chat.setTvRemarkName(res.getSenderId().getTvRemarkName());
		chat.setFamilyActivityId(res.getProperties().getActivityId());
		chat.setMsgHeadImg(res.getSenderId().getImgUrl());
		chat.setMsgTel(res.getSenderId().getUserId());
		chat.setMsgPartyId(res.getSenderId().getPartyId());
		chat.setMsgUserName(res.getSenderId().getName());
		
		chat.setLoginPartyId(CWGlobal.instance().getUser()
				.getUSER_ID());
		DbUtils.save(chat);

		Intent i = new Intent(UPDATE_GROUP_CHAT_RECORD);
		i.putExtra("data", chat);
		CWApplication.getContext().sendBroadcast(i);

		// The flag passed on is true only when the push's group type equals "qunliao"; calling
		// equals on the literal also yields false when the type is null.
		boolean status = false;

		if ("qunliao".equals(res.getGroupType())) {
			status = true;
		}
		PrivateMsgProvider.saveGroupChatRecord(chat, status);

	}

	/**
	 * Same flow as saveTextRecord, but with contentType 2 and the pushed image file URL in place
	 * of text.
	 */
	public static void saveImageRecord(ImagePushResponse res) {
		TableSingleChat chat = new TableSingleChat();
		chat.setContentType(2);
		chat.setFromMe(1);
		chat.setToPartyId(res.getSenderId().getPartyId());
		chat.setToTel(res.getSenderId().getUserId());
		chat.setTvRemarkName(res.getSenderId().getTvRemarkName());
		chat.setImgUrl(res.getImagePush().getFileUrl());
		chat.setHeadImg(res.getSenderId().getImgUrl());
		chat.setUserName(res.getSenderId().getName());
		chat.setCreateTime(res.getCreateTime());
		chat.setUserType(res.getSenderId().getUserType());
		chat.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
		DbUtils.save(chat);

		List<TableSingleChat> olderChats = DbUtils
				.<TableSingleChat>findAllByWhere(TableSingleChat.class,
						"createTime < ? and loginPartyId = ? and toPartyId = ?",
						res.getCreateTime(),
						CWGlobal.instance().getUser().USER_ID, res
								.getSenderId().getPartyId());
		if (olderChats != null && olderChats.size() > 0) {
			for (int i = 0; i < olderChats.size(); i++) {
				TableSingleChat olderChat = olderChats.get(i);
				olderChat.setHeadImg(res.getSenderId().getImgUrl());
				olderChat.save();
			}
		}

		Intent i = new Intent(UPDATE_SINGLE_CHAT_RECORD);
		i.putExtra("data", chat);
		CWApplication.getContext().sendBroadcast(i);
		PrivateMsgProvider.saveChatRecord(chat);
	}

	/**
	 * Group counterpart of saveImageRecord, with contentType 2 and the pushed image URL.
	 */
	public static void saveFgImageRecord(GroupImagePushResponse res) {
		TableGroupChat chat = new TableGroupChat();
		chat.setContentType(2);
		chat.setFromMe(1);
		chat.setImgUrl(res.getImagePush().getFileUrl());
		chat.setCreateTime(res.getCreateTime());
		chat.setFamilyGroupId(res.getGroupId());
		chat.setFamilyGroupName(res.getGroupName());
		chat.setTvRemarkName(res.getSenderId().getTvRemarkName());
		chat.setFamilyActivityId(res.getProperties().getActivityId());
		chat.setMsgHeadImg(res.getSenderId().getImgUrl());
		chat.setMsgTel(res.getSenderId().getUserId());
		chat.setMsgPartyId(res.getSenderId().getPartyId());
		chat.setMsgUserName(res.getSenderId().getName());
		
		chat.setLoginPartyId(CWGlobal.instance().getUser()
				.getUSER_ID());
		DbUtils.save(chat);

		Intent i = new Intent(UPDATE_GROUP_CHAT_RECORD);
		i.putExtra("data", chat);
		CWApplication.getContext().sendBroadcast(i);

		// As in saveFgTextRecord, status is true only for group type "qunliao".
		boolean status = "qunliao".equals(res.getGroupType());

		PrivateMsgProvider.saveGroupChatRecord(chat, status);

	}

	/**
	 * Same flow as saveTextRecord, but with contentType 4, the audio URL and duration, and an
	 * audio cache entry plus download before the broadcast.
	 */
	public static void saveVoiceRecord(VoicePushResponse res) {
		TableSingleChat chat = new TableSingleChat();
		chat.setContentType(4);
		chat.setFromMe(1);
		chat.setToPartyId(res.getSenderId().getPartyId());
		chat.setToTel(res.getSenderId().getUserId());
		chat.setAudioUrl(res.getVoicePush().getFileUrl());
		chat.setUserName(res.getSenderId().getName());
		chat.setTvRemarkName(res.getSenderId().getTvRemarkName());
		chat.setDurationSeconds(res.getVoicePush().getDurationSeconds());
		chat.setHeadImg(res.getSenderId().getImgUrl());
		// Voice rows take createTime from the device clock at save time rather than from the push.
		chat.setCreateTime(System.currentTimeMillis());
		chat.setUserType(res.getSenderId().getUserType());
		chat.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
		DbUtils.save(chat);

		// The cutoff for the head-image update is the push's createTime, not the device time
		// stored on the row above.
		List<TableSingleChat> olderChats = DbUtils
				.<TableSingleChat>findAllByWhere(TableSingleChat.class,
						"createTime < ? and loginPartyId = ? and toPartyId = ?",
						res.getCreateTime(),
						CWGlobal.instance().getUser().USER_ID, res
								.getSenderId().getPartyId());
		if (olderChats != null && olderChats.size() > 0) {
			for (int i = 0; i < olderChats.size(); i++) {
				TableSingleChat olderChat = olderChats.get(i);
				olderChat.setHeadImg(res.getSenderId().getImgUrl());
				olderChat.save();
			}
		}
			//下载语音 放入缓存
    	 TableAudioCache audioCache = new TableAudioCache();
    	 // The cache entry is keyed by the same audio URL that is stored on the chat row, and it
    	 // is saved before MediaManager.downVoice receives it.
    	 audioCache.setAudioKey(chat.getAudioUrl());
    	 audioCache.save();

    	 MediaManager.downVoice(audioCache);

		Intent i = new Intent(UPDATE_SINGLE_CHAT_RECORD);
		i.putExtra("data", chat);
		CWApplication.getContext().sendBroadcast(i);
		PrivateMsgProvider.saveChatRecord(chat);

	}

	/**
	 * Group counterpart of saveVoiceRecord: createTime also comes from the device clock, and the
	 * same audio cache and download step runs before the broadcast.
	 */
	public static void saveFgVoiceRecord(GroupVoicePushResponse res) {
		TableGroupChat chat = new TableGroupChat();
		chat.setContentType(4);
		chat.setFromMe(1);
		chat.setAudioUrl(res.getVoicePush().getFileUrl());
		chat.setDurationSeconds(res.getVoicePush().getDurationSeconds());
		chat.setCreateTime(System.currentTimeMillis());
		chat.setFamilyGroupId(res.getGroupId());
		chat.setFamilyGroupName(res.getGroupName());
		chat.setTvRemarkName(res.getSenderId().getTvRemarkName());
		chat.setFamilyActivityId(res.getProperties().getActivityId());
		chat.setMsgHeadImg(res.getSenderId().getImgUrl());
		chat.setMsgTel(res.getSenderId().getUserId());
		chat.setMsgPartyId(res.getSenderId().getPartyId());
		chat.setMsgUserName(res.getSenderId().getName());
		chat.setLoginPartyId(CWGlobal.instance().getUser()
				.getUSER_ID());
		DbUtils.save(chat);

		//下载语音 放入缓存
		TableAudioCache audioCache = new TableAudioCache();
		audioCache.setAudioKey(chat.getAudioUrl());
		audioCache.save();

		MediaManager.downVoice(audioCache);

		Intent i = new Intent(UPDATE_GROUP_CHAT_RECORD);
		i.putExtra("data", chat);
		CWApplication.getContext().sendBroadcast(i);

		// As in saveFgTextRecord, status is true only for group type "qunliao".
		boolean status = "qunliao".equals(res.getGroupType());
		PrivateMsgProvider.saveGroupChatRecord(chat, status);

	}

}
