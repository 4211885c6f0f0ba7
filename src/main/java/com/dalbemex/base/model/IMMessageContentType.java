package com.dalbemex.base.model;

/**
 * 聊天消息内容的类型
 */

public interface IMMessageContentType {
    //文本
    byte TEXT = 1;
    //图片
    byte IMAGE = 2;
    //视频
    byte VIDEO = 3;
    //语音
    byte VOICE = 4;
    //文件
    byte FILE = 5;
    //视频聊天请求
    byte VIDEO_CHAT_REQ = 6;
    //语音聊天请求
    byte VOICE_CHAT_REQ = 7;
    //视频聊天响应
    byte VIDEO_CHAT_RESP = 8;

    //语音聊天响应
    byte VOICE_CHAT_RESP = 9;

    //发送好友申请
    byte FRIEND_APPLY = 10;

    //同意添加好友
    byte FRIEND_CONFIRM = 11;
    //拒绝添加好友
    byte FRIEND_REFUSE = 12;
    //删除好友
    byte FRIEND_DELETE = 13;

    //对方收到好友申请
    byte FRIEND_APPLY_NOTIFY = 14;
    //自己收到对方通过了我的申请
    byte FRIEND_CONFIRM_NOTIFY = 15;
    //自己收到对方拒绝了我的申请
    byte FRIEND_REFUSE_NOTIFY = 16;
    //对方删除好友
    byte FRIEND_DELETE_NOTIFY = 17;

    /*---------------------           上门服务                                    -------------------------*/
    // 上门服务开始
    byte HOME_SERVICE_START_NOTIFY = 18;
    // 上门服务结束
    byte HOME_SERVICE_END_NOTIFY = 19;
    //上门服务扫码完成
    byte HOME_SERVICE_QRCODE_SCAN_FINISH_NOTIFY = 20;

    //门店添加成员请求
    byte GERA_STORE_ADD_MEMBER_REQ = 21;

    /*----------------------------------群组 begin ---------------------------*/
    //申请加入group的通知
    byte FG_APPLY_NOTIFY = 22;
    //通过了xxx的加入申请
    byte FG_CONFIRM_NOTIFY = 23;
    //拒绝了xxx的加入申请
    byte FG_REFUSE_NOTIFY = 24;
    //解散group
    byte FG_DISMISS = 25;
    //你被移除了group
    byte FG_REMOVE_ME = 26;
    //xxx被移除了
    byte FG_REMOVE_ONE = 27;
    //加入了新的群组
    byte FG_JOIN_ONE = 28;
    //群主变更为我
    byte FG_OWNER_CHANGE_TO_ME = 29;
    /**
     * 设备激活成功
     */
    byte DEV_ACTIVE_COMPLETE = 30;
    /**
     * 群组信息（名称、头像等）变更
     */
    byte FG_PROFILE_CHANGE = 31;
    /*----------------------------------群组 end ---------------------------*/

    /*---------------------           视频通话-手机-TV                                    -------------------------*/
    //视频通话取消
    byte VIDEO_CHAT_CANCEL = 32;

    /*---------------------           健康                                    -------------------------*/
    //创建提醒
    byte REMIND_CREATE = 33;
    //删除提醒
    byte REMIND_DELETE = 34;


    /*---------------------           社区健康                                    -------------------------*/
    //扫码
    byte COMMUNITY_QRCODE_SCAN = 35;
    //测量结束
    byte COMMUNITY_MEASURE_END = 36;
    //二维码失效
    byte COMMUNITY_QRCODE_TIMEOUT = 37;

    /*------------------------- 家庭树 -----------------------------*/
    //创建家庭活动
    byte FAMILY_ACTIVITY_CREATE = 38;
    //创建家庭成员事件
    byte FAMILY_MEMBER_EVENT_CREATE = 39;
    //家庭树邀请消息
    byte FAMILY_TREE_ACTIVE_INVITE = 40;
    //家庭树邀请被同意
    byte FAMILY_TREE_ACTIVE_INVITE_AGREE = 41;
    //家庭树邀请被拒绝
    byte FAMILY_TREE_ACTIVE_INVITE_REJECT = 42;
    //家庭活动被删除
    byte FAMILY_ACTIVITY_DELETE = 43;
    //家庭活动被修改
    byte FAMILY_ACTIVITY_UPDATE = 44;
    //家庭成员事件被删除
    byte FAMILY_MEMBER_EVENT_DELETE = 45;
    //产品分享到APP
    byte PRODUCT_SHARE_TO_APP = 46;
    //门店添加成员后通知老人
    byte GERA_STORE_ADD_MEMBER_NOTIFY_TO_OLDMEN = 47;

    /*------------------------- TV付款与付款告知 -----------------------------*/
    //TV发送给子女代付
    byte PAYMENT_TV_SEND_TO_CHILDREN_PAY = 48;

    /*------------------------- 家庭树合并 -----------------------------*/
    //合并家庭树请求
    byte FAMILY_TREE_MERGE_INVITE = 49;

    /* -------------------活动创建----------------*/
    byte COMMUNITY_ACTIVITY_CREATE = 50;

    /* -------------------支付状态变更 ---------------*/
    byte PAYMENT_STATUS_CHANGE = 51;

    /*--------------Chunyu-------------*/
    //Chunyu 爱心值 通知
    byte LOVE_CASH_CHARGE_NOTIFY = 52;
    //Chunyu 医生回复通知
    byte CHUNYU_DOCTOR_REPLY = 53;
    //Chunyu close通知
    byte CHUNYU_PROBLEM_CLOSE = 54;

    //家庭成员更新事件
    byte FAMILY_EVENT_DYNAMICS_NOTIFY = 55;

    //活动更新
    byte FAMILY_ACTIVITY_DYNAMICS_NOTIFY = 56;

    //家庭秀更新
    byte FAMILY_SHOW_DYNAMICS_NOTIFY = 57;

    //相片更新
    byte FAMILY_IMAGE_DYNAMICS_NOTIFY = 58;

    /*----------------------------------- TV ------------------------*/
    // TV 邀请注册
    byte FAMILY_INVITE_REGISTED = 59;
    // TV 邀请注册性别变更通知
    byte FAMILY_INVITE_REGISTED_CHANGE_GENDER = 60;
    // TV 向APP申请好友
    byte TV_APPLY_FRIEND_TO_APP = 61;
    // TV 发起成为管理员
    byte TV_ADD_ADMIN = 62;
    // TV 手机确认
    byte TV_ADD_TV_CONFIRM = 63;
    // TV 确认结果
    byte TV_ADD_TV_CONFIRM_RESULT = 64;
    // 创建家庭相册
    byte FAMILY_ALBUM_CREATE = 65;
    // 手动添加
    byte MANUAL_MEMBER = 66;

    // 群组信息消息
    byte GROUP_INFO_MSG = 72;

    /*----------------------------------- TV福星 ------------------------*/
    //发送福星
    byte SEND_FAMILY_WISH = 71;
    //接收福星
    byte RECEIVE_FAMILY_WISH = 70;

}
