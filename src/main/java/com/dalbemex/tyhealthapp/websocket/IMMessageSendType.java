/*
 * Byte codes 1 to 6, with no gaps, naming how an instant message is routed: community peer or
 * group, system group, broadcast or peer notices, family-circle private.
 */
package com.dalbemex.tyhealthapp.websocket;

public interface IMMessageSendType {


    public static final byte SNS_P2P = 1;   //微社区点对点发送
    public static final byte SNS_GROUP = 2; //微社区群组发送
    public static final byte SYSTEM_GROUP_NOTIFY = 3; //系统下群组通知
    public static final byte SYSTEM_ALL_NOTIFY = 4; //系统下所有应用通知
    public static final byte SYSTEM_P2P_NOTIFY = 5; //系统下点对点通知

    public static final byte SNS_FAMILY_ACTIVITY = 6; //家庭圈子登陆人私有
}
