/*
 * Shows one family member's profile. underCreate asks the server for the member's detail, and
 * onSuccess uses the reply to fill in the name, phone, birthday, avatars, device list and the
 * action icons each permission flag allows; it then shows either an invite button or the first
 * page of the member's events. Every network reply comes back through onSuccess or onFailure,
 * keyed by request id, and the shared viewIndex and isRefresh fields decide whether a page of
 * events replaces or extends the list. Scrolling the outer NestedScrollView restyles the title bar
 * and loads further pages, while an overflow popup lets the user leave the family or remove the
 * relation, each of which posts UpdateFamilyGroup and closes the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.BigEvent;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.VideoContent;
import com.dalbemex.base.response.BigEventListResponse;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.base.response.VideoResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.familyhealth.FamilyHealthActivity;
import com.dalbemex.tyhealthapp.adapter.DynamicAdapter;
import com.dalbemex.tyhealthapp.adapter.PopuwindowAdapter;
import com.dalbemex.tyhealthapp.adapter.Recycler_infomation_Adapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.VideoChatUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.DelConfirmDialog;
import com.dalbemex.tyhealthapp.view.LoadMoreView;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayoutdown;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own pull listener, network response listener and click listener, so pull gestures,
 * HTTP replies and taps on the wired views all arrive at methods of this class.
 */
public class NewPersonDetailActivity extends BaseActivity implements
		PullToRefreshLayoutdown.OnPullListener, ResponseListener, View.OnClickListener {

	/**
	 * OPEN_EVENT_DETAIL and OPEN_ACTIVITY_MODIFY tag activities started for a result,
	 * PERMISSION_CALL_PHONE tags the runtime CALL_PHONE request, and REQUEST_CODE tags the
	 * permissions screen.
	 */
	private final int OPEN_EVENT_DETAIL = 1;
	private final int OPEN_ACTIVITY_MODIFY = 2;
	private final int PERMISSION_CALL_PHONE = 3;
	private static final int REQUEST_CODE = 0;

	/**
	 * Starts as the main layout; showWindow replaces it with the popup's content view when the
	 * popup is first built.
	 */
	private View filterRootView;
	/**
	 * Built lazily on the first showWindow call and reused afterwards, so its menu items are fixed
	 * by the value of isuser at that first call.
	 */
	private PopupWindow morePopuwindow;
	DynamicAdapter eventListAdp;
	PullToRefreshLayoutdown refresh_view;
	NoDataView noDataView;
	LoadMoreView loadMoreView;
	TextView tvShowName, tvName, tvPhone, tvBirthday,new_person_Family_album,new_person_Family_health;
	ImageView ivEdit,iv_allmore,details_phone;
	CircleImageView headImg,headImg_two;
	ImageView imgBack;
	/**
	 * Events are fetched 10 per page; viewIndex is the page last requested, reset to 1 by
	 * onRefresh, raised by paging and lowered again when a paging request fails.
	 */
	int viewSize = 10,viewIndex;
	LinearLayout lyChatIcon, lyHealthyIcon, lyAlbumIcon, lyDataTitle;
	Button btnInvite;
	String partyId, familyId;
	/**
	 * Null until the member-info reply arrives, and replaced by each later reply; the click
	 * handlers, the popup dialogs and the video-chat reply all read from it.
	 */
	PersonDetailContent personDetailContent;
	ListView listView;
	NestedScrollView xingqin_NestedScrollView;
	/**
	 * isRefresh true makes the next events reply replace the list and false appends to it; isuser
	 * becomes true when the shown member is the logged-in user and picks the popup's menu.
	 */
	boolean isRefresh = true,isuser = false;
	RecyclerView MYRecyclerView;
	Recycler_infomation_Adapter deviceAdapter;
	/**
	 * Hidden once the events list has at least one entry.
	 */
	View VIEW_null;
	RelativeLayout RelativeLayout_TT;

	@Override
	public int setLayout() {
		MyUtils.fullScreen(this);
		return R.layout.activity_new_person_detail;
	}

	@Override
	public void findView() {
		VIEW_null = findViewById(R.id.VIEW_null);
		RelativeLayout_TT = (RelativeLayout) findViewById(R.id.RelativeLayout_TT);
		loadMoreView = (LoadMoreView) findViewById(R.id.xingqin_psyLoadMoreView);
		xingqin_NestedScrollView = (NestedScrollView) findViewById(R.id.xingqin_NestedScrollView);
		filterRootView = findViewById(R.id.person_detail_main);
		MYRecyclerView = (RecyclerView) findViewById(R.id.myinfo_RecyclerViewtt);
		// With nested scrolling off, the device list scrolls together with the outer
		// NestedScrollView instead of on its own.
		MYRecyclerView.setNestedScrollingEnabled(false);
		new_person_Family_album = (TextView) findViewById(R.id.new_person_Family_album);
		new_person_Family_health = (TextView) findViewById(R.id.new_person_Family_health);
		refresh_view = (PullToRefreshLayoutdown) findViewById(R.id.refresh_view);
		// The events ListView is the refresh layout's pullable child; setListener attaches the
		// events adapter to it.
		listView = (ListView) refresh_view.getPullableView();
		noDataView = (NoDataView) findViewById(R.id.noDataView);
		tvName = (TextView) findViewById(R.id.tvName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);
		headImg = (CircleImageView)findViewById(R.id.headImg);
		headImg_two = (CircleImageView)findViewById(R.id.headImg_two);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		ivEdit = (ImageView) findViewById(R.id.ivEdit);
		iv_allmore = (ImageView)findViewById(R.id.iv_allmore);
		details_phone = (ImageView)findViewById(R.id.details_phone);
		tvShowName = (TextView)findViewById(R.id.tvShowName);
		lyChatIcon = (LinearLayout) findViewById(R.id.lyChatIcon);
		lyHealthyIcon = (LinearLayout) findViewById(R.id.lyHealthyIcon);
		lyAlbumIcon = (LinearLayout) findViewById(R.id.lyAlbumIcon);
		lyDataTitle = (LinearLayout) findViewById(R.id.lyDataTitle);
		btnInvite = (Button) findViewById(R.id.btnInvite);
		Resolution.getInstance().setViewParms(headImg,154,154);
		// Created here but attached to the RecyclerView only when a matching device arrives in the
		// member-info reply.
		deviceAdapter = new Recycler_infomation_Adapter(this);
	}

	@Override
	public void setListener() {
		// The events adapter is created here, so setListener must have run before any events reply
		// or loadComplete call, since both read eventListAdp.
		eventListAdp = new DynamicAdapter(this,findViewById(R.id.person_detail_main));
		btnInvite.setOnClickListener(this);
		lyChatIcon.setOnClickListener(this);
		lyHealthyIcon.setOnClickListener(this);
		lyAlbumIcon.setOnClickListener(this);
		ivEdit.setOnClickListener(this);
		iv_allmore.setOnClickListener(this);
		details_phone.setOnClickListener(this);
		// Only pull-down refresh is enabled; further pages are requested by the scroll listener
		// when the bottom is reached.
		refresh_view.setPullDownEnable(true);
		refresh_view.setPullUpEnable(false);
		refresh_view.setOnPullListener(this);
		listView.setAdapter(eventListAdp);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a connection, the tapped event's data, position, id and title go to the
				// detail screen, started with OPEN_EVENT_DETAIL.
				if (!NetworkUtils.isConnected(NewPersonDetailActivity.this)) {
					ToastUtils.getInstance().showToast(NewPersonDetailActivity.this.getString(R.string.tips_err_network));
				} else {
					Intent intent = new Intent(NewPersonDetailActivity.this, BigEventDeatilActivity.class);
					intent.putExtra("data", eventListAdp.getItem(position));
					intent.putExtra("position", position);
					intent.putExtra("EVENT_ID", eventListAdp.getItem(position).getEventsId());
					intent.putExtra("EVENT_TITLE", eventListAdp.getItem(position).getEventsName());
					startActivityForResult(intent, OPEN_EVENT_DETAIL);
				}
			}
		});
		xingqin_NestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Scrolling down gives the title bar its coloured background, and from offset 290
				// the small avatar replaces the overflow icon; for example, moving from 280 to 300
				// shows headImg_two and hides iv_allmore.
				if (scrollY > oldScrollY) {
					RelativeLayout_TT.setBackgroundColor(getResources().getColor(R.color.c009dd9));
					if (scrollY >= 290){
						headImg_two.setVisibility(View.VISIBLE);
						iv_allmore.setVisibility(View.INVISIBLE);
					}
				}
				// Scrolling up to offset 290 or less undoes that swap and brings back the overflow
				// icon.
				if (scrollY < oldScrollY) {
					if (scrollY <= 290){
						headImg_two.setVisibility(View.GONE);
						iv_allmore.setVisibility(View.VISIBLE);
					}
				}
				// At the very top the bar takes the c00000000 background and the header returns to
				// its initial state, whichever way the scroll went.
				if (scrollY == 0) {
					RelativeLayout_TT.setBackgroundColor(getResources().getColor(R.color.c00000000));
					headImg_two.setVisibility(View.GONE);
					iv_allmore.setVisibility(View.VISIBLE);
				}
				// The bottom is reached when scrollY equals the content height minus the viewport
				// height; with 2000 px of content and an 800 px viewport that is 1200. An empty
				// list returns early, so no page is requested before the first one has loaded.
				if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
					if (eventListAdp.getCount() == 0){
						return;
					}
					// Paging goes ahead only when loadMoreView.load(1) returns true, and the
					// request is sent 1200 ms later.
					boolean isLoad = loadMoreView.load(1);
					if (isLoad) {
						// load the next page shortly after reaching the bottom
						loadMoreView.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Requests the next page with isRefresh false, so the reply is
								// appended to the events already shown.
								viewIndex++;
								isRefresh = false;
								HttpRequest.findTrendsForUser(partyId, viewIndex, viewSize, R.id.req_code_find_trends, NewPersonDetailActivity.this, this);
							}
						}, 1200);
					}
				}
			}
		});
	}

	@Subscribe
	public void onEventMainThread(EventMsg msg) {

	}

	@Override
	public void underCreate() {
		// Sets up EventBus, the theme and the title before reading the intent extras.
		setOpenEventBus(true);
		setTheme(R.style.AppThemeBaby);
		setAppTitle(getString(R.string.person_detail));
		Intent intent = getIntent();
		// PARTY_ID selects the member and family_id the family; both are reused by every later
		// request.
		partyId = intent.getStringExtra("PARTY_ID");
		familyId = intent.getStringExtra("family_id");
		// When any user_type extra is present, the album and health tabs get shorter labels.
		if(intent.getStringExtra("user_type") != null){
			new_person_Family_album.setText("相册");
			new_person_Family_health.setText("健康");
		}
		// Everything else on the screen follows from this member-info reply, handled in onSuccess.
		HttpRequest.getUserDetail(familyId, partyId, R.id.req_code_get_member_info, this, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; after the edit screen returns, the detail is fetched
		// again so the changes appear.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case REQUEST_CODE:
					if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
						ToastUtils.getInstance().showToast("您缺少权限，无法使用该功能！");
					}
					break;
				case OPEN_ACTIVITY_MODIFY:
					HttpRequest.getUserDetail(familyId, partyId, R.id.req_code_get_member_info, this, this);
					break;
			}
		}
	}

	/**
	 * Switches between the events list and the empty view based on the adapter count; it runs
	 * after every events reply and after every failed request.
	 */
	private void loadComplete() {
		if (eventListAdp.getCount() == 0) {
			loadMoreView.load(4);
			refresh_view.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			lyDataTitle.setVisibility(View.GONE);
		} else {
			VIEW_null.setVisibility(View.GONE);
			refresh_view.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			lyDataTitle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayoutdown pullToRefreshLayout) {
		// A refresh always goes back to page 1 and replaces the list.
		viewIndex = 1;
		isRefresh = true;
		HttpRequest.findTrendsForUser(partyId, viewIndex, viewSize, R.id.req_code_find_trends, this, this);
	}

	@Override
	public void onLoadMore(PullToRefreshLayoutdown pullToRefreshLayout) {

		// Works the same way as the scroll-based paging: it advances the page and appends the
		// result.
		viewIndex++;
		isRefresh = false;
		HttpRequest.findTrendsForUser(partyId, viewIndex, viewSize, R.id.req_code_find_trends, this, this);
	}

	@Override
	public void onSuccess(int code, String result) {
		// The wait dialog is dismissed whatever the request was.
		cancelWaitDialog();
		switch (code) {
			case R.id.req_code_get_member_info:
				UserDetailResponse response = JSON.parseObject(result, UserDetailResponse.class);
				personDetailContent = response.getContent();

				if(personDetailContent != null){
					if(response.getContent().getDevicelist() != null){
						if(!response.getContent().getDevicelist().toString().trim().equals("[]")){
							// For each device whose category id equals "CL000150" and has addition
							// data, the adapter is refreshed with a one-item list, so when several
							// devices match only the last one stays shown.
							for (int i = 0 ; i<response.getContent().getDevicelist().size();i++){
								if (response.getContent().getDevicelist().get(i).getHealthdevicevo().getPrimaryproductcategoryid().equals("CL000150") && response.getContent().getDevicelist().get(i).getDeviceaddtion() != null){
									MYRecyclerView.setLayoutManager(new LinearLayoutManager(this));
									MYRecyclerView.setAdapter(deviceAdapter);
									List<PersonDetailContent.Devicelist > devices = new ArrayList<>();
									devices.add(response.getContent().getDevicelist().get(i));
									deviceAdapter.refresh(devices);
								}
							}
						}
					}
					// isVirtual is true only when the source id equals "PS_S_NO_CONFIRM"; it
					// affects the avatar placeholder and, with the phone, the main avatar's fill
					// colour (white without a phone).
					boolean isVirtual = false;
					if (!TextUtils.isEmpty(personDetailContent.getSourceEnumId()) && personDetailContent.getSourceEnumId().equals("PS_S_NO_CONFIRM")) {
						isVirtual = true;
					}
					// The gender index passed is 0 for SexType.MAN and 1 for any other value; the
					// same image goes into both the large and the small avatar.
					BitmapUtil.displayImageWithGender(personDetailContent.getProfileImgUrl(), headImg, personDetailContent.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, isVirtual);
					BitmapUtil.displayImageWithGender(personDetailContent.getProfileImgUrl(), headImg_two, personDetailContent.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, isVirtual);
					if(isVirtual){
						if (TextUtils.isEmpty(personDetailContent.getContactPhone()))
							headImg.setFillColor(ContextCompat.getColor(this, R.color.white));
						else
							headImg.setFillColor(ContextCompat.getColor(this, R.color.b3f39800));
					}
					// The call icon is hidden when there is no phone number or when the profile is
					// the user's own.
					if(TextUtils.isEmpty(personDetailContent.getContactPhone())||personDetailContent.getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())){
						details_phone.setVisibility(View.INVISIBLE);
					}
					if (!personDetailContent.isCanTalk()) {
						lyChatIcon.setVisibility(View.GONE);
					}
					if (!personDetailContent.isHealthData()) {
						lyHealthyIcon.setVisibility(View.GONE);
					}
					// On the user's own profile the health icon is always shown, even if the
					// health-data flag hid it just above.
					if(personDetailContent.getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())){
						lyHealthyIcon.setVisibility(View.VISIBLE);
					}
					if(personDetailContent.getPartyId().equals(CWGlobal.instance().getUser().getUSER_ID())){
						isuser = true;
						details_phone.setVisibility(View.INVISIBLE);
					}
					if (!personDetailContent.isCanSeePhoto()) {
						lyAlbumIcon.setVisibility(View.GONE);
					}
					// The remark name is shown when present, otherwise the concatenated name.
					if (TextUtils.isEmpty(personDetailContent.getTvRemarkName())) {
						tvName.setText(personDetailContent.getConcatName());
					} else {
						tvName.setText(personDetailContent.getTvRemarkName());
					}
					if (TextUtils.isEmpty(personDetailContent.getContactPhone())) {
						tvPhone.setText(R.string.do_not_have_phone);
					} else {
						tvPhone.setText(personDetailContent.getContactPhone());
					}
					// A birth date of 0 means none is set, so a placeholder string is shown.
					if (personDetailContent.getBirthDate() == 0) {
						tvBirthday.setText(R.string.do_not_have_birthday);
					} else {
						tvBirthday.setText(DateUtil.ToYMD(personDetailContent.getBirthDate()));
					}
					if (personDetailContent.isCanEdit()) {
						ivEdit.setVisibility(View.VISIBLE);
					}
					// Members flagged for invite registration get the invite button instead of an
					// events list; all others trigger the first page load through onRefresh.
					if (personDetailContent.isInviteRegiste()) {
						refresh_view.setVisibility(View.GONE);
						btnInvite.setVisibility(View.VISIBLE);
						noDataView.setVisibility(View.GONE);
					}else{
						this.onRefresh(refresh_view);
					}
				}

				break;
			case R.id.req_code_find_trends:
				BigEventListResponse listResponse = JSON.parseObject(result, BigEventListResponse.class);
				List<BigEvent> events = listResponse.getContent().getDataList();
				// load(2) runs only for a non-null page, but the adapter is refreshed and
				// loadComplete runs in either case.
				if (events != null) {
					loadMoreView.load(2);
				}
				eventListAdp.refresh(events, isRefresh);
				loadComplete();
				break;
			case R.id.req_code_leave_family:
				ToastUtils.getInstance().showToast(getString(R.string.has_leave_family));
				// The detail is re-requested and code UpdateFamilyGroup is broadcast before the
				// screen closes.
				HttpRequest.getUserDetail(familyId,partyId,R.id.req_code_get_member_info, this, this);
				EventMsg eventMsg = new EventMsg();
				eventMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
				EventBus.getDefault().post(eventMsg);
				finish();
				break;
			// setResult(RESULT_OK) tells the caller the relation changed; the friends data is
			// reloaded from the database and the album entry is disabled before the group update
			// is posted and the screen closes.
			case R.id.req_code_remove_relation:
				setResult(RESULT_OK);
				MyUtils.getInstance().getFriendsFromDb(true, true, true);
				ToastUtils.getInstance().showToast(getString(R.string.has_remove_relation));
				lyAlbumIcon.getChildAt(0).setEnabled(false);
				lyAlbumIcon.getChildAt(1).setEnabled(false);
				lyAlbumIcon.setEnabled(false);
				EventMsg removeMsg = new EventMsg();
				removeMsg.setMsgCode(EventBusCode.UpdateFamilyGroup);
				EventBus.getDefault().post(removeMsg);
				finish();
				break;
			case R.id.req_code_video_chat_req:
				VideoResponse videoResponse = JSON.parseObject(result, VideoResponse.class);
				VideoContent content = videoResponse.getContent();
				// A video chat opens only when the reply carries a chat key; TV members are
				// addressed as "TV" and everyone else as "APP".
				if (!TextUtils.isEmpty(content.getChatKey())) {
					VideoChatUtil.OpenVideoChat(1, content.getMode(), content.getChatKey(), personDetailContent.getUserLoginId(), personDetailContent.isTvUser() ? "TV" : "APP", personDetailContent.getLastName() + personDetailContent.getFirstName(), personDetailContent.getProfileImgUrl(), false);
				}
				break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		cancelWaitDialog();
		// A failed paging request rolls viewIndex back so the same page is asked for again; if
		// page 3 fails, viewIndex returns to 2 and the next scroll requests 3. A failed refresh
		// leaves it at 1.
		if (code == R.id.req_code_find_trends && !isRefresh) {
			viewIndex--;
		}
		loadComplete();
	}

	/**
	 * value picks the own-profile menu (true) or the other-member menu (false); the popup is built
	 * only on the first call, and later calls just show it again.
	 */
	private void showWindow(View v, boolean value){
		final TypedArray arr;
		final String[] textArray;
		if(morePopuwindow == null){
			View view = LayoutInflater.from(this).inflate(R.layout.popup_newservice,null, false);
			morePopuwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
			// A transparent background together with outside-touchable lets a touch outside the
			// popup dismiss it.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			morePopuwindow.setBackgroundDrawable(dw);
			morePopuwindow.setOutsideTouchable(true);
			filterRootView = morePopuwindow.getContentView();
			if(value){
				textArray = getResources().getStringArray(R.array.person_detailone);
				arr = getResources().obtainTypedArray(R.array.persion_detail);
			}else{
				textArray = getResources().getStringArray(R.array.person_detailtwo);
				arr = getResources().obtainTypedArray(R.array.persion_detailtwo);
			}
			// Turns the typed array into plain drawable ids for the adapter and recycles it
			// straight after reading.
			final int[] imgArray = new int[arr.length()];
			for (int i = 0; i < arr.length(); i++) {
				imgArray[i] = arr.getResourceId(i, 0);
			}
			arr.recycle();
			ListView listView = (ListView) filterRootView.findViewById(R.id.servicelist);
			Resolution.getInstance().setViewMargin(listView, 0, 0, 5, 0);
			Resolution.getInstance().setViewWidth(listView, 200);
			listView.setAdapter(new PopuwindowAdapter(this, textArray, imgArray));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@TargetApi(Build.VERSION_CODES.M)
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					morePopuwindow.dismiss();
					if (!NetworkUtils.isConnected(NewPersonDetailActivity.this)) {
						ToastUtils.getInstance().showToast(NewPersonDetailActivity.this.getString(R.string.tips_err_network));
					} else {
						// Only the first item does anything: on the user's own profile it asks to
						// leave the family, otherwise it asks to remove the relation with the
						// named member.
						switch (position) {
							case 0:
								if(value){
									DelConfirmDialog delDialog = new DelConfirmDialog(NewPersonDetailActivity.this, "您确定要退出该家庭？\n提示：退出后您无法查看该家庭相关资料", "暂不退出", "退出");
									delDialog.setClicklistener(new DelConfirmDialog.ClickListenerInterface() {
										@Override
										public void doRight() {
											HttpRequest.leaveFamily(R.id.req_code_leave_family, NewPersonDetailActivity.this, this);
										}
									});
									delDialog.show();
								}else{
									String title = String.format("您确定和“%s”解除家族关系么？\n提示：解除关系后家族其他成员都无法看到他/她。", personDetailContent.getLastName() + personDetailContent.getFirstName());
									DelConfirmDialog removeDialog = new DelConfirmDialog(NewPersonDetailActivity.this, title, "暂不解除", "解除");
									removeDialog.setClicklistener(new DelConfirmDialog.ClickListenerInterface() {
										@Override
										public void doRight() {
											// Only the remove-relation request shows a wait
											// dialog; onSuccess dismisses it when the reply
											// arrives.
											showWaitDialog();
											HttpRequest.removeRelation(familyId, personDetailContent.getPartyId(), R.id.req_code_remove_relation, NewPersonDetailActivity.this, this);
										}
									});
									removeDialog.show();
								}
								break;
							default:
								break;
						}
					}
				}
			});
			morePopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Dismissing the popup always restores full window opacity.
					MyUtils.getInstance().backgroundAlpha(NewPersonDetailActivity.this, 1f);
				}
			});
			// The popup drops below the anchor, shifted up by 22 units scaled through Resolution.
			morePopuwindow.showAsDropDown(v,0,-Resolution.getInstance().getRateHeight(22));
		}else{
			morePopuwindow.showAsDropDown(v,0,-Resolution.getInstance().getRateHeight(22));
		}
	}
	private String[] deniedPermissions;
	/**
	 * The permissions passed to the permissions screen by startPermissionsActivity.
	 */
	static final String[] PERMISSIONS = new String[]{
			"android.permission.CAMERA",
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.RECORD_AUDIO"
	};
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0) {
			int length = grantResults.length;
			for (int i =0;i < length;i++){
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					if (requestCode == PERMISSION_CALL_PHONE) {
						NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.call_phone_permission_tips));
					}
					return;
				}
			}
			if (requestCode == PERMISSION_CALL_PHONE) {
				callPhone();
			}
		} else {
			Toast.makeText(this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap first checks the connection; with none, only a toast is shown.
		if (!NetworkUtils.isConnected(this)) {
			ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
		} else {
			switch (v.getId()) {
				case R.id.ivEdit:
					Intent intent = new Intent(NewPersonDetailActivity.this, ModifyPersonInfoActivity.class);
					// The edit screen receives the current detail and is started with
					// OPEN_ACTIVITY_MODIFY, so the detail is fetched again when it returns OK.
					intent.putExtra("data", personDetailContent);
					startActivityForResult(intent, OPEN_ACTIVITY_MODIFY);
					break;
				case R.id.btnInvite:
					startActivity(new Intent(NewPersonDetailActivity.this, InviteGiftActivity.class));
					break;
				case R.id.lyChatIcon:
					intent = new Intent(NewPersonDetailActivity.this, SingleChatActivity.class);
					intent.putExtra("userName", personDetailContent.getLastName() + personDetailContent.getFirstName());
					intent.putExtra("headImg", personDetailContent.getProfileImgUrl());
					intent.putExtra("partyId", personDetailContent.getPartyId());
					// TV members are addressed in chat by their party id, and app users by their
					// login id.
					intent.putExtra("userLoginId", personDetailContent.isTvUser() ? personDetailContent.getPartyId() : personDetailContent.getUserLoginId());
					intent.putExtra("userType", personDetailContent.isTvUser() ? "TV" : "APP");
					startActivity(intent);
					break;
				case R.id.lyHealthyIcon:
					// The health screen reads the member's id, avatar and gender from shared
					// preferences, so they are stored before it starts. Code updateAttentionFamily
					// is posted after launch.
					SharedPreUtil.getInstance().putData("attentionPartyId",partyId);
					SharedPreUtil.getInstance().putData("attentionHeadImg",personDetailContent.getProfileImgUrl());
					SharedPreUtil.getInstance().putData("attentionGender",personDetailContent.getGender());
					intent = new Intent(this, FamilyHealthActivity.class);
					intent.putExtra("partyId", partyId);
					intent.putExtra("user_type","useronly");
					startActivity(intent);
					EventMsg msg = new EventMsg();
					msg.setMsgCode(EventBusCode.updateAttentionFamily);
					EventBus.getDefault().post(msg);
					break;
				case R.id.lyAlbumIcon:
					Intent albumIntent = new Intent(NewPersonDetailActivity.this,NewAlbumActivity.class);
					albumIntent.putExtra("user_type","useronly");
					albumIntent.putExtra("PartyId",partyId);
					albumIntent.putExtra("FamilyId",familyId);
					albumIntent.putExtra("title",personDetailContent.getLastName()+personDetailContent.getFirstName());
					startActivity(albumIntent);
					break;
				case R.id.iv_allmore:
					// The popup's menu depends on isuser, which the member-info reply sets.
					showWindow(iv_allmore,isuser);
					break;
				case R.id.details_phone: // the call starts once calling is allowed
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						callPhone();
					} else {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_PHONE);
					}
					break;
			}
		}
	}

	private void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
	}

	private void callPhone() {
		// The tel: URI is built from the member's contact phone, which the call icon requires to
		// be non-empty before it is shown.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + personDetailContent.getContactPhone()));
		// On API 23 or later the call starts only if CALL_PHONE is already granted; below that it
		// is granted at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				startActivity(intent);
			}
		} else {
			startActivity(intent);
		}
	}
}
