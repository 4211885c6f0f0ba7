/*
 * Shows the detail screen for a TV device and the actions that can be taken on it. underCreate
 * reads the party id and name from the Intent, shows them and requests the user detail. onSuccess
 * then fills isMine and deviceUserRelationType and may replace the shown name. Clicks open the
 * remind, chat, rename, video-call and transfer flows. Rename and transfer results come back
 * through onActivityResult under request codes 100 and 200. Every request reports back to this
 * activity through ResponseListener, and the request id tells the answers apart.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.MsgType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.VideoContent;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.base.response.VideoResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.VideoChatUtil;

import org.greenrobot.eventbus.EventBus;

public class EquipmentTVDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	/**
	 * Request code shared by openMipca and the matching case in onActivityResult, so the two must
	 * stay equal.
	 */
	private final int SCANNIN_GREQUEST_CODE = 17;
	private String mPartyId;
	private String mFamilyId;
	private String mName;
	private String userLoginId;
	private TextView tvName;
	private TextView tvId;
	private ImageView ivEdit;
	private ImageView ivTransfer;
	private LinearLayout layoutChat;
	private LinearLayout layoutVideo;
	private LinearLayout layoutRemind;
	private LinearLayout layoutTransfer;


	@Override
	public int setLayout() {
		MyUtils.fullScreen(this); // 全屏显示
		return R.layout.activity_equipment_detail;
	}

	@Override
	public void findView() {
		layoutChat = (LinearLayout) findViewById(R.id.layoutChat);
		layoutVideo = (LinearLayout) findViewById(R.id.layoutVideo);
		layoutRemind = (LinearLayout) findViewById(R.id.layoutRemind);
		layoutTransfer = (LinearLayout) findViewById(R.id.layoutTransfer);
		tvName = (TextView) findViewById(R.id.tvName);
		tvId = (TextView) findViewById(R.id.tvId);
		ivEdit = (ImageView) findViewById(R.id.ivEdit);
		ivTransfer = (ImageView) findViewById(R.id.ivTransfer);
	}

	@Override
	public void setListener() {
		ivEdit.setOnClickListener(this);
		layoutChat.setOnClickListener(this);
		layoutVideo.setOnClickListener(this);
		layoutRemind.setOnClickListener(this);
		layoutTransfer.setOnClickListener(this);
	}

	@Override
	public void underCreate() {
		setTheme(R.style.AppThemeBaby);
		setAppTitle(getString(R.string.equipment_detail));
		Intent intent = getIntent();
		mPartyId = intent.getStringExtra("PARTY_ID");
		mFamilyId = intent.getStringExtra("family_id");
		mName = intent.getStringExtra("name");
		userLoginId = intent.getStringExtra("userLoginId");
		tvName.setText(mName);
		tvId.setText(mPartyId);
		// The wait dialog is closed in onSuccess or onFailure when this request answers.
		showWaitDialog();
		HttpRequest.getUserDetail(mPartyId, R.id.req_code_get_user_detail,this,this);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layoutRemind:
				startActivity(new Intent(this, NewRemindActivity.class));
				break;
			case R.id.layoutChat:
				Intent intent = new Intent(this, SingleChatActivity.class);
				intent.putExtra("userName", mName);
				intent.putExtra("headImg", "");
				intent.putExtra("partyId", mPartyId);
				intent.putExtra("userLoginId", mPartyId);
				intent.putExtra("userType", "TV");
				startActivity(intent);
				break;
			case R.id.ivEdit:
				Intent editNameIntent = new Intent(this, TVEditNameActivity.class);
				editNameIntent.putExtra("tvPartyId",mPartyId);
				// Request code 100 is matched in onActivityResult, which shows the returned name
				// and fetches the detail again.
				startActivityForResult(editNameIntent, 100);
				break;
			case R.id.layoutVideo:
				// The dialog stays up until the chat request answers, and a chat key in that reply
				// opens the video call.
				showWaitDialog();
				HttpRequest.startVideoChat(mPartyId,"TV", MsgType.VideoMsg, R.id.req_code_video_chat_req, this,this);
				break;
			case R.id.layoutTransfer:
				// isMine stays false until the user detail has loaded with tvAdminIsMe true, so
				// the transfer is refused before that load and after a failed one.
				if (!isMine){
					ToastUtils.getInstance().showToast("您不是TV使用者无法更改归属");
					return;
				}
				Intent transferIntent = new Intent(this, TransferEquipmentActivity.class);
				transferIntent.putExtra("tvPartyId",mPartyId);
				transferIntent.putExtra("change",true);
				transferIntent.putExtra("deviceUserRelationType",deviceUserRelationType);
				// Request code 200: a RESULT_OK from the transfer screen closes this screen as
				// well.
				startActivityForResult(transferIntent,200);
				break;
		}
	}


	/**
	 * Opens the scanner with CLEAR_TOP; its result comes back under SCANNIN_GREQUEST_CODE and is
	 * handed to MyUtils.actionScan. It is reached from onRequestPermissionsResult once every
	 * permission of request 1 is granted.
	 */
	public void openMipca() {

		Intent intent = new Intent();
		intent.setClass(this, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled rename or transfer, are ignored.
		if (resultCode == RESULT_OK) {
			String name = null;
			switch (requestCode) {
				case SCANNIN_GREQUEST_CODE:
					Bundle bundle = data.getExtras();
					String result = bundle.getString("result");
					MyUtils.getInstance().actionScan(this, result);
					return;
				case 100:
					if (data != null) {
						name = data.getStringExtra("name");
						if (!TextUtils.isEmpty(name))
							tvName.setText(name);
					}
					// After a rename, code addFamilydynamics is posted to other screens and the
					// detail is fetched again, so the server's remark name can replace the locally
					// set one.
					EventBus.getDefault().post(new EventMsg(EventBusCode.addFamilydynamics));
					HttpRequest.getUserDetail(mPartyId, R.id.req_code_get_user_detail,this,this);

					break;
				case 200:
					finish();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:
				// An empty grantResults array means the request got no answer (Android can return
				// it empty when the request is interrupted), so a toast is shown instead of the
				// dialog.
				if (grantResults.length > 0) {
					// One denied permission is enough to show the missing-permission dialog and
					// skip the scanner.
					for (int grantResult : grantResults) {
						// 判断是否所有的权限都已经授予了
						if (grantResult != PackageManager.PERMISSION_GRANTED) {
							NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.scan_pemisstion_tips));
							return;
						}
					}
					openMipca();
				} else {
					Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	/**
	 * Filled from the user detail and passed on to TransferEquipmentActivity; it stays null until
	 * that detail arrives.
	 */
	String deviceUserRelationType;
	boolean isMine = false;
	@Override
	public void onSuccess(int code, String result) {
		switch (code) {
			case R.id.req_code_get_user_detail:
				UserDetailResponse userDetailResponse = JSON.parseObject(result, UserDetailResponse.class);
				PersonDetailContent personDetailContent = userDetailResponse.getContent();
				if (personDetailContent != null) {
					isMine = personDetailContent.isTvAdminIsMe();
					deviceUserRelationType = personDetailContent.getDeviceUserRelationType();
					// The TV remark name wins; otherwise the family call name and contact phone
					// are joined with no separator, e.g. call name A and phone 123 give A123.
					if (!TextUtils.isEmpty(personDetailContent.getTvRemarkName())) {
						tvName.setText(personDetailContent.getTvRemarkName());
					} else if (!TextUtils.isEmpty(personDetailContent.getFamilyCallName() + personDetailContent.getContactPhone())) {
						tvName.setText(personDetailContent.getFamilyCallName() + personDetailContent.getContactPhone());
					}
					// Only the not-mine case changes the icon; when isMine is true the layout's
					// own icon is kept.
					if (!isMine){
						ivTransfer.setImageResource(R.mipmap.tv_not_transfer_details_icon);
					}
				}
				// The dialog is closed even when the reply has no content.
				cancelWaitDialog();
				break;
			case R.id.req_code_video_chat_req:
				cancelWaitDialog();
				VideoResponse videoResponse = JSON.parseObject(result, VideoResponse.class);
				VideoContent content = videoResponse.getContent();
				// The video call opens only with a non-empty chat key; otherwise the closed dialog
				// is the only effect.
				if (!TextUtils.isEmpty(content.getChatKey()))
					VideoChatUtil.OpenVideoChat(1, content.getMode(), content.getChatKey(), mPartyId ,"TV", mName,"", false);
				break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		// Any failed request only closes the dialog, so after a failed detail load isMine stays
		// false and the fields keep their Intent values.
		cancelWaitDialog();
	}

}
