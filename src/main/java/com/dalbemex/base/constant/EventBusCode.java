/*
 * Collects the int codes for the event kinds named here, one String key, and a separate set of
 * TYPE_ numbers from 1 to 7. Every field is a public static final compile-time constant, so Java
 * copies its value into each class that reads it, and a changed value takes effect there only
 * after that class is recompiled. The event codes use every value from 8 to 56 and from 63 to 139,
 * leaving 57 to 62 free. Declaration order does not follow the numbers, so check the whole file
 * before picking a new value.
 */
package com.dalbemex.base.constant;

/**
 * Every member is static, so callers read the codes through the class name, and no instance is
 * needed to reach them.
 */
public class EventBusCode {



    /**
     * Declared first but numbered 93, which places it between updateWaitForShipment at 92 and
     * updateHealthMainDatas at 94 further down.
     */
    public static final int updateOrderList = 93;//更新订单列表

    public static final int updateAddFriendList = 69;// 更新好友列表

    /**
     * Codes 68 to 139 are declared from here on, while 63 to 67 sit near the end of the file.
     */
    public static final int updateVaccineStatus = 68;   //更新疫苗状况

    public static final int changeBaby = 70;   //切换宝宝

    public static final int updateCollectFood = 71 ;//更新单条食物列表

    public static final int updateRandomCookBookShow = 72 ; ///更新 随机菜谱的收藏状态

    public static final int updateFamilyDetailMembers = 73 ; ///更新 家庭组详情 刷新 父母 数据

    public static final int updateFamilyList = 74 ; ///更新 家庭组列表 刷新 父母 数据

    public static final int updateOldMember = 75 ;

    public static final int updateAdministor = 76 ;

    public static final int closeAddFriends = 77 ;

    public static final int gotoPrivatePage = 78 ;

    public static final int closeRegistPage = 79 ;

    public static final int closeLoginPage = 80 ;

    public static final int updateAttentionFriends = 81 ;

    public static final int updateAttentionFamily = 82 ;

    public static final int updateRecentMeasure = 83 ; ///更新最近一次测量时间

    public static final int updateFamilyHealthDatas = 84 ;

    public static final int gotoFamilyCircle = 85 ;

    public static final int playNextSong = 86 ;

    public static final int updateShopList = 87 ;

    /**
     * The run from 68 continues unbroken, with UpdatePosition taking 89 right after this 88.
     */
    public static final int updateShopCarNumber = 88 ;

    // 位置改变
    public static final int UpdatePosition = 89;

    /**
     * Holds 90. The two order lists below take 91 and 92, and updateOrderList, declared at the
     * top, takes 93.
     */
    public static final int updateOrderDetail = 90;
    ///待付款 列表
    public static final int updateWaitForPay = 91;
    ///待发货 列表
    public static final int updateWaitForShipment = 92;

    public static final int updateHealthMainDatas = 94;
    ///已绑 设备列表
    public static final int updateHealthDeviceBoundLists = 95;

    public static final int updateaipayMainmoney = 96;

    public static final int updatePAY_type = 97;
    ///顶部title 刷新
    public static final int updatetitle = 98;
    ///返回箭头 刷新可点击
    public static final int updateinmageback = 99;

    public static final int resert_weixin = 100;

    public static final int resert_zhifubao = 101;

    ///更新私密聊天群 列表
    public static final int updatePrivateList = 102;

    ///更新音乐收藏列表
    public static final int updateMusicFavList = 103;
    ///MainActivity index
    public static final int updateMainActivity_index = 104;
    ///音乐更新 及时 播放状态
    public static final int updateMusicPlayback = 104;
    ///更新 主页关注/ 分享 键 index
    public static final int updateCareFamilyActivity_index = 105;

    ///更新 localbook keys
    public static final int updateBooksKeys = 106;
    ///hintBooksSuggest
    public static final int hintBooksSuggest = 107;

    public static final int exitLogin = 108;

    public static final int addFriend = 109;
    ///更新 动态列表
    public static final int addFamilydynamics= 110;
    //更新 我的关注
    public static final int updateMyAttentionList= 111;
    ///更新 谁关注我的
    public static final int updateWhoAttentionMyList=112;
    ///健康管理页 蓝牙服务 更新ui
    public static final int updateBluetoothService=113;
    ///healthTmpData
    public static final int healthTmpData=114;
    ///updatePleaseRigster
    public static final int updatePleaseRigster=115;
    ///updateHealthAttention
    public static final int updateHealthAttention=116;

    public static final int updatereq_code_deleteHealthDeviceBind=117;
    ///updateAddGroupChatMembers
    public static final int updateAddGroupChatMembers=118;
    ///city down
    public static final int Updatacitydown=119;
    ///city up
    public static final int Updatacityup=120;
    ///city moren
    public static final int Updatacitymoren=121;
    ///地址更新
    public static final int Updatalocation=122;
    ///设备服务状态更新
    public static final int UpdataServicestatus=123;
    ///gps
    public static final int Updatagpsloction=124;
    ///gps text
    public static final int UpdatagpsloctionTEXT=125;
    ///gps text
    public static final int UpdatagpsloctionTEXTno=126;
    ///选择的设备消息
    public static final int Updatagmyshebei=127;
    ///设备发出的消息推送
    public static final int UpdataDeviceRemind=128;
    ///栅栏信息
    public static final int aiqianguaFences=129;
    ///监听更新
    public static final int UpdataListening=130;
    ///进出栅栏状况
    public static final int UpdataPhoneInbound=131;
    ///位置轨迹
    public static final int getAiqianguaTrailListByDate=132;
    ///定位仪电话卡更新
    public static final int UpdataPositionerSimPhone=133;
    ///我的服务订单列表
    public static final int UpdataMyServiceOrderList=134;
    ///更新我的订单详情
    public static final int UpdataMyServiceOrderDetails=135;
    ///服务人员查看及预约页群推送
    public static final int UpdateServiceOrderPushMsgUi=136;
    ///院规信息
    public static final int Updateyigong=137;
    ///电子病历信息
    public static final int UpdateEMR=138;
    /**
     * 139 is the highest event code in the file, so a code appended here would take 140 unless one
     * of the free values 57 to 62 is chosen.
     */
    public static final int getListByLocation=139;






    //进入聊天界面终止发送
    public static final int ServiceFTurnCode = 8;

    //退出聊天界面重开发送
    public static final int ServiceFEndCode = 9;

    //长连接是否正常
    public static final int CheckSocketConenct = 10;

    /**
     * 11 sits between CheckSocketConenct at 10 and UpdateUserInfo at 12, and the lower run begins
     * with ServiceFTurnCode at 8.
     */
    public static final int ServiceFReplace = 11;

    //通知群组群成员更新人数
    public static final int UpdateUserInfo = 12;

    //通知好友列表更新
    public static final int UpdateFriendList = 13;

    //通知服务人员Service列表
    public static final int UpdateServiceList = 14;

    //更新 健康信息
    public static final int UpdateHealthRecord = 15 ;

    public static final int UpdateServiceList1 = 16 ;

    //成员列表
    public static final int UpdateMemberList = 17 ;

    //显示家族树菜单
    public static final int ShowFamilyTree = 18 ;

    public static final int HaveRelative = 19 ;


    //更新 健康档案列表
    public static final int UpdateRecordList = 20 ;

    //更新 家族树
    public static final int UpdateFamilyTree = 21 ;

    //更新 祖籍 签名
    public static final int UpdateSignInfo = 22 ;
    //更新 祖籍列表
    public static final int UpdateGreaInfo = 23 ;
    //清空购物车列表
    public static final int UpdateShopCart = 24 ;

    //更新 家庭名字
    public static final int UpdateFamilyName = 25 ;

    //更新 "无用数据" 列表
    public static final int UpdateNoData = 26 ;

    //显示 登录框
    public static final int LoginStatusChange = 27 ;
    //选中搜索条件
    public static final int FilterSearch = 28;

    //更新 祖籍
    public static final int UpdateFamilyGroup = 29 ;

    public static final int UpdateLikes = 30 ;

    public static final int UpdateComments = 31 ;

    //更新 ZugenChoseMan
    public static final int SwitchSelectMan = 32 ;

    //增加一条健康病历
    public static final int AddDiagnosisRecord = 33 ;

    //删除一个家族组
    public static final int DelFamilyGroup = 34 ;

    //监听写爱心点击
    public static final int NewsLike = 35 ;

    //监听头讯 爱心点击
    public static final int HeadNewsLike = 36 ;

    //新讯息
    public static final int HaveNewMsg = 37 ;
    public static final int qwertty = 38 ;

    //关闭聊天界面
    public static final int CloseChatActivity = 39 ;

    //关闭等待套餐
    public static final int CloseChatWait = 40 ;

    //显示等待套餐
    public static final int ShowChatWait = 41 ;

    //隐藏人脸
    public static final int HideFace = 42 ;

    //显示聊天界面
    public static final int ShowChatActivity = 43 ;

    //隐藏聊天界面
    public static final int HideChatActivity = 44 ;

    //忙碌挂断语音电话
    public static final int VideoCallBusy = 45 ;

    /**
     * VideoCallAnswer at 46 and VideoCallCancel at 47 follow VideoCallBusy at 45, giving three
     * adjacent codes.
     */
    public static final int VideoCallAnswer = 46 ;

    public static final int VideoCallCancel = 47 ;



    //体温测量完成，得到温度值
    public static final int MeasureFinish = 48 ;

    //体温测量超时
    public static final int MeasureTimeout = 49 ;

    //关闭请求APP使用权提示框
    public static final int CancelPermissionDialog = 50 ;

    //请求APP使用权弹窗
    public static final int SettingsPermissionDialog = 51 ;

    //退出应用程序
    public static final int Finish = 52 ;

    /**
     * Holds 53. The lower run ends at 56 with MusicPlayUpdate, after which 57 to 62 are
     * unassigned.
     */
    public static final int UpdateAlbum = 53 ;

    //删除 一张家庭相片
    public static final int DeleteFamilyPicture = 54 ;
    //手动录入成员
    public static final int ManualAddFamilyMember = 55 ;
    //音乐播放更新
    public static final int MusicPlayUpdate = 56 ;

    //关闭 DialogAddFriendsNotify
    public static final int CloseAddFriendNotify = 65;

    //更新 remindList
    public static final int UpdateRemindList = 66 ;

    //更新 familyInfo
    public static final int UpdateFamilyInfo = 63 ;

    /**
     * 64 completes the values 63 to 66, which are declared out of order as 65, 66, 63 and 64.
     */
    public static final int CommentFamilyPicture = 64 ;

    /**
     * 67 takes the value just below updateVaccineStatus at 68, joining this block to the upper
     * run.
     */
    public static final int SOCKET_CONNECT = 67 ;



    /**
     * This is the only String member, and its text is the same as its constant name.
     */
    public static final String updatamodle = "updatamodle";



    /**
     * The TYPE_ values 1 to 7 form their own set, and they sit below 8, the lowest event code, so
     * the two sets share no value.
     */
    public static final int TYPE_GROUP_NAME  = 1 ;///分享聊天资料群组名称

    public static final int TYPE_USER_REMARK = 2;///分享聊天资料用户备注

    public static final int TYPE_APPOINTMENT = 3;///预约服务

    public static final int TYPE_SHOPMALL    = 4;///分享商城商品

    public static final int TYPE_RECOMMEND   = 5;///推荐好友

    public static final int TYPE_SHARE       = 6;///跳转 webView

    /**
     * 7 is the last TYPE_ value, and the next one, 8, is already taken by ServiceFTurnCode.
     */
    public static final int TYPE_NICK_NAME  = 7 ;///昵称
}
