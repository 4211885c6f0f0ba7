/*
 * Declares the byte codes that tag the content of an instant message: chat media, call requests
 * and responses, friend and family-group events, reminders, community, family-tree and TV notices,
 * and health-follow alerts. The constants sit on an interface, so they need no instance and can
 * serve as case labels in a switch on a received byte. Values are not in declaration order and
 * leave gaps, but every value here is distinct, so a received code maps to at most one name and a
 * new constant must not reuse one.
 */
package com.dalbemex.tyhealthapp.websocket;

public interface IMMessageContentType {
    public static final byte TEXT = 1;      //文字类型
    public static final byte IMAGE = 2;     //图片类型
    public static final byte VIDEO = 3; //视频类型
    public static final byte VOICE = 4; //语音类型
    public static final byte FILE = 5;  //文件类型
    public static final byte VIDEO_CHAT_REQ = 6;    //视频聊天请求
    public static final byte VOICE_CHAT_REQ = 7;    //语音聊天请求
    public static final byte VIDEO_CHAT_RESP = 8;   //视频聊天响应
    public static final byte VOICE_CHAT_RESP = 9;   //语音聊天响应
    public static final byte FRIEND_APPLY = 10; //好友申请
    public static final byte FRIEND_CONFIRM = 11;   //好友确认
    public static final byte FRIEND_REFUSE = 12;    //好友拒绝
    public static final byte FRIEND_DELETE = 13;    //删除好友
    public static final byte FRIEND_APPLY_NOTIFY = 14;  //好友申请通知
    public static final byte FRIEND_CONFIRM_NOTIFY = 15;    //好友确认通知
    public static final byte FRIEND_REFUSE_NOTIFY = 16; //好友拒绝通知
    public static final byte FRIEND_DELETE_NOTIFY = 17; //删除好友通知
    public static final byte HOME_SERVICE_START_NOTIFY = 18;    //居家服务开始通知
    public static final byte HOME_SERVICE_END_NOTIFY = 19;  //居家服务结束通知
    public static final byte HOME_SERVICE_QRCODE_SCAN_FINISH_NOTIFY = 20;   //居家服务二维码扫描结束通知
    public static final byte GERA_STORE_ADD_MEMBER_REQ = 21;    //好友添加群成员请求
    public static final byte FG_APPLY_NOTIFY = 22;  //家庭群申请通知
    public static final byte FG_CONFIRM_NOTIFY = 23;    //家庭群确定通知
    public static final byte FG_REFUSE_NOTIFY = 24; //家庭群拒绝通知
    public static final byte FG_DISMISS = 25;   //家庭群解散
    public static final byte FG_REMOVE_ME = 26; //把我移除出家庭群
    public static final byte FG_REMOVE_ONE = 27;    //把某人移除出家庭群
    public static final byte FG_JOIN_ONE = 28; //某成员加入群家庭
    public static final byte FG_OWNER_CHANGE_TO_ME = 29;    //群主转让给我
    public static final byte DEV_ACTIVE_COMPLETE = 30;  //其他设备主动激活完成
    public static final byte FG_PROFILE_CHANGE = 31;    //家庭群资料改变
    public static final byte VIDEO_CHAT_CANCEL = 32;    //取消视频聊天请求

    /**
     * REMIND_MESSAGE is listed between 32 and 33 but has the value 69, so pick a new code by
     * checking values, not by where a line sits.
     */
    public static final byte REMIND_MESSAGE = 69;   //提醒
    public static final byte REMIND_CREATE = 33;
    public static final byte REMIND_DELETE = 34;
    //社区端
    public static final byte COMMUNITY_QRCODE_SCAN = 35;
    public static final byte COMMUNITY_MEASURE_END = 36;
    public static final byte COMMUNITY_QRCODE_TIMEOUT = 37;
    //社区端 end

    //家庭树
    public static final byte FAMILY_ACTIVITY_CREATE = 38;
    public static final byte FAMILY_ACTIVITY_DELETE = 43;
    public static final byte FAMILY_ACTIVITY_UPDATE = 44;
    public static final byte FAMILY_MEMBER_EVENT_CREATE = 39;
    public static final byte FAMILY_MEMBER_EVENT_DELETE = 45;
    //邀请成员并激活
    public static final byte FAMILY_TREE_ACTIVE_INVITE = 40;
    //同意接受激活邀请
    public static final byte FAMILY_TREE_ACTIVE_INVITE_AGREE = 41;
    //拒绝接受激活邀请
    public static final byte FAMILY_TREE_ACTIVE_INVITE_REJECT = 42;
    //排行榜分享料理
    public static final byte PRODUCT_SHARE_TO_APP = 46;

    /**
     * Value 48 is declared after 46 and before 49, while 47 appears further down, so the codes 46
     * to 49 are spread over separate groups.
     */
    public static final byte PAYMENT_TV_SEND_TO_CHILDREN_PAY = 48;
    //家庭树
    public static final byte FAMILY_TREE_MERGE_INVITE   = 49;
    // 邀请换房通知长辈
    public static final byte GERA_STORE_ADD_MEMBER_NOTIFY_TO_OLDMEN = 47;
    //家庭圈子
    public static final byte FAMILY_EVENT_DYNAMICS_NOTIFY   = 55;
    public static final byte FAMILY_ACTIVITY_DYNAMICS_NOTIFY= 56;
    public static final byte FAMILY_SHOW_DYNAMICS_NOTIFY    = 57;
    public static final byte FAMILY_IMAGE_DYNAMICS_NOTIFY   = 58;


    // 家庭圈子邀请注册
    public static final byte FAMILY_INVITE_REGISTED                = 59;
    public static final byte FAMILY_INVITE_REGISTED_CHANGE_GENDER  = 60;
    // TV亲友申请
    public static final byte TV_APPLY_FRIEND_TO_APP     = 61;
    // TV管理员申请
    public static final byte TV_ADD_ADMIN               = 62;
    // TV统一电话确认
    public static final byte TV_ADD_TV_CONFIRM          = 63;
    // TV统一电话结果
    public static final byte TV_ADD_TV_CONFIRM_RESULT   = 64;
    // 家庭圈子创建相册
    public static final byte FAMILY_ALBUM_CREATE        = 65;
    // 家庭圈子手动
    public static final byte MANUAL_MEMBER              = 66;
    // TV 添加家庭馈赠 语音
    public static final byte RECEIVE_FAMILY_WISH        = 70;
    // 手机Or iPad 收到回复家庭馈赠
    public static final byte SEND_FAMILY_WISH           = 71;

    /**
     * This is the largest code here; a byte constant holds at most 127, so a code above that would
     * need an explicit cast and would arrive as a negative number.
     */
    public static final byte ORDER_MSG_TYPE = 100;
    /**
     * 表示打开App请求允许积分发送提醒
     */
    public static final byte INTEGRAL_NOTICE = 73;

    public static final byte ROOM_JOIN_STATUS = 78;
    /**
     * 提醒别人打赏
     */
    public static final byte PLEASE_AWARD_RED_PACKAGE = 74;

    /**
     * The hex literals in this group equal 82, 83 and 84 in decimal, continuing above 78 and 74;
     * no constant here has the value 85.
     */
    public static final byte WHO_ATTENTION_MYHEALTH = 0x52; //关注了我的健康

    public static final byte OTHERS_ATTENTION_RESULT = 0x53;//他人关注了我的健康报告结果

    public static final byte HEALTHY_ATTENTION_NEW_MSG = 0x54;//关注了我的健康最新消息

    /**
     * 0x56 is 86 in decimal.
     */
    public static final byte LOCATOR_DEVICE_LISTNEING = 0x56;
}
