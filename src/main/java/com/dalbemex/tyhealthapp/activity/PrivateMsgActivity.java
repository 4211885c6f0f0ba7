/*
 * Lists the signed-in user's private messages from the local TablePrivateMsg table and turns a tap
 * on each message type into a screen or an action. onRefresh reloads the list. It is called from
 * underCreate, from an UPDATE_PRIVATE_MSG broadcast and from the EventBus login-status event,
 * which may first insert a help message. Friend and manual-member requests are answered through a
 * FriendAcceptDialog and an HTTP reply, and the swipe menu deletes records. The more popup either
 * opens add-friend or sends a family tree query whose result, code 3, reaches onSuccess.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.FamilyGiftVO;
import com.dalbemex.base.model.New.PersonVO;
import com.dalbemex.base.model.family.FamilyTreeResponse;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.PopuwindowAdapter;
import com.dalbemex.tyhealthapp.adapter.PrivateMsgAdp;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.dataprovider.FriendNotifyManager;
import com.dalbemex.tyhealthapp.dataprovider.PrivateMsgProvider;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.FriendAcceptDialog;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenu;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuCreator;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuItem;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as three listeners itself: pull events from the refresh layout, clicks on the back and more
 * icons, and HTTP results for requests that pass the activity as their listener.
 */
public class PrivateMsgActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener, View.OnClickListener, ResponseListener {

    PullToRefreshLayout refresh_view;
    SwipeMenuListView listView;
    NoDataView noDataView;
    /**
     * Holds the list returned by the adapter's last refresh, so a position from an item click
     * indexes the same rows the adapter shows. Only onRefresh assigns it, so it is null until the
     * first reload.
     */
    private List<TablePrivateMsg> records;
    /**
     * Created in setListener and attached to the swipe list there, before any onRefresh can hand
     * it records.
     */
    private PrivateMsgAdp adapter;
    /**
     * Built lazily on the first tap of the more icon and reused afterwards, as getMorePopuwindow
     * shows.
     */
    private PopupWindow morePopuwindow;

    /**
     * Set to true by each onRefresh just before it is handed to adapter.refresh.
     */
    private boolean isRefresh;

    ImageView imgBack;
    ImageView ivMore;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private BroadcastReceiver privateMsgReceiver;

    /**
     * Replaced by each showRedPacketDialog call. dialogClickListener dismisses whichever dialog
     * this field holds at the time of the click.
     */
    private Dialog redPacketWishDialog;

    @Override
    public int setLayout() {
        return R.layout.frag_private_msg;
    }

    @Override
    public void findView() {
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        ivMore = (ImageView) findViewById(R.id.ivMore);
    }

    @Override
    public void setListener() {
        imgBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        refresh_view.setPullDownEnable(true);
        // The list is the pullable child of the refresh layout, so this needs refresh_view already
        // set by findView. The adapter, item click, swipe menu and menu click listeners below all
        // attach to this list.
        listView = (SwipeMenuListView) refresh_view.getPullableView();
        adapter = new PrivateMsgAdp(this);
        listView.setAdapter(adapter);
        refresh_view.setOnPullListener(this);
        // onAgree receives the tapped row's position and its event type. Only APPLY and
        // MANUAL_MEMBER open a dialog, and any other type is ignored. The dialog is given the
        // tapped record and passes a record back to onAccept or onRefuse.
        adapter.setBtnClickListener(new PrivateMsgAdp.BtnClickListener() {
            @Override
            public void onAgree(int position, int eventType) {
                if (eventType == MajorEventType.APPLY.value()) {
                    // Friend request: the reply is keyed by the requester's login id. On success,
                    // FriendNotifyManager is told the answer using the same id, captured earlier
                    // in mobile.
                    FriendAcceptDialog dialog = new FriendAcceptDialog(PrivateMsgActivity.this, new FriendAcceptDialog.FriendAcceptListener() {
                        @Override
                        public void onAccept(final TablePrivateMsg privateMsg) {
                            final String mobile = privateMsg.getUserLoginId();
                            HttpRequest.agreeOrRefuseFriend(privateMsg.getUserLoginId(), true, R.id.req_code_accept_add_friend, new ResponseListener() {
                                @Override
                                public void onSuccess(int code, String msg) {

                                    FriendNotifyManager.replyFriendApply(mobile, true);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    // A failed reply deletes the local record. This happens in the
                                    // accept path and in the refuse path alike, so the request
                                    // leaves the list either way.
                                    PrivateMsgProvider.deleteRecord(privateMsg);

                                }
                            }, this, 1);
                        }

                        @Override
                        public void onRefuse(final TablePrivateMsg privateMsg) {
                            final String mobile = privateMsg.getUserLoginId();

                            HttpRequest.agreeOrRefuseFriend(privateMsg.getUserLoginId(), false, R.id.req_code_accept_add_friend, new ResponseListener() {
                                @Override
                                public void onSuccess(int code, String msg) {
                                    FriendNotifyManager.replyFriendApply(mobile, false);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    PrivateMsgProvider.deleteRecord(privateMsg);

                                }
                            }, this, 1);
                        }
                    }, adapter.getItem(position));
                    dialog.show();


                } else if (eventType == MajorEventType.MANUAL_MEMBER.value()) {
                    // Manual member request: the reply is keyed by the record's commonId rather
                    // than a login id, and it goes through manualMemberReply instead of
                    // agreeOrRefuseFriend.
                    FriendAcceptDialog dialog = new FriendAcceptDialog(PrivateMsgActivity.this, new FriendAcceptDialog.FriendAcceptListener() {
                        @Override
                        public void onAccept(final TablePrivateMsg privateMsg) {
                            HttpRequest.manualMemberReply(privateMsg.getCommonId(), true, R.id.req_code_accept_add_friend, new ResponseListener() {
                                @Override
                                public void onSuccess(int code, String msg) {
                                    // Only an accepted manual member posts event
                                    // ManualAddFamilyMember. A refusal updates the local record
                                    // without posting anything.
                                    PrivateMsgProvider.dealWithManualMember(privateMsg, true);
                                    EventBus.getDefault().post(new EventMsg(EventBusCode.ManualAddFamilyMember));

                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    PrivateMsgProvider.deleteRecord(privateMsg);

                                }
                            }, this);

                        }

                        @Override
                        public void onRefuse(final TablePrivateMsg privateMsg) {
                            HttpRequest.manualMemberReply(privateMsg.getCommonId(), false, R.id.req_code_accept_add_friend, new ResponseListener() {
                                @Override
                                public void onSuccess(int code, String msg) {
                                    PrivateMsgProvider.dealWithManualMember(privateMsg, false);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    PrivateMsgProvider.deleteRecord(privateMsg);

                                }
                            }, this);

                        }
                    }, adapter.getItem(position));
                    dialog.show();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch compares msgType with one MajorEventType value. Branches with empty
                // bodies make a tap on those types do nothing, and a type that matches no branch
                // does nothing too.
                TablePrivateMsg record = records.get(position);
                System.out.println("MsgType:" +record.getMsgType());

                if (record.getMsgType() == MajorEventType.CHAT.value()) { // 聊天
                    openChat(position);
                } else if (record.getMsgType() == MajorEventType.ACTIVITY.value()) { // 发起活动报名
                    openChatCallEvent(position);

                } else if (record.getMsgType() == MajorEventType.HEALTH_ALERT.value() || record.getMsgType() == MajorEventType.APPLY.value() ||
                        record.getMsgType() == MajorEventType.EVENT_BIRTHDAY.value() || record.getMsgType() == MajorEventType.EVENT_WEDDING_BLESSING.value() ||
                        record.getMsgType() == MajorEventType.EVENT_DEATHDAY.value()) { //生日 //婚礼 // 忌日

                } else if (record.getMsgType() == MajorEventType.EVENT_BIG_EVENT.value()) { // 大事件

                    openBigEvent(position);

                } else if (record.getMsgType() == MajorEventType.EVENT_OTHER.value()) { // 其他事件上报

                } else if (record.getMsgType() == MajorEventType.EVENT_SHARE.value()) { // 分享
                    // A share message opens the service detail with TYPE 6, along with the
                    // record's product id and store id.
                    Intent intent = new Intent(PrivateMsgActivity.this, ServiceDetailActivity.class);
                    intent.putExtra("TYPE", 6);
                    intent.putExtra("PRODUCT_ID", record.getProductId());
                    intent.putExtra("STORE_ID", record.getStoreId());
                    startActivity(intent);
                } else if (record.getMsgType() == MajorEventType.EVENT_HELP.value()) { // 帮助
                    startActivity(new Intent(PrivateMsgActivity.this, HelpGuideActivity.class));
                } else if (record.getMsgType() == MajorEventType.FAMILY_APPLY.value() || record.getMsgType() == MajorEventType.GREA_APPLY.value()) { // 加入家庭
                } else if (record.getMsgType() == MajorEventType.SEND_TO_CHILD_PAY.value()) { // 孙子帮忙付款
                    // A pay-request message opens the order detail for the record's orderId.
                    Intent intent = new Intent(PrivateMsgActivity.this, OrderDetailActivity.class);
                    intent.putExtra("ORDER_ID", record.getOrderId());
                    startActivity(intent);
                } else if (record.getMsgType() == MajorEventType.DISCUSSION_GROUP.value()) { // 讨论/群聊
                    // Discussion groups use the same opener as activity sign-up. Both therefore
                    // pass the activity id and use the message name as both the group name and the
                    // activity name.
                    openChatCallEvent(position);

                } else if (record.getMsgType() == MajorEventType.DISCUSSION_GROUP_NORMAL.value()) { // 普通群聊
                    openGroupChatNormal(position);

                } else if (record.getMsgType() == MajorEventType.FAMILY_TREE_MERGE.value() || record.getMsgType() == MajorEventType.COMMUNITY_ACTIVITY.value()) { // 族务申请/日程任务

                } else if (record.getMsgType() == MajorEventType.FAMILY_SHOW.value()) { // 预览家庭秀
                    Intent intent = new Intent(PrivateMsgActivity.this, FamilyShowDetailActivity.class);
                    intent.putExtra("familyShowId", record.getCommonId());
                    startActivity(intent);

                }else if (record.getMsgType() == MajorEventType.FAMILY_ALBUM.value()){  //家庭相册
                    Intent intent = new Intent(PrivateMsgActivity.this, AlbumMainActivity.class);
                    intent.putExtra("familyId",record.getCommonId());
                    startActivity(intent);
                }  else if(record.getMsgType() == MajorEventType.EVENT_LIKE_COMMENT.value()) { // 评论赞

                    // Opens the same target as openBigEvent with the same EVENT_ID, but without
                    // EVENT_TITLE.
                    Intent intent = new Intent(PrivateMsgActivity.this, BigEventDeatilActivity.class);
                    intent.putExtra("EVENT_ID", adapter.getItem(position).getCommonId());

                    startActivity(intent);
                }else if (record.getMsgType() == MajorEventType.FAMILY_INVITE_REGISTED.value()){

                } else if (record.getMsgType() == MajorEventType.FAMILY_INVITE_REGISTED_CHANGE_GENDER.value()) {
                    // The record is deleted right after the relation screen starts, so this
                    // message can be acted on only once. The TV request below keeps its record.
                    Intent intent = new Intent(PrivateMsgActivity.this, NewSelectRelationActivity.class);
                    intent.putExtra("mobile", record.getUserLoginId());
                    startActivity(intent);
                    PrivateMsgProvider.deleteRecord(record);

                }  else if (record.getMsgType() == MajorEventType.TV_APPLY_FRIEND_TO_APP.value()) { // 请求添加手机为好友

                    // Uses the same screen and mobile extra as the branch above, plus
                    // is_tv_add_app set to true. The record is not deleted here.
                    Intent intent = new Intent(PrivateMsgActivity.this, NewSelectRelationActivity.class);
                    intent.putExtra("mobile", record.getUserLoginId());
                    intent.putExtra("is_tv_add_app", true);
                    startActivity(intent);

                } else if (record.getMsgType() == MajorEventType.TV_ADD_ADMIN.value()) { // 电视响应为管理员

                    // Only records flagged as needing processing open the maintenance screen,
                    // which receives the whole record as the data extra. Other records of this
                    // type ignore the tap.
                    if (record.isNeedProcess()) {
                        Intent intent = new Intent(PrivateMsgActivity.this, MaintainTvInfoActivity.class);
                        intent.putExtra("data", record);
                        startActivity(intent);
                    }
                } else if (record.getMsgType() == MajorEventType.SEND_WISH.value()) {
                    // The wish id comes from the record's activityId field, and partyId is passed
                    // through unchanged.
                    Intent intent = new Intent(PrivateMsgActivity.this, SendWishActivity.class);
                    intent.putExtra("wishId", record.getActivityId());
                    intent.putExtra("partyId", record.getPartyId());
                    startActivity(intent);
                } else if (record.getMsgType() == MajorEventType.RECEIVE_WISH.value()) {
                    // The remark holds JSON for a FamilyGiftVO. A gift with at least one red
                    // packet shows the red packet dialog. An empty red packet list instead hands
                    // the raw remark string to ReceiveWishActivity.
                    FamilyGiftVO familyGiftVO = JSON.parseObject(record.getRemark(), FamilyGiftVO.class);
                    if (familyGiftVO.getGiftRedPacket().size() > 0) {
                        showRedPacketDialog(familyGiftVO);
                    } else {
                        Intent intent = new Intent(PrivateMsgActivity.this, ReceiveWishActivity.class);
                        intent.putExtra("content", record.getRemark());
                        startActivity(intent);
                    }
                }
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        PrivateMsgActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Resolution.getInstance().dp2px(65));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item, the only item the creator adds. The record is
                // removed from storage, but the list is not reloaded here.
                switch (index) {
                    case 0:
                        PrivateMsgProvider.deleteRecord(adapter.getItem(position));

                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }

        });
    }

    /**
     * Inflates a help header whose accept button opens HelpGuideActivity, the same screen an
     * EVENT_HELP message opens.
     */
    private View addHeadView(){
        View headerView = getLayoutInflater().inflate(R.layout.head_app_guide,null);
        Button btn = (Button) headerView.findViewById(R.id.btnAccept);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(PrivateMsgActivity.this, HelpGuideActivity.class));
            }
        });
        return  headerView;
    }

    /**
     * The sender's name is the remark name, or the login id when the remark name is empty. size is
     * read from the first red packet. The one caller checks the red packet list is non-empty
     * first, so get(0) has an element.
     */
    private void showRedPacketDialog(FamilyGiftVO familyGiftVO) {
        PersonVO personVO = familyGiftVO.getPersonVO();
        String name;
        if (TextUtils.isEmpty(personVO.getRemarkName())) {
            name = personVO.getUserLoginId();
        } else {
            name = personVO.getRemarkName();
        }
        String size = familyGiftVO.getGiftRedPacket().get(0).getSize();
        familyGiftVO.getFamilyGift().getTitle();

        redPacketWishDialog = new Dialog(this, R.style.CenterDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_red_packet_wish, null);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setText(String.format("%s送您：", name));
        TextView tvSize = (TextView) view.findViewById(R.id.tvSize);
        tvSize.setText(String.format("%s个", size));
        TextView tvLoveMoneyDetail = (TextView) view.findViewById(R.id.tvLoveMoneyDetail);
        tvLoveMoneyDetail.setOnClickListener(dialogClickListener);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(dialogClickListener);
        redPacketWishDialog.setContentView(view);
        // The window is centered and wraps its content in both directions before the dialog is
        // shown.
        Window dialogWindow = redPacketWishDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        redPacketWishDialog.show();
    }

    /**
     * Shared by the two clickable views in the red packet dialog. The detail link opens
     * LoveMoneyActivity and then closes the dialog, while the close icon only closes it. Both rely
     * on redPacketWishDialog, which showRedPacketDialog sets before showing.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvLoveMoneyDetail:
                    startActivity(new Intent(PrivateMsgActivity.this, LoveMoneyActivity.class));
                    redPacketWishDialog.dismiss();
                    break;
                case R.id.ivClose:
                    redPacketWishDialog.dismiss();
                    break;
            }
        }
    };

    // 首次登录时插入一条帮助指引消息，然后刷新列表
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Only LoginStatusChange is handled. The first-login flag key is the user id followed by
        // IS_FIRST_LOGIN, so the flag is kept per user. A missing key reads as true, so a new user
        // gets the help message.
        switch (msg.getMsgCode()) {
            case EventBusCode.LoginStatusChange:
                if (MyUtils.getInstance().checkIsLogin(this, false) && SharedPreUtil.getInstance().getBoolData(CWGlobal.instance().getUser().USER_ID + "IS_FIRST_LOGIN", true)) {
                    TablePrivateMsg m = new TablePrivateMsg();
                    m.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
                    m.setMsgName(getString(R.string.qin_ban_guide));
                    m.setMsgContent("一款专门为家人使用的APP，分享更多亲密互动");
                    m.setMsgType(MajorEventType.EVENT_HELP.value());
                    m.setCreateTime(System.currentTimeMillis());
                    // Storing the help message under the current user id lets onRefresh's
                    // loginPartyId query find it. Its EVENT_HELP type makes a tap on it open
                    // HelpGuideActivity.
                    m.setUserLoginId(CWGlobal.instance().getUser().MOBILE);
                    m.save();
                    // The flag is cleared only after save, so an exception in save leaves it set
                    // for a retry on the next event LoginStatusChange.
                    SharedPreUtil.getInstance().putData(CWGlobal.instance().getUser().USER_ID + "IS_FIRST_LOGIN", false);
                }
                // The list reloads on every login status change, whether or not a help message was
                // added.
                onRefresh(refresh_view);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOpenEventBus(true);
        // Any broadcast with the action UPDATE_PRIVATE_MSG reloads the list from the database.
        privateMsgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onRefresh(refresh_view);
            }
        };
        IntentFilter intentFilter = new IntentFilter("UPDATE_PRIVATE_MSG");
        registerReceiver(privateMsgReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate. Android reports a receiver still
        // registered when its activity is destroyed as leaked.
        unregisterReceiver(privateMsgReceiver);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // Pulling is turned off both ways. The list reloads only from this first call, the
        // broadcast and event LoginStatusChange.
        refresh_view.setPullUpEnable(false);
        refresh_view.setPullDownEnable(false);
        onRefresh(refresh_view);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        System.out.println("刷新私信列表");
        isRefresh = true;
        // Reads every stored message whose loginPartyId is the current user id, ordered by
        // createTime. Messages stored for another user id are left out.
        records = DbUtils.findAllByWhereByOrder(TablePrivateMsg.class, "createTime", "loginPartyId = ?", CWGlobal.instance().getUser().USER_ID);

        // records is replaced by what the adapter returns, so item clicks index the list the
        // adapter actually shows.
        records = adapter.refresh(records, isRefresh);
        // The empty view is chosen by adapter.getValidNum() rather than by the size of records. A
        // count of zero shows the view with its hint text, and any other count hides it.
        if (adapter.getValidNum() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setShowText("嗨，这里可以关注亲友的活动信息、聊天信息、动态信息哦！");
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    private void openChat(int position) {
        // A chat opens only when the record has a login id. For userType 1 the chat is labelled TV
        // and partyId also fills userLoginId; for any other type it is labelled APP and uses the
        // login id. For example, userType 1 with partyId 42 gives userLoginId 42 and userType TV.
        TablePrivateMsg record = adapter.getItem(position);
        if (!TextUtils.isEmpty(record.getUserLoginId())) {
            Intent intent = new Intent(this, SingleChatActivity.class);
            intent.putExtra("userName", record.getMsgName());
            intent.putExtra("headImg", record.getMsgPortrait());
            intent.putExtra("partyId", record.getPartyId());
            intent.putExtra("userLoginId", record.getUserType() == 1 ? record.getPartyId() : record.getUserLoginId());
            intent.putExtra("userType", record.getUserType() == 1 ? "TV" : "APP");
            startActivity(intent);
        }
    }

    /**
     * Used for both activity sign-up and discussion group messages. The message name fills both
     * the group name and the activity name.
     */
    private void openChatCallEvent(int position) {
        TablePrivateMsg record = adapter.getItem(position);

        Intent intent = new Intent(this, GroupChatActivity.class);
        intent.putExtra("familyGroupId", record.getGroupChatId());
        intent.putExtra("familyGroupName", record.getMsgName());
        intent.putExtra("familyActivityId", record.getActivityId());
        intent.putExtra("familyActivityName", record.getMsgName());
        startActivity(intent);

    }

    /**
     * A plain group chat has no activity, so both activity extras are empty strings and
     * isGroupChatNormal is true. The member list is taken from the record.
     */
    private void openGroupChatNormal(int position) {
        TablePrivateMsg record = adapter.getItem(position);
        Intent intentChat = new Intent(this, GroupChatActivity.class);
        intentChat.putExtra("familyGroupId", record.getGroupChatId());
        intentChat.putExtra("familyGroupName", record.getMsgName());
        intentChat.putExtra("familyActivityId", "");
        intentChat.putExtra("familyActivityName", "");
        intentChat.putExtra("isGroupChatNormal", true);
        intentChat.putExtra("groupChatMembers", record.getGroupChatMember());
        startActivity(intentChat);
    }

    /**
     * Opens the big event detail, using the record's commonId as the event id and its message name
     * as the title.
     */
    private void openBigEvent(int position) {

        Intent intent = new Intent(PrivateMsgActivity.this, BigEventDeatilActivity.class);
        intent.putExtra("EVENT_ID", adapter.getItem(position).getCommonId());
        intent.putExtra("EVENT_TITLE", adapter.getItem(position).getMsgName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;

            // The popup is first built or dismissed, then shown below the icon, shifted up by
            // Resolution.getRateHeight(19). Dimming comes after showing because dismissing a shown
            // popup runs its dismiss listener, which resets the alpha to 1.
            case R.id.ivMore:
                getMorePopuwindow();
                morePopuwindow.showAsDropDown(v, 0, -Resolution.getInstance().getRateHeight(19));
                MyUtils.getInstance().backgroundAlpha(PrivateMsgActivity.this, 0.7f);
                break;

        }
    }

    /**
     * Creates the popup on first use. Later calls dismiss it, so the show that follows in onClick
     * always starts from a closed popup.
     */
    private void getMorePopuwindow() {
        if (morePopuwindow == null) {
            initMorePopupWindow();
        } else {
            morePopuwindow.dismiss();
        }
    }

    private void initMorePopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_family_more, null, false);

        // The popup is focusable, has a transparent drawable background and allows outside
        // touches, so a tap outside it closes it.
        morePopuwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        ColorDrawable dw = new ColorDrawable(0);
        morePopuwindow.setBackgroundDrawable(dw);
        morePopuwindow.setOutsideTouchable(true);

        String[] textArray = getResources().getStringArray(R.array.private_msg_popu_text);
        // Icon ids are copied into an int array parallel to the text array, and a missing resource
        // gives 0. The TypedArray is recycled once copied, as Android requires.
        TypedArray arr = getResources().obtainTypedArray(R.array.private_msg_popu_img);
        int[] imgArray = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            imgArray[i] = arr.getResourceId(i, 0);
        }
        arr.recycle();

        ListView listView = (ListView) view.findViewById(R.id.list);
        Resolution.getInstance().setViewMargin(listView, 0, 0, 5, 0);
        Resolution.getInstance().setViewWidth(listView, 200);


        listView.setAdapter(new PopuwindowAdapter(this, textArray, imgArray));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before any action runs. If checkIsLogin returns false, nothing
                // else happens.
                morePopuwindow.dismiss();
                if (MyUtils.getInstance().checkIsLogin(PrivateMsgActivity.this, true)) {
                    // Position 0 opens AddFriendActivity with isAddFriends false. Any other
                    // position asks for the family tree with request code 3, which onSuccess
                    // handles.
                    if (position == 0) {
                        Intent intent = new Intent(PrivateMsgActivity.this, AddFriendActivity.class);
                        intent.putExtra("isAddFriends", false);
                        startActivity(intent);
                    } else {
                        HttpRequest.queryFamilyTree(3, PrivateMsgActivity.this, this);
                    }
                }
            }
        });

        // Undoes the dimming from onClick whenever the popup closes, whether by an item tap, an
        // outside tap or an explicit dismiss.
        morePopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(PrivateMsgActivity.this, 1f);

            }
        });
    }

    @Override
    public void onSuccess(int code, String msg) {
        // Code 3 is the family tree query sent from the popup. The family tree id in its response
        // goes to PubCallEventActivity as familyId, and other codes are ignored.
        switch (code) {
            case 3:
                FamilyTreeResponse response = JSON.parseObject(msg, FamilyTreeResponse.class);
                Intent intent = new Intent(this, PubCallEventActivity.class);
                intent.putExtra("familyId", response.getContent().getFamilyTreeId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
