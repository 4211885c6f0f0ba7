package com.dalbemex.base.model;

/**
 * 聊天消息类型
 */

public interface IMMessageSendType {
    // 点对点消息
    byte SNS_P2P = 1;
    // 群消息
    byte SNS_GROUP = 2;
    // 系统通知（群）
    byte SYSTEM_GROUP_NOTIFY = 3;
    // 系统广播
    byte SYSTEM_ALL_NOTIFY = 4;
    // 系统通知（单聊）
    byte SYSTEM_P2P_NOTIFY = 5;
    // 家庭活动消息
    byte SNS_FAMILY_ACTIVITY = 6;

}
