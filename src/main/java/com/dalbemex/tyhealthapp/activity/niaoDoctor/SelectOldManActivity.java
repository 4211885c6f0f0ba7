/*
 * Lists the user's members from the server, filters them as the user types, and opens a popup that
 * adds a new member with a head photo. A tap on a member opens a face-capture screen, or, when the
 * activity was launched with a "qrCode" extra, sends that member's partyId with the code. Every
 * server reply comes back through onSuccess or onFailure and is routed by request id. Add, update
 * and delete replies each start a new list fetch, as does an updateOldMember bus event. The photo
 * path runs camera, then crop, then decode, compress and upload, and the returned key is kept in
 * newImg until the add is sent.
 */
package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.GeraMembers;
import com.dalbemex.base.response.FindGeraMembersResponse;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.adapter.SelectOldManAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class SelectOldManActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * Request codes let onActivityResult tell the camera result from the crop result, so the two
	 * values must stay distinct from each other and from SCANNIN_GREQUEST_CODE.
	 */
	private final int REQUEST_CODE_CAPTURE_PICTURE = 1;
	private final int REQUEST_CODE_IMAGE_CUT = 3;
	/**
	 * The camera writes to this file, the crop overwrites it, and the decode reads it back, so all
	 * three steps depend on the same value.
	 */
	private Uri imageUri;
	/**
	 * Compressed bytes of the cropped photo, sent by the upload request.
	 */
	private byte[] imgData;

	/**
	 * Request code for the QR scanner started by openMipca.
	 */
	private final int SCANNIN_GREQUEST_CODE = 17;

	private SwipeMenuListView lvPeople;
	private ImageView ivAdd;
	private SelectOldManAdapter mAdapter;
	private PopupWindow shareWindow;
	private PopupWindow updateWindow;
	private EditText etSearch;
	private Button btnCancel, btnAdd;
	private EditText etFamilyName1, etName1, etPhone1;
	private ImageView ivScanning;
	private Button btnDel, btnSave;
	private ImageView ivHead;
	private EditText etFamilyName, etName, etPhone;
	private RelativeLayout layoutHead;
	/**
	 * Upload key of the head photo. It is empty until an upload succeeds, and it is reset after a
	 * successful add and on cancel, so each add needs a fresh photo.
	 */
	private String newImg = "";
	/**
	 * Set on every list tap and read by submit, delete and update; while it is empty, delete and
	 * update send nothing.
	 */
	private String mPartyId;
	/**
	 * Unfiltered list from the last successful fetch. It is null before the first reply, and
	 * search works on it rather than on the adapter's contents.
	 */
	private List<GeraMembers> mMembersList;
	/**
	 * Read from the launch intent in underCreate; a non-empty value makes list taps submit instead
	 * of opening a camera screen.
	 */
	String qrCode;

	/**
	 * Event code updateOldMember triggers a reload of the member list.
	 */
	@Subscribe
	public void onEventMainThread(EventMsg msg) {
		// Message codes other than updateOldMember are ignored.
		switch (msg.getMsgCode()) {
			case EventBusCode.updateOldMember:
				// Uses the same request id as underCreate, so the reply takes the fetch branch of
				// onSuccess, which refreshes the adapter and closes the wait dialog.
				HttpRequest.findGeraMembers(R.id.req_code_find_GeraMembers, this, this);
				showWaitDialog();
				break;
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_select_oldman;
	}

	@Override
	public void findView() {
		lvPeople = (SwipeMenuListView) findViewById(R.id.lvPeople);
		ivAdd = (ImageView) findViewById(R.id.ivAdd);
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivScanning = (ImageView) findViewById(R.id.ivScanning);
	}

	@Override
	public void setListener() {
		ivAdd.setOnClickListener(this);
		ivScanning.setOnClickListener(this);
		// The adapter must exist before the first fetch reply arrives, because the fetch branch of
		// onSuccess calls refresh on it.
		mAdapter = new SelectOldManAdapter(this);
		lvPeople.setAdapter(mAdapter);

		lvPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before the branch so that a later delete or update acts on the member
				// tapped last.
				mPartyId = mAdapter.getItem(position).getPartyId();
				if (TextUtils.isEmpty(qrCode)) {
					// A member without a registered face goes to head-image gathering with the
					// last name and first name joined with no separator, e.g. "Li" and "Ming"
					// become "LiMing".
					if (!mAdapter.getItem(position).isFaceRegisted()) {
						Intent intent = new Intent(SelectOldManActivity.this, GatherHeadImgActivity.class);
						intent.putExtra("partyId", mAdapter.getItem(position).getPartyId());
						intent.putExtra("name", mAdapter.getItem(position).getLastName()
								+ mAdapter.getItem(position).getFirstName());
						startActivity(intent);
					} else {
						Intent intent = new Intent(SelectOldManActivity.this, RectCameraActivity.class);
						intent.putExtra("partyId", mAdapter.getItem(position).getPartyId());
						startActivity(intent);
					}
				} else {
					// Its own listener keeps this reply out of the activity's onSuccess switch; a
					// failure shows nothing.
					HttpRequest.submitOldManInfo(mPartyId, qrCode, R.id.req_code_submit, new ResponseListener() {

						@Override
						public void onSuccess(int code, String msg) {
							ToastUtils.getInstance().showToast(getString(R.string.member_alread_send));
						}

						@Override
						public void onFailure(int code, String msg) {

						}
					}, SelectOldManActivity.this);
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = etSearch.getText().toString();
				if (content.length() > 0){
					// The cast holds because search always builds an ArrayList.
					ArrayList<GeraMembers> fileterList = (ArrayList<GeraMembers>) search(content);
					mAdapter.refresh(fileterList);
				} else {
					// An empty box restores the full list, which is null before the first fetch.
					mAdapter.refresh(mMembersList);
				}
				// Scrolls back to the top so the first match is visible after each change.
				lvPeople.setSelection(0);
			}
		});

	}

	/**
	 * Returns a new list of matching members and never changes mMembersList. Members with a null
	 * phone number or a null name are skipped in both modes, and a member already in the result is
	 * not added twice.
	 */
	private List<GeraMembers> search(String keyWords){
		List<GeraMembers> filterList = new ArrayList<GeraMembers>();
		// members may not be loaded yet
		if (mMembersList == null) {
			return filterList;
		}
		// Phone mode starts when the first character is a digit, '/' or '+'; any other input
		// searches names only.
		if (keyWords.matches("^([0-9]|[/+]).*")) {
			// Hyphens and whitespace are removed only for the phone comparison, e.g. "138-12 34"
			// becomes "1381234". Names are still matched against the raw keyword,
			// case-sensitively.
			String simpleStr = keyWords.replaceAll("\\-|\\s", "");
			for (GeraMembers contact : mMembersList) {
				if (contact.getTelePhone().getContactNumber() != null
						&& contact.getFirstName() != null
						&& contact.getLastName() != null
						&& (contact.getTelePhone().getContactNumber().contains(simpleStr)
						|| contact.getFirstName().contains(keyWords) || contact
						.getLastName().contains(keyWords))
						&& !filterList.contains(contact)) {
					filterList.add(contact);
				}
			}
		} else {
			for (GeraMembers contact : mMembersList) {
				// Name mode compares lower-cased first and last names, but a member without a
				// phone number is still excluded.
				if (contact.getTelePhone().getContactNumber() != null
						&& contact.getFirstName() != null
						&& contact.getLastName() != null
						&& (contact.getLastName().toLowerCase(Locale.CHINESE)
						.contains(keyWords.toLowerCase(Locale.CHINESE)) || contact
						.getFirstName().toLowerCase(Locale.CHINESE)
						.contains(keyWords.toLowerCase(Locale.CHINESE)))
						&& !filterList.contains(contact)) {
					filterList.add(contact);
				}
			}
		}
		return filterList;
	}

	@Override
	public void underCreate() {
		setAppTitle(getString(R.string.select_old_man));
		// The event bus is enabled so that onEventMainThread receives updateOldMember messages.
		setOpenEventBus(true);
		HttpRequest.findGeraMembers(R.id.req_code_find_GeraMembers, this, this);
		showWaitDialog();
		// Read after the fetch is started; taps made before this line runs would see a null code.
		qrCode = getIntent().getStringExtra("qrCode");
	}

	@Override
	public void onClick(View v) {
		// One handler serves the activity's views and the buttons of both popups, told apart by
		// view id. layoutHead in either popup starts the photo flow.
		switch (v.getId()) {
		case R.id.layoutHead:
			gotoTakePhoto();
			break;
		case R.id.btnSave:
			// The window is dismissed even when validation fails and no request is sent.
			updateOldPeople();
			updateWindow.dismiss();
			break;
		case R.id.btnAdd:
			addOldPeople();
			break;
		case R.id.ivAdd:
			// Clears the previous entry so that a reopened add popup starts blank. These fields
			// are null until initPopupWindow first runs, and that method clears them itself.
			if (etFamilyName1 != null && etName1 != null && ivHead != null && etPhone1 != null) {
				ivHead.setVisibility(View.INVISIBLE);
				etFamilyName1.setText("");
				etName1.setText("");
				etPhone1.setText("");
			}
			// On later opens getShareWindow dismisses the existing window, and the next line shows
			// it again.
			getShareWindow();
			shareWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
			// Dims the screen; the popup's dismiss listener restores full alpha.
			MyUtils.getInstance().backgroundAlpha(this, 0.7f);
			break;
		case R.id.btnCancel:
			shareWindow.dismiss();
			// Dropping the key forces a new photo upload before the next add.
			newImg = "";
			break;
		case R.id.ivScanning:
			// Clearing the box fires the TextWatcher, which restores the full list.
			etSearch.setText("");
			break;
		case R.id.btnDel:
			deleteOldPeople();
			updateWindow.dismiss();
			break;
		}
	}

	// opens the QR scanner; the result is handled in onActivityResult
	public void openMipca() {
		Intent intent = new Intent();
		intent.setClass(SelectOldManActivity.this, MipcaActivityCapture.class);
		// The scanner's result comes back to onActivityResult under SCANNIN_GREQUEST_CODE.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	private void deleteOldPeople() {
		// Does nothing until a member has been tapped.
		if (!TextUtils.isEmpty(mPartyId)) {
			HttpRequest.deleteMember(mPartyId, R.id.req_code_del_old_memebers, this, this);
		}
	}

	private void updateOldPeople() {
		if (!TextUtils.isEmpty(mPartyId)) {
			// Fields are checked in order (last name, first name, phone), and only the first empty
			// one is reported. newImg is sent as it is, even if empty.
			if (TextUtils.isEmpty(etFamilyName.getText().toString().trim())) {
				ToastUtils.getInstance().showToast(getString(R.string.please_input_lastname));
			} else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
				ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
			} else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
				ToastUtils.getInstance().showToast(getString(R.string.please_input_your_phone_num));
			} else {
				HttpRequest.updateOldMember(mPartyId, etName.getText().toString().trim(), etFamilyName.getText()
						.toString().trim(), newImg, etPhone.getText().toString().trim(),
						R.id.req_code_update_old_memebers, this, this);
			}
		}
	}

	private void addOldPeople() {
		// The photo is checked first, because newImg is only set by a successful upload in
		// onSuccess.
		if (TextUtils.isEmpty(newImg)) {
			ToastUtils.getInstance().showToast(getString(R.string.please_set_user_head));
		} else if (TextUtils.isEmpty(etFamilyName1.getText().toString().trim())) {
			ToastUtils.getInstance().showToast(getString(R.string.please_input_lastname));
		} else if (TextUtils.isEmpty(etName1.getText().toString().trim())) {
			ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
		} else if (TextUtils.isEmpty(etPhone1.getText().toString().trim())) {
			ToastUtils.getInstance().showToast(getString(R.string.please_input_your_phone_num));
		} else {
			// First name comes before family name here, matching the order used in
			// updateOldMember.
			HttpRequest.addOldMember(etName1.getText().toString().trim(), etFamilyName1.getText().toString().trim(),
					newImg, etPhone1.getText().toString().trim(), R.id.req_code_add_old_memebers, this, this);
		}
	}

	private void getShareWindow() {
		if (shareWindow == null) {
			initPopupWindow();
		} else {
			shareWindow.dismiss();
		}
	}

	private void getUpdateWindow(String firstName, String lastname, String profileImgUrl, String telePhone) {
		if (updateWindow == null) {
			initUpdateWindow(firstName, lastname, profileImgUrl, telePhone);
		} else {
			updateWindow.dismiss();
		}
	}

	public void initPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_old_man, null, false);
		// Passing true makes the popup focusable so its text fields can take input. The background
		// drawable together with outside-touchable lets a tap outside dismiss it.
		shareWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x000000);
		shareWindow.setBackgroundDrawable(dw);
		shareWindow.setAnimationStyle(R.style.popwin_anim_style);
		shareWindow.setOutsideTouchable(true);
		// ivHead and layoutHead are shared with initUpdateWindow, so whichever popup was built
		// last owns them for the photo flow.
		ivHead = (ImageView) view.findViewById(R.id.ivHead);
		etFamilyName1 = (EditText) view.findViewById(R.id.etFamilyName);
		etName1 = (EditText) view.findViewById(R.id.etName);
		etPhone1 = (EditText) view.findViewById(R.id.etPhone);
		layoutHead = (RelativeLayout) view.findViewById(R.id.layoutHead);
		btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnAdd = (Button) view.findViewById(R.id.btnAdd);
		ivHead.setVisibility(View.INVISIBLE);
		etFamilyName1.setText("");
		etName1.setText("");
		etPhone1.setText("");
		btnCancel.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		layoutHead.setOnClickListener(this);
		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				MyUtils.getInstance().backgroundAlpha(SelectOldManActivity.this, 1f);
			}
		});

		// Dims the screen when the window is built, in addition to the dimming done in onClick.
		MyUtils.getInstance().backgroundAlpha(this, 0.7f);

		// Resizes for the soft keyboard so the phone field stays visible.
		shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void initUpdateWindow(String firstName, String lastname, String profileImgUrl, String telePhone) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_old_man, null, false);
		updateWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0x000000);
		updateWindow.setBackgroundDrawable(dw);
		updateWindow.setAnimationStyle(R.style.popwin_anim_style);
		updateWindow.setOutsideTouchable(true);
		ivHead = (ImageView) view.findViewById(R.id.ivHead);
		ivHead.setVisibility(View.VISIBLE);
		etFamilyName = (EditText) view.findViewById(R.id.etFamilyName);
		etName = (EditText) view.findViewById(R.id.etName);
		etPhone = (EditText) view.findViewById(R.id.etPhone);
		layoutHead = (RelativeLayout) view.findViewById(R.id.layoutHead);
		btnDel = (Button) view.findViewById(R.id.btnDel);
		btnSave = (Button) view.findViewById(R.id.btnSave);

		// Family name comes from lastname and the name field from firstName, the reverse of the
		// parameter order.
		etFamilyName.setText(lastname);
		etName.setText(firstName);
		ivHead.setVisibility(View.VISIBLE);
		BitmapUtil.displayImage(profileImgUrl, ivHead, 1);
		etPhone.setText(telePhone);
		btnDel.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		layoutHead.setOnClickListener(this);
		updateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				MyUtils.getInstance().backgroundAlpha(SelectOldManActivity.this, 1f);
			}
		});

		MyUtils.getInstance().backgroundAlpha(this, 0.7f);

		updateWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void gotoTakePhoto() {
		// Deletes and recreates a fixed head.jpg under a folder of external storage so the camera
		// writes a fresh file. An IOException is only logged, and the Uri is built anyway.
		File outputImage = new File(Environment.getExternalStorageDirectory().getPath() + "/dalbemex", "head.jpg");
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageUri = Uri.fromFile(outputImage);
		openCamera();
	}

	public void openCamera() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera saves the full image to imageUri instead of returning
		// it in the result intent.
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intentFromCapture, REQUEST_CODE_CAPTURE_PICTURE);
	}

	@Override
	public void onSuccess(int code, String msg) {
		// Each branch handles one request id. The add, delete and update branches each start a
		// fetch and show the wait dialog, which the fetch branch closes.
		switch (code) {
		case R.id.req_code_add_old_memebers:
			ToastUtils.getInstance().showToast(getString(R.string.add_success));
			// The add popup is closed and the key cleared only after the server accepts the add,
			// so a failed add leaves the entered data in place.
			shareWindow.dismiss();
			newImg = "";
			HttpRequest.findGeraMembers(R.id.req_code_find_GeraMembers, this, this);
			showWaitDialog();
			break;
		case R.id.req_code_del_old_memebers:
			ToastUtils.getInstance().showToast(getString(R.string.delete_success));
			HttpRequest.findGeraMembers(R.id.req_code_find_GeraMembers, this, this);
			showWaitDialog();
			break;
		case R.id.req_code_find_GeraMembers:
			// The fetched list replaces mMembersList and is shown in full; any text in the search
			// box is not applied again.
			FindGeraMembersResponse response = JSON.parseObject(msg, FindGeraMembersResponse.class);
			mMembersList = response.getContent();
			mAdapter.refresh(mMembersList);
			cancelWaitDialog();
			break;
		case R.id.req_code_update_old_memebers:
			ToastUtils.getInstance().showToast(getString(R.string.update_success));
			HttpRequest.findGeraMembers(R.id.req_code_find_GeraMembers, this, this);
			showWaitDialog();
			break;
		case R.id.req_code_upload_img:
			PostFileResponse fileResponse = JSON.parseObject(msg, PostFileResponse.class);
			// The returned key is what addOldPeople and updateOldPeople send as the image.
			newImg = fileResponse.getKey();
			cancelWaitDialog();
			ivHead.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		// Every failed request only closes the wait dialog, whatever its id.
		cancelWaitDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap;
		// resultCode is checked only for the scanner; the capture and crop branches run whatever
		// the result.
		switch (requestCode) {
		// 相机拍照结果
		case REQUEST_CODE_CAPTURE_PICTURE:
			// Asks for a square 300 by 300 JPEG crop written back to the same imageUri, which the
			// crop branch then reads.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, REQUEST_CODE_IMAGE_CUT);
			ivHead.setVisibility(View.VISIBLE);
			break;
		// 裁切照片结果 - 裁切结果读取
		case REQUEST_CODE_IMAGE_CUT:
			bitmap = null;
			// Try-with-resources closes the stream; bitmap stays null if opening or decoding
			// fails.
			try (InputStream in = getContentResolver().openInputStream(imageUri)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				ivHead.setVisibility(View.VISIBLE);
				ivHead.setImageBitmap(bitmap);
				try {
					// The bitmap is saved under "head_img", passed through BitmapUtils.sample with
					// 480 and 800, and compressed to bytes. The upload reply sets newImg in
					// onSuccess.
					imgData = BitmapUtils.compressImage(BitmapUtils.sample(
							MyUtils.getInstance().saveMyBitmap(bitmap, "head_img"), 480, 800, false));
					showWaitDialog();
					HttpRequest.uploadImage(imgData, R.id.req_code_upload_img, this, 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.getInstance().showToast("bitmap == null");
			}
			break;
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The scanned text comes back in the "result" extra and is passed to actionScan.
				Bundle bundle = data.getExtras();
				String result_PhontCode = bundle.getString("result");
				MyUtils.getInstance().actionScan(this, result_PhontCode);
			}
			break;
		}
	}

}
