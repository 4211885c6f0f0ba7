/*
 * Numbers 29 kinds of message, from CHAT at 1 to DISCUSSION_GROUP_NORMAL at 29, and converts in
 * both directions. value() returns the stored int, while the static valueOf(int) maps a number
 * back through a switch that needs a case for every constant.
 */
package com.dalbemex.base.enumeration;

public enum MajorEventType {
	
	/**
	 *   聊天    信息
	 */
	CHAT(1),
	
	/**
	 *    活动    信息
	 */
	ACTIVITY(2),
	
	/**
	 *   健康提醒    信息
	 */
	HEALTH_ALERT(3),
	
	/**
	 *   应用    信息
	 */
	APPLY(4),
	
	/**
	 *    事件    信息
	 */
	EVENT_BIRTHDAY(5),
	
	/**
	 *    事件    信息
	 */
	EVENT_WEDDING_BLESSING(6),
	
	/**
	 *    事件    信息
	 */
	EVENT_DEATHDAY(7),
	
	/**
	 *    事件    信息
	 */
	EVENT_BIG_EVENT(8),

	/**
	 *    事件    信息
	 */
	EVENT_OTHER(9),
	
	/**
	 *    分享    信息
	 */
	EVENT_SHARE(10),

	/**
	 *    帮助    信息
	 */
	EVENT_HELP(11),
	
	/**
	 *    家庭添加  邀请   加入    信息
	 */
	FAMILY_APPLY(12),
	
	/**
	 *   族根 添加 邀请   加入    信息
	 */
	GREA_APPLY(13),

	/**
	 *   用于发送给儿童的 支付信息
	 */
	SEND_TO_CHILD_PAY(14),

	/**
	 *   组群管理 通知
	 */
	DISCUSSION_GROUP(15),
	/**家族树合并**/
	FAMILY_TREE_MERGE(16),
	/**
	 * 公共活动通知
	 */
	COMMUNITY_ACTIVITY(17),
	/**
	 * 家族秀
	 */
	FAMILY_SHOW(18),
	/**
	 * 家族相册
	 */
	FAMILY_ALBUM(19),
	/**
	 * 家族相册评论
	 */
	EVENT_LIKE_COMMENT(20),
	/**
	 * 活动投票
	 */
	ACTIVITY_VOTE(21),
	FAMILY_INVITE_REGISTED(22),
	FAMILY_INVITE_REGISTED_CHANGE_GENDER(23),
	TV_APPLY_FRIEND_TO_APP(24),
	TV_ADD_ADMIN(25),
	MANUAL_MEMBER(26),
	/**
	 * 祝福的 类型
	 */
	SEND_WISH(27),
	RECEIVE_WISH(28),
	DISCUSSION_GROUP_NORMAL(29),
	/**
	 * The lone semicolon ends the constant list so fields and methods can follow. A new constant
	 * goes before it, together with a matching case in valueOf.
	 */
	;

	
	
	
	/**
	 * Set once by the constructor. Because the numbers follow declaration order, value() equals
	 * ordinal() plus one for every constant now listed.
	 */
	private int _value;
	
	private MajorEventType(int value) {
		this._value = value;
	}

	public int value() {
		return _value;
	}
	

	/**
	 * Overloads the compiler-generated valueOf(String), so a String argument still resolves by
	 * constant name. Any number outside 1 to 29, such as 0 or 30, yields CHAT, which makes an
	 * unknown number look the same as a real code 1.
	 */
	public static MajorEventType valueOf(int value) {
		switch (value) {
			
			case 1:
				return CHAT;
			case 2:
				return ACTIVITY;
			case 3:
				return HEALTH_ALERT;
			case 4:
				return APPLY;
				
			case 5:
				return EVENT_BIRTHDAY;
			case 6:
				return EVENT_WEDDING_BLESSING;
			case 7:
				return EVENT_DEATHDAY;
			case 8:
				return EVENT_BIG_EVENT;
			case 9:
				return EVENT_OTHER;
			case 10:
				return EVENT_SHARE;
			case 11:
				return EVENT_HELP;
				
			case 12:
				return FAMILY_APPLY;
			case 13:
				return GREA_APPLY;
			case 14:
				return SEND_TO_CHILD_PAY;
			case 15:
				return DISCUSSION_GROUP;
			case 16:
				return FAMILY_TREE_MERGE;
			case 17:
				return COMMUNITY_ACTIVITY;
			case 18:
				return FAMILY_SHOW;
			case 19:
				return FAMILY_ALBUM;
			case 20:
				return EVENT_LIKE_COMMENT;
			case 21:
				return ACTIVITY_VOTE;
			case 22:
				return FAMILY_INVITE_REGISTED;
			case 23:
				return FAMILY_INVITE_REGISTED_CHANGE_GENDER;
			case 24:
				return TV_APPLY_FRIEND_TO_APP;
			case 25:
				return TV_ADD_ADMIN;
			case 26:
				return MANUAL_MEMBER;
			case 27:
				return SEND_WISH;
			case 28:
				return RECEIVE_WISH;
			case 29:
				return DISCUSSION_GROUP_NORMAL;
			default:
				return CHAT;
		}
	}	
	
}
