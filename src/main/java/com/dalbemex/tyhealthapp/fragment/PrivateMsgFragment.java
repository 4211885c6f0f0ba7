/*
 * Shows the logged-in user's private messages, read from the local database, in a swipeable list,
 * and turns a tap on a row into the screen or dialog that fits its message type. Friend, attention
 * and manual-member requests open accept/refuse dialogs that send a network reply and then remove
 * the message through PrivateMsgProvider. underCreate registers a broadcast receiver and the event
 * bus, both of which reload the list through onRefresh. Screens started with request code 200 lead
 * back to onActivityResult, which reloads the list and clears the unread count of the tapped row.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FriendNotifyContent;
import com.dalbemex.base.model.New.FamilyGiftVO;
import com.dalbemex.base.model.New.PersonVO;
import com.dalbemex.base.model.family.FamilyTreeResponse;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddFriendActivity;
import com.dalbemex.tyhealthapp.activity.AlbumMainActivity;
import com.dalbemex.tyhealthapp.activity.BigEventDeatilActivity;
import com.dalbemex.tyhealthapp.activity.FamilyShowDetailActivity;
import com.dalbemex.tyhealthapp.activity.FriendsInviteActivity;
import com.dalbemex.tyhealthapp.activity.GroupChatActivity;
import com.dalbemex.tyhealthapp.activity.HelpGuideActivity;
import com.dalbemex.tyhealthapp.activity.LoveMoneyActivity;
import com.dalbemex.tyhealthapp.activity.MaintainTvInfoActivity;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.NewPubCallEventActivity;
import com.dalbemex.tyhealthapp.activity.NewSelectRelationActivity;
import com.dalbemex.tyhealthapp.activity.NewSimpleAddFriendsActivity;
import com.dalbemex.tyhealthapp.activity.PubCallEventActivity;
import com.dalbemex.tyhealthapp.activity.ReceiveWishActivity;
import com.dalbemex.tyhealthapp.activity.SendWishActivity;
import com.dalbemex.tyhealthapp.activity.ServiceDetailActivity;
import com.dalbemex.tyhealthapp.activity.SingleChatActivity;
import com.dalbemex.tyhealthapp.activity.shopping.PurchaseDetailActivity;
import com.dalbemex.tyhealthapp.adapter.PopuwindowAdapter;
import com.dalbemex.tyhealthapp.adapter.PrivateMsgAdp;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.dataprovider.FriendNotifyManager;
import com.dalbemex.tyhealthapp.dataprovider.PrivateMsgProvider;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.FriendAcceptDialog;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PrivateMsgAddDialog;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.RedPackageDialog;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenu;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuCreator;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuItem;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 私信的fragment
 */
public class PrivateMsgFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnPullListener, ResponseListener {
	/**
	 * Created in setListener. Every position-based helper reads its row through getItem, and
	 * onRefresh passes each reloaded list into it.
	 */
	private PrivateMsgAdp adapter;
	private RelativeLayout frag_private_RelativeLayout;
	private PullToRefreshLayout refresh_view;
	private ImageView imgBack,ivMore,ivAdd;
	private PopupWindow morePopuwindow;
	/**
	 * Last list produced by onRefresh or onActivityResult, always taken from adapter.refresh's
	 * return value. The item-click listener indexes it by list position, so it has to stay in step
	 * with the rows the adapter shows.
	 */
	private List<TablePrivateMsg> records;
	private NoDataView noDataView;
	/**
	 * Set to true before every reload and passed to adapter.refresh; nothing shown sets it back to
	 * false.
	 */
	private boolean isRefresh;
	/**
	 * Built again on each RECEIVE_WISH tap that carries red packets, and dismissed by
	 * dialogClickListener.
	 */
	private Dialog redPacketWishDialog;
	private SwipeMenuListView listView;
	//聊天页面回退当前聊天条目未读信息刷新
	private int currentPosition=0;
	/**
	 * Row of the APPLY message whose family-tree check is pending. onSuccess hands it to
	 * judgeNeedMerge when the req_code_first reply arrives.
	 */
	private int mPosition;
	/**
	 * Registered on the host activity in underCreate and unregistered from it in onDestroy.
	 */
	private BroadcastReceiver privateMsgReceiver;
	private final String TAG = PrivateMsgFragment.class.getName();
	/**
	 * Inflates without attaching to the container; findView and the other setup methods then look
	 * up views in rootView.
	 */
	@Override
	protected void setContentView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.frag_private_msg, container, false);
	}

	@Override
	public void findView() {
		frag_private_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.frag_private_RelativeLayout);
		refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		noDataView = (NoDataView) rootView.findViewById(R.id.noDataView);
		imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
		ivMore = (ImageView) rootView.findViewById(R.id.ivMore);
		ivAdd= (ImageView) rootView.findViewById(R.id.ivAdd);
	}

	/**
	 * Hides the add button each time the fragment resumes, so it stays hidden even if something
	 * showed it earlier.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ivAdd.setVisibility(View.GONE);
	}

	/**
	 * Builds the adapter, then wires the row taps, the per-row agree button and the
	 * swipe-to-delete menu. The list view is the pull layout's pullable view, so that layout has
	 * to hold a SwipeMenuListView.
	 */
	@Override
	public void setListener() {
		imgBack.setOnClickListener(this);
		ivMore.setOnClickListener(this);
		refresh_view.setPullDownEnable(true);
		adapter = new PrivateMsgAdp(getActivity());
		listView = (SwipeMenuListView)refresh_view.getPullableView() ;
		listView.setAdapter(adapter);
		refresh_view.setOnPullListener(this);
		ivAdd.setOnClickListener(this);
		// The agree button in a row only acts on APPLY and MANUAL_MEMBER messages; other types are
		// ignored.
		adapter.setBtnClickListener(new PrivateMsgAdp.BtnClickListener() {
			@Override
			public void onAgree(int position,int eventType) {
				//判断是否需要合并树
				if(eventType == MajorEventType.APPLY.value()){
					// mPosition is stored right after the request is sent; this fragment's
					// onSuccess reads it when the req_code_first reply comes back.
					String partyId = adapter.getItem(position).getPartyId();
					HttpRequest.checkAndFindFamilyTreeSameMember(partyId, R.id.req_code_first, PrivateMsgFragment.this, this);
					mPosition = position;
				}else if(eventType == MajorEventType.MANUAL_MEMBER.value()){
					addFriends(position);
				}
			}
		});
		// Tests the row's message type against each MajorEventType value in turn, and the first
		// branch that matches runs. Types whose branch is empty do nothing on tap.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Recorded before dispatch so onActivityResult knows which row's unread count to
				// clear after a request-200 screen returns.
				currentPosition=position;
				TablePrivateMsg record = records.get(position);
				Log.e(TAG,"onItemClick  MsgType: "+record.getMsgType());

				if(record.getMsgType() == MajorEventType.CHAT.value()){
					openChat(position);
				}else if(record.getMsgType() == MajorEventType.ACTIVITY.value()){
					openChatCallEvent(position);
				}else if(record.getMsgType() == MajorEventType.HEALTH_ALERT.value()){
					showHealthAttention(position);
				}else if(record.getMsgType() == MajorEventType.APPLY.value()){
					String partyId = adapter.getItem(position).getPartyId();
					HttpRequest.checkAndFindFamilyTreeSameMember(partyId, R.id.req_code_first, PrivateMsgFragment.this, this);
					mPosition = position;
				}else if(record.getMsgType() == MajorEventType.EVENT_BIRTHDAY.value()){
					Intent intent = new Intent(getActivity(), SendWishActivity.class);
					intent.putExtra("wishId",record.getActivityId());
					intent.putExtra("partyId",record.getPartyId());
					startActivity(intent);
				}else if(record.getMsgType() == MajorEventType.EVENT_WEDDING_BLESSING.value()){
					// nothing to open for this type
				}else if(record.getMsgType() == MajorEventType.EVENT_DEATHDAY.value()){
					// nothing to open for this type
				}else if(record.getMsgType() == MajorEventType.EVENT_BIG_EVENT.value()){
					openBigEvent(position);
				}else if(record.getMsgType() == MajorEventType.EVENT_OTHER.value()){
					// nothing to open for this type
				}else if(record.getMsgType() == MajorEventType.EVENT_SHARE.value()){
					// Opens the service detail for the shared product and store. The result comes
					// back with request 200 and refreshes the list.
					Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
					intent.putExtra("TYPE",6);
					intent.putExtra("PRODUCT_ID",record.getProductId());
					intent.putExtra("STORE_ID",record.getStoreId());
					startActivityForResult(intent,200);
				}else if(record.getMsgType() == MajorEventType.EVENT_HELP.value()){
					Intent intent = new Intent(getActivity(), HelpGuideActivity.class);
					startActivity(intent);
				}else if(record.getMsgType() == MajorEventType.FAMILY_APPLY.value() || record.getMsgType() == MajorEventType.GREA_APPLY.value()){
					// nothing to open for these types
				}else if(record.getMsgType() == MajorEventType.SEND_TO_CHILD_PAY.value()){
					// The raw expand payload, creation time and creator image go to the purchase
					// detail screen unparsed.
					Intent intent = new Intent(getActivity(), PurchaseDetailActivity.class);
					intent.putExtra("data",record.getExpand());
					intent.putExtra("createTime",record.getCreateTime());
					intent.putExtra("imgUrl",record.getCreaterImgUrl());
					startActivityForResult(intent,200);
				}else if(record.getMsgType() == MajorEventType.DISCUSSION_GROUP.value()){
					openChatCallEvent(position);
				}else if(record.getMsgType() == MajorEventType.DISCUSSION_GROUP_NORMAL.value()){
					openGroupChatNormal(position);
				}else if(record.getMsgType() == MajorEventType.FAMILY_TREE_MERGE.value()){
					// nothing to open for this type
				}else if(record.getMsgType() == MajorEventType.COMMUNITY_ACTIVITY.value()){//社区活动
					// nothing to open for this type
				}else if(record.getMsgType() == MajorEventType.FAMILY_SHOW.value()){
					Intent intent = new Intent(getActivity(), FamilyShowDetailActivity.class);
					intent.putExtra("familyShowId",record.getCommonId());
					startActivityForResult(intent, 200);
				}else if(record.getMsgType() == MajorEventType.FAMILY_ALBUM.value()){
					Intent intent = new Intent(getActivity(), AlbumMainActivity.class);
					intent.putExtra("familyId",record.getCommonId());
					startActivityForResult(intent, 200);
				}else if(record.getMsgType() == MajorEventType.EVENT_LIKE_COMMENT.value()) {
					Intent intent = new Intent(getActivity(), BigEventDeatilActivity.class);
					intent.putExtra("EVENT_ID",adapter.getItem(position).getCommonId());
					startActivityForResult(intent,200);
				}else if(record.getMsgType() == MajorEventType.FAMILY_INVITE_REGISTED.value()) {
					// Started from the last activity tracked by CWApplication rather than from
					// this fragment's activity.
					Intent intent=new Intent(CWApplication.getLastActivity(), NewSimpleAddFriendsActivity.class);
					intent.putExtra("mobile",record.getUserLoginId());
					startActivity(intent);
				}else if(record.getMsgType() == MajorEventType.FAMILY_INVITE_REGISTED_CHANGE_GENDER.value()) {
					Intent intent=new Intent(getActivity(), NewSelectRelationActivity.class);
					intent.putExtra("mobile",record.getUserLoginId());
					startActivityForResult(intent,200);
					Log.e(TAG,"調了删除  MsgType: "+record.getMsgType());
					// The message is deleted as soon as the relation screen opens. Setting
					// currentPosition to -1 stops onActivityResult from saving an unread count on
					// a deleted row.
					PrivateMsgProvider.deleteRecord(record);
					currentPosition=-1;
				}else if(record.getMsgType() == MajorEventType.TV_APPLY_FRIEND_TO_APP.value()) {
					Intent intent=new Intent(getActivity(), NewSelectRelationActivity.class);
					intent.putExtra("mobile",record.getUserLoginId());
					intent.putExtra("is_tv_add_app",true);
					startActivityForResult(intent,200);
					Log.e(TAG,"調了删除  MsgType: "+record.getMsgType());
					PrivateMsgProvider.deleteRecord(record);
					currentPosition=-1;
				}else if(record.getMsgType() == MajorEventType.TV_ADD_ADMIN.value()) {
					// Opens the TV info screen only while the record still needs processing, and
					// passes the whole record as an extra.
					if(record.isNeedProcess()) {//还未做过处理
					Intent intent = new Intent(getActivity(),MaintainTvInfoActivity.class);
					intent.putExtra("data",record);
					startActivity(intent);
					}
				}else if(record.getMsgType() == MajorEventType.SEND_WISH.value()) {
					Intent intent = new Intent(getActivity(), SendWishActivity.class);
					intent.putExtra("wishId",record.getActivityId());
					intent.putExtra("partyId",record.getPartyId());
					startActivity(intent);
				}else if(record.getMsgType() == MajorEventType.RECEIVE_WISH.value()) {
					// The remark is parsed as a FamilyGiftVO JSON. A non-empty red-packet list
					// shows the red-packet dialog; otherwise the raw remark goes to
					// ReceiveWishActivity.
					FamilyGiftVO familyGiftVO = JSON.parseObject(record.getRemark(), FamilyGiftVO.class);
					if(familyGiftVO.getGiftRedPacket().size()>0){
						showRedPacketDialog(familyGiftVO);
					}else {
						Intent intent=new Intent(getActivity(),ReceiveWishActivity.class);
						intent.putExtra("content",record.getRemark());
						startActivityForResult(intent,200);
					}
				}
				else if(record.getMsgType() == MajorEventType.EVENT_HELP.value()) {
					getActivity().startActivity(new Intent(getActivity(),HelpGuideActivity.class));
				}else if(record.getMsgType() == MajorEventType.MANUAL_MEMBER.value()){
					addFriends(position);
				}
			}
		});
		// Rows whose view type is 2 get no menu, so they cannot be swiped to delete. Every other
		// row gets a single red delete item 65dp wide, which arrives as index 0 in the menu click
		// listener.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				if (menu.getViewType() == 2){
					Log.e("lw","亲伴引导: "+menu.getViewType());
				}else {
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getActivity());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));
					// set item width
					deleteItem.setWidth(Resolution.getInstance().dp2px(65));
					// set item title
					deleteItem.setTitle("删除");
					// set item title fontsize
					deleteItem.setTitleSize(14);
					// set item title font color
					deleteItem.setTitleColor(Color.WHITE);

					menu.addMenuItem(deleteItem);
				}
            }
        };
        listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						Log.e("lw","删除私信消息");
						// Deletes through the provider only; this listener does not call onRefresh
						// itself.
						PrivateMsgProvider.deleteRecord(adapter.getItem(position));
						break;
				}
				return false;
			}
		});
	}
	/**
	 * Wraps the tapped row in an accept/refuse dialog that sends the attention reply with true or
	 * false. On success the provider applies the decision and then deletes the message. On failure
	 * the message is deleted too, so it leaves the list either way.
	 */
	private void showHealthAttention(int position) {

		FriendAcceptDialog dialog = new FriendAcceptDialog(getActivity(), new FriendAcceptDialog.FriendAcceptListener() {

			@Override
			public void onAccept(TablePrivateMsg privateMsg) {
				//要关注的人
				String partyId = privateMsg.getPartyId();
				HttpRequest.handleAttentionRequest(partyId,true,new ResponseListener(){

					@Override
					public void onSuccess(int code, String result) {
						PrivateMsgProvider.dealWithAttentionHealth(privateMsg,true);
						PrivateMsgProvider.deleteRecord(privateMsg);
					}

					@Override
					public void onFailure(int code, String msg) {
						Log.e(TAG,"onFailure就直接移除这条私信");
						PrivateMsgProvider.deleteRecord(privateMsg);
					}
				},R.id.req_code_first,this);
			}

			@Override
			public void onRefuse(TablePrivateMsg privateMsg) {
				HttpRequest.handleAttentionRequest(privateMsg.getPartyId(),false,new ResponseListener(){

					@Override
					public void onSuccess(int code, String result) {
						PrivateMsgProvider.dealWithAttentionHealth(privateMsg, false);
						PrivateMsgProvider.deleteRecord(privateMsg);
					}

					@Override
					public void onFailure(int code, String msg) {
						Log.e(TAG,"onFailure就直接移除这条私信");
						PrivateMsgProvider.deleteRecord(privateMsg);
					}
				},R.id.req_code_first,this);
			}}, adapter.getItem(position));
		dialog.show();
	}
	/**
	 * Same flow as showHealthAttention, but for MANUAL_MEMBER messages. The reply is keyed by the
	 * record's commonId and handled by dealWithManualMember.
	 */
	private void addFriends(int position){
		FriendAcceptDialog dialog = new FriendAcceptDialog(getActivity(), new FriendAcceptDialog.FriendAcceptListener() {

			@Override
			public void onAccept(TablePrivateMsg privateMsg) {
				HttpRequest.manualMemberReply(privateMsg.getCommonId(), true, R.id.req_code_accept_add_friend, new ResponseListener() {
					@Override
					public void onSuccess(int code, String result) {

						PrivateMsgProvider.dealWithManualMember(privateMsg, true);

						// Event ManualAddFamilyMember is posted only when an accepted manual-member
						// reply succeeds. Refusals and failures post nothing.
						EventBus.getDefault().post(new EventMsg(EventBusCode.ManualAddFamilyMember));
						Log.e(TAG,"手动添加成员 onSuccess");
						PrivateMsgProvider.deleteRecord(privateMsg);
					}

					@Override
					public void onFailure(int code, String msg) {
						Log.e(TAG,"手动添加成员 onFailure");
						PrivateMsgProvider.deleteRecord(privateMsg);
					}
				}, this);
			}

			@Override
			public void onRefuse(TablePrivateMsg privateMsg) {
				HttpRequest.manualMemberReply(privateMsg.getCommonId(),false,R.id.req_code_accept_add_friend, new ResponseListener() {
					@Override
					public void onSuccess(int code, String result) {
						PrivateMsgProvider.dealWithManualMember(privateMsg, false);
						Log.e(TAG,"手动添加成员 onRefuse onSuccess");
						PrivateMsgProvider.deleteRecord(privateMsg);
					}

					@Override
					public void onFailure(int code, String msg) {
						Log.e(TAG,"手动添加成员 onRefuse onFailure");
						PrivateMsgProvider.deleteRecord(privateMsg);
					}
				}, this);
			}}, adapter.getItem(position));
		dialog .show();
	}

	/**
	 * str is the check reply; its "content" field is itself JSON and is parsed into
	 * FriendNotifyContent. If a merge is needed, the invite screen takes over. Otherwise an
	 * accept/refuse dialog opens for the row at position.
	 */
	private void judgeNeedMerge(String str, final int position) {
		FriendNotifyContent friendNotifyContent = JSON.parseObject(JSON.parseObject(str).getString("content"), FriendNotifyContent.class);
		if(friendNotifyContent.isNeedMerge()){
			Intent intent = new Intent(getActivity(),FriendsInviteActivity.class);
			intent.putExtra("content",friendNotifyContent);
			startActivity(intent);
		}else{
			FriendAcceptDialog dialog = new FriendAcceptDialog(getActivity(), new FriendAcceptDialog.FriendAcceptListener() {

				@Override
				public void onAccept(final TablePrivateMsg privateMsg) {
					// The login id is captured before the request so the success callback can pass
					// it to FriendNotifyManager.
					String mobile = privateMsg.getUserLoginId();
					HttpRequest.agreeOrRefuseFriend(privateMsg.getUserLoginId(), true,R.id.req_code_accept_add_friend, new ResponseListener() {
						@Override
						public void onSuccess(int code, String result) {
							// A successful accept hands the reply to FriendNotifyManager and does
							// not delete the record here; failures and refusals delete it
							// directly.
							FriendNotifyManager.replyFriendApply(mobile, true);
						}

						@Override
						public void onFailure(int code, String msg) {
							Log.e(TAG,"同意好友意外了 就直接移除这条私信onAccept");
							PrivateMsgProvider.deleteRecord(privateMsg);
						}
					}, this,1);
				}

				@Override
				public void onRefuse(final TablePrivateMsg privateMsg) {
					String mobile = privateMsg.getUserLoginId();
					HttpRequest.agreeOrRefuseFriend(privateMsg.getUserLoginId(),false, R.id.req_code_accept_add_friend, new ResponseListener() {
						@Override
						public void onSuccess(int code, String result) {
							Log.e(TAG,"同意好友意外了 就直接移除这条私信onSuccess");
							PrivateMsgProvider.deleteRecord(privateMsg);
						}

						@Override
						public void onFailure(int code, String msg) {
							Log.e(TAG,"同意好友意外了 就直接移除这条私信onRefuse");
							PrivateMsgProvider.deleteRecord(privateMsg);
						}
					}, this,1);
				}}, adapter.getItem(position));
			dialog .show();
		}


	}

	/**
	 * Turns on event-bus delivery, registers the UPDATE_PRIVATE_MSG receiver and disables pulling
	 * in both directions. It then does the first load. onRefresh reads refresh_view and the
	 * adapter, so the views and the adapter must already be set up.
	 */
	@Override
	public void underCreate() {
		setOpenEventBus(true);

		privateMsgReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.e(TAG,"接收广播privateMsgReceiver");
				onRefresh(refresh_view);
			}
		};
		IntentFilter intentFilter = new IntentFilter("UPDATE_PRIVATE_MSG");
		getActivity().registerReceiver(privateMsgReceiver,intentFilter);

		refresh_view.setPullUpEnable(false);
		refresh_view.setPullDownEnable(false);
		onRefresh(refresh_view);

	}

	/**
	 * The receiver was registered on getActivity(), so it is unregistered from the same activity.
	 * The null check skips this when underCreate never ran.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(privateMsgReceiver != null) {
			getActivity().unregisterReceiver(privateMsgReceiver);
		}

	}

	/**
	 * Inflates the app-guide header, whose accept button opens HelpGuideActivity.
	 */
	private View addHeadView() {
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.head_app_guide,null);
		Button btn = (Button) headerView.findViewById(R.id.btnAccept);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),HelpGuideActivity.class));
			}
		});
		return headerView;
	}

	/**
	 * The sender is shown by remark name, falling back to the login id when the remark name is
	 * empty. The amount comes from the first red packet only, so the caller must make sure the
	 * list is non-empty.
	 */
	private void showRedPacketDialog(FamilyGiftVO familyGiftVO) {
		String name;
		PersonVO personVO=familyGiftVO.getPersonVO();
		if(TextUtils.isEmpty(personVO.getRemarkName())){
			name=personVO.getUserLoginId();
		}else{
			name=personVO.getRemarkName();
		}
		String size= familyGiftVO.getGiftRedPacket().get(0).getSize();
		String message=familyGiftVO.getFamilyGift().getTitle();
		redPacketWishDialog=new Dialog(getActivity(), R.style.CenterDialogStyle);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_red_packet_wish,null);
		TextView tvName= (TextView) view.findViewById(R.id.tvName);
		tvName.setText(String.format("%s送您：",name));
		TextView tvSize= (TextView) view.findViewById(R.id.tvSize);
		tvSize.setText(String.format("%s个",size));



		TextView tvLoveMoneyDetail = view.findViewById(R.id.tvLoveMoneyDetail);
		tvLoveMoneyDetail.setOnClickListener(dialogClickListener);
		ImageView ivClose = view.findViewById(R.id.ivClose);
		ivClose.setOnClickListener(dialogClickListener);

		redPacketWishDialog.setContentView(view);
		Window dialogWindow = redPacketWishDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		redPacketWishDialog.show();

	}
	/**
	 * Shared by the close icon and the love-money link; both dismiss the dialog, and the link also
	 * opens LoveMoneyActivity.
	 */
	private View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.ivClose:
					redPacketWishDialog.dismiss();
					break;
				case R.id.tvLoveMoneyDetail:
					startActivity(new Intent(getActivity(), LoveMoneyActivity.class));
					redPacketWishDialog.dismiss();
					break;
			}
		}
	};


	/**
	 * Login changes and updatePrivateList reload the list. updatetitle toggles the header bar.
	 * updatePleaseRigster shows a full-screen red-package dialog built from bundle strings, then
	 * reloads.
	 */
	@Subscribe
	public void onEventMainThread(EventMsg msg) {
		switch (msg.getMsgCode()) {
			case EventBusCode.LoginStatusChange:
				onRefresh(refresh_view);
				break;
			case EventBusCode.updatetitle:
				// Concatenating with an empty string turns an Integer 1 or a String "1" into "1",
				// and null into "null". Only "1" hides the header; any other value, null included,
				// shows it.
				if("1".equals(""+msg.getObject())) {
					frag_private_RelativeLayout.setVisibility(View.GONE);
				}else {
					frag_private_RelativeLayout.setVisibility(View.VISIBLE);
				}
				break;
			case EventBusCode.updatePrivateList:
				onRefresh(refresh_view);
				break;
			case EventBusCode.updatePleaseRigster://红包通知
				final Bundle bundle = msg.getBundle();
				final String cardContent = bundle.getString("cardContent");
				final String voucherEnumId = bundle.getString("voucherEnumId");
				final String voucherTitle = bundle.getString("voucherTitle");
				final String redMessage = bundle.getString("redMessage");
				final String title = bundle.getString("title");
				// The dialog is posted to the UI thread, while onRefresh below runs directly on
				// the calling thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						RedPackageDialog redPackageDialog = new RedPackageDialog(getActivity(),voucherEnumId,redMessage,cardContent,voucherTitle,title);
						redPackageDialog.show();
						//设置dialog大小
						redPackageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
					}
				});
				onRefresh(refresh_view);
				break;
			default:
				break;
		}
	}

	/**
	 * Loads every TablePrivateMsg row whose loginPartyId matches the current user, ordered by
	 * createTime. It drops soft-deleted birthday wishes and hands the rest to the adapter. The
	 * first loop only logs.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		Log.e(TAG, "刷新私信列表");
		isRefresh = true;
		records = DbUtils.findAllByWhereByOrder(TablePrivateMsg.class,"createTime","loginPartyId = ?",CWGlobal.instance().getUser().USER_ID);

		Log.e(TAG, "刷新私信列表 Size："+records.size());

		for(int i=0;i<records.size();i++){
			TablePrivateMsg data = records.get(i);
			Log.e(TAG, "组名："+data.getGroupChatName());
			Log.e(TAG, "组号："+data.getGroupChatId());
			if(data.getMsgType() ==MajorEventType.RECEIVE_WISH.value()){
				// Parses every RECEIVE_WISH remark as FamilyGiftVO only to log rows without red
				// packets; a remark that does not parse would fail the whole reload here.
				FamilyGiftVO familyGiftVO = JSON.parseObject(data.getRemark(), FamilyGiftVO.class);
				if(familyGiftVO.getGiftRedPacket().size()<=0){
					Log.e("shoufaotime", data.getCreatedDate()+"");
				}
			}
		}

		// Removal goes through the iterator because removing from the list during a for-each loop
		// throws ConcurrentModificationException.
		Iterator<TablePrivateMsg> iterator = records.iterator();
		while(iterator.hasNext()) {
			TablePrivateMsg privateMsg = iterator.next();
			if(privateMsg.getMsgType() ==MajorEventType.EVENT_BIRTHDAY.value() && privateMsg.isSoftDelete()) {
				iterator.remove();//生日祈愿 去掉软删除的
			}
		}
		// records takes whatever adapter.refresh returns, so later position lookups in onItemClick
		// and onActivityResult use that list.
		records = adapter.refresh(records, isRefresh);
		// The empty-state view depends on the adapter's count after filtering. For example, a user
		// whose only rows are soft-deleted birthday wishes sees the placeholder text.
		if (adapter.getCount() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setShowText("嗨，这里可以关注亲友的活动信息、聊天信息、动态信息哦！");
		} else {
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * Left empty; pull-up is disabled in underCreate.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	/**
	 * Rows without a login id open nothing. For userType 1 the chat is labelled TV and uses the
	 * partyId as its login id; for any other value it uses the stored login id and the label APP.
	 */
	private void openChat(int position) {
		TablePrivateMsg record = adapter.getItem(position);
		if(TextUtils.isEmpty(record.getUserLoginId())) {
			return;
		}

		Intent intent = new Intent(getActivity(), SingleChatActivity.class);
		intent.putExtra("userName", record.getMsgName());
		intent.putExtra("headImg", record.getMsgPortrait());
		intent.putExtra("partyId", record.getPartyId());
		intent.putExtra("userLoginId", record.getUserType() == 1? record.getPartyId():record.getUserLoginId());
		intent.putExtra("userType", record.getUserType() == 1? "TV":"APP");

		//启动
		startActivityForResult(intent,200);
	}
	/**
	 * Used for both ACTIVITY and DISCUSSION_GROUP rows. The message name serves as both the group
	 * name and the activity name.
	 */
	private void openChatCallEvent(int position) {
		TablePrivateMsg record = adapter.getItem(position);

		Intent intent = new Intent(getActivity(), GroupChatActivity.class);
		intent.putExtra("familyGroupId", record.getGroupChatId());
		intent.putExtra("familyGroupName", record.getMsgName());
		intent.putExtra("familyActivityId",record.getActivityId());
		intent.putExtra("familyActivityName", record.getMsgName());
		startActivityForResult(intent,200);
	}
	/**
	 * 打开普通聊天
	 * @param position
	 */
	private void openGroupChatNormal(int position) {
		TablePrivateMsg record = adapter.getItem(position);
		Intent intentChat = new Intent(getActivity(), GroupChatActivity.class);
		intentChat.putExtra("familyGroupId", record.getGroupChatId());
		intentChat.putExtra("familyGroupName", record.getMsgName());
		intentChat.putExtra("familyActivityId","");
		intentChat.putExtra("familyActivityName", "");
		intentChat.putExtra("isGroupChatNormal",true);
		intentChat.putExtra("groupChatMembers",record.getGroupChatMember());
		startActivity(intentChat);
	}
	private void openBigEvent(int position) {
		Intent intent = new Intent(getActivity(), BigEventDeatilActivity.class);
		intent.putExtra("EVENT_ID",adapter.getItem(position).getCommonId());
		intent.putExtra("EVENT_TITLE",adapter.getItem(position).getMsgName());
		startActivityForResult(intent,200);
	}

	/**
	 * TargetApi covers setStatusBarColor, which needs Lollipop. The more button rebuilds or
	 * dismisses the popup, shows it below the icon and dims the screen to 0.7; the popup's dismiss
	 * listener restores 1.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBack:
				getActivity().finish();
				break;
			case R.id.ivMore:
				getMorePopuwindow();
				morePopuwindow.showAsDropDown(v,0,-Resolution.getInstance().getRateHeight(19));
				MyUtils.getInstance().backgroundAlpha(getActivity(),0.7f);
				break;
			case R.id.ivAdd:
				// Rotates the add icon from 0 to 90 degrees before the add dialog opens.
				rotateAnimatorStart(v, 0, 90);
				final PrivateMsgAddDialog dialog = new PrivateMsgAddDialog(getActivity());
				dialog.show();
				Window window = dialog.getWindow();
				window.setStatusBarColor(0xFF0000);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				// Width and height are changed after show().
				window.setAttributes(lp);
				break;
		}
	}
	/**
	 * Animates the view's rotation property between the given angles over 500 ms with an
	 * anticipate-overshoot curve.
	 */
	private void rotateAnimatorStart(View view, float startDegree, float endDegree) {
		ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", startDegree, endDegree);
		rotateAnimator.setInterpolator(new AnticipateOvershootInterpolator()); //插值器
		rotateAnimator.setDuration(500).start();
	}
	/**
	 * The first call creates the popup. Later calls dismiss the existing one, which onClick then
	 * shows again at once.
	 */
	private void getMorePopuwindow() {
		if (morePopuwindow == null) {
			initMorePopupWindow();
		} else {
			morePopuwindow.dismiss();
		}
	}
	/**
	 * Creates a focusable popup with a transparent background so that touches outside it close it.
	 * The menu labels come from a string array and the icons from a typed array resolved to
	 * resource ids, with 0 where an entry has none.
	 */
	private void initMorePopupWindow() {
		// PopupWindow浮动下拉框布局
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_family_more, null, false);
		morePopuwindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		morePopuwindow.setBackgroundDrawable(dw);
		morePopuwindow.setOutsideTouchable(true);
		String[] textArray = getResources().getStringArray(R.array.family_chat_popu_text2);
		TypedArray arr = getResources().obtainTypedArray(R.array.private_msg1_popu_img);
		int[] imgArray = new int[arr.length()];
		for (int i = 0; i < arr.length(); i++) {
			imgArray[i] = arr.getResourceId(i, 0);
		}
		ListView listView = (ListView) view.findViewById(R.id.list);
		Resolution.getInstance().setViewMargin(listView,0,0,5,0);
		Resolution.getInstance().setViewWidth(listView,200);
		listView.setAdapter(new PopuwindowAdapter(getActivity(), textArray, imgArray));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.M)
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = null;
				morePopuwindow.dismiss();
				// Login is checked once before the switch; each case also repeats the check before
				// acting.
				if(MyUtils.getInstance().checkIsLogin(getActivity(),true)){
					switch (position) {
						case 0:
							if(MyUtils.getInstance().checkIsLogin(getActivity(),true)) {
								intent = new Intent(CWApplication.getLastActivity(), AddFriendActivity.class);
								intent.putExtra("isAddFriends",false);
								CWApplication.getLastActivity().startActivity(intent);
							}
							break;
						case 1:
							if(MyUtils.getInstance().checkIsLogin(getActivity(),true)) {
								// The permission request goes to the last tracked activity with
								// request code 1, so its result arrives there, not here. The
								// scanner opens directly only when nothing is missing; TargetApi M
								// covers requestPermissions.
								String[] permissions = NewPermissionsChecker.getInstance().checkPermissions(getActivity(), PermissionGroup.PERMISSIONS_CAMERACAPTURE);
								if(permissions.length>0) {
									CWApplication.getLastActivity().requestPermissions(permissions, 1);
								}else {
									openMipca();
								}
							}
							break;
						case 2:
							if(MyUtils.getInstance().checkIsLogin(getActivity(),true)) {
								startActivity(new Intent(CWApplication.getLastActivity(),NewPubCallEventActivity.class));
							}
							break;
					}
				}
			}
		});
		morePopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				MyUtils.getInstance().backgroundAlpha(getActivity(),1f);
			}
		});
	}
	/**
	 * Request code for the scanner; the result goes to the activity that starts it in openMipca.
	 */
	private final int SCANNIN_GREQUEST_CODE =17;
	/**
	 * Starts the scanner from CWApplication's last activity with FLAG_ACTIVITY_CLEAR_TOP, so its
	 * result goes to that activity.
	 */
	public void openMipca() {
		Intent intent = new Intent();
		intent.setClass(CWApplication.getLastActivity(), MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CWApplication.getLastActivity().startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	/**
	 * Shared reply handler for requests that pass this fragment as their listener. Code 3 parses a
	 * FamilyTreeResponse and opens the call-event screen for its tree id; req_code_first is the
	 * same-member check, which leads to judgeNeedMerge with the saved mPosition.
	 */
	@Override
	public void onSuccess(int code, String result) {
		switch (code){
			case 3:
				FamilyTreeResponse response = JSON.parseObject(result, FamilyTreeResponse.class);
				Intent intent = new Intent(getActivity(),PubCallEventActivity.class);
				intent.putExtra("familyId",response.getContent().getFamilyTreeId());
				startActivity(intent);
				break;
			case R.id.req_code_first:
				judgeNeedMerge(result,mPosition);
				break;
		}
	}

	/**
	 * Failures reported here are ignored, so a failed family-tree check leaves the APPLY message
	 * in the list with no dialog.
	 */
	@Override
	public void onFailure(int code, String msg) {

	}

	/**
	 * Any return with request 200 reloads first, whatever the result code. If currentPosition
	 * still fits the new list, that row's unread count is set to 0, saved, and the adapter
	 * refreshed again. For example, tapping row 2 and coming back clears row 2 of the reloaded
	 * list, while -1 skips the step.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 200){
			onRefresh(refresh_view);
			if(currentPosition>=0 && records.size()>currentPosition){
				TablePrivateMsg tablePrivateMsg=records.get(currentPosition);
				tablePrivateMsg.setUnreadCount(0);
				tablePrivateMsg.save();
				records = adapter.refresh(records, isRefresh);
			}
		}
	}
}
