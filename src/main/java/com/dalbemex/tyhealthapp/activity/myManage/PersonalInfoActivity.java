/*
 * Shows and edits the signed-in user's profile: avatar, nickname, real name, sex, birthday, phone,
 * address and a completeness bar. Every value shown is read from the user object held by CWGlobal.
 * updateData copies that object into the views, and the user-detail response rewrites the object
 * from the server before calling updateData again. The avatar path runs from a row tap through a
 * popup, to a camera or gallery, then a system crop, a decode, an upload and a profile save. Row
 * clicks, popup buttons and HTTP replies all return to this one activity, which switches on view
 * ids and request ids.
 */
package com.dalbemex.tyhealthapp.activity.myManage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.Address;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.ChangePhoneNumActivity;
import com.dalbemex.tyhealthapp.activity.ModifyGNameActivity;
import com.dalbemex.tyhealthapp.activity.ModifyNameActivity;
import com.dalbemex.tyhealthapp.activity.ModifyPwdActivity;
import com.dalbemex.tyhealthapp.activity.PersonalAddressActivity;
import com.dalbemex.tyhealthapp.activity.PersonalQrActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;
import com.dalbemex.tyhealthapp.util.camerademo.TakePhoteActivity;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.MyProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for the rows and popup buttons and as the HTTP ResponseListener;
 * onSuccess tells replies apart by the request id passed to each HttpRequest call.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

private RelativeLayout rlHead, rlNickName,rlMyQCode, rlPhoneNum, rlUpdatePwd, rlBirthday,rlUserName,
		rlMore, rlMyAddress;
	private TextView tvNickName, txtUserName,tvAddress,tvSex, txtMobile, txtBirthday;

	private LinearLayout lyTitleBar;
	private MyProgressBar progressBar1;

	private CircleImageView user_head_img;

	private Uri imageUri;
	private PopupWindow shareWindow;

	/**
	 * Used both as the permission request code and as the result code of the system camera, so
	 * onRequestPermissionsResult and onActivityResult each switch on it.
	 */
	private final int REQUEST_CODE_CAPTURE_PICTURE = 1;
	private final int REQUEST_CODE_PICK_IMAGE = 2;
	private final int REQUEST_CODE_IMAGE_CUT = 3;

	private final int REQUEST_MODIFY_NAME=4;
	private final int REQUEST_MODIFY_ADDRESS=5;
	/**
	 * Result code for TakePhoteActivity, whose result is uploaded without the crop step.
	 */
	private final int REQUEST_CODE_PHONE=6;

	/**
	 * Storage key from the last upload, kept between the upload reply and the profile-save reply
	 * so the avatar URL can be built as prefix plus key.
	 */
	private String newImg;

	/**
	 * Built lazily on the first birthday tap and reused after that; onKeyDown checks it for null
	 * before use.
	 */
	private TimePickerView pvTime;
	//选择时间popuWindow

	@Subscribe
	public void onEventMainThread(EventMsg msg) {
		 // Only code UpdateUserInfo is handled, and any other code is ignored. The reload shows a
		 // wait dialog, which the req_code_get_user_detail branch of onSuccess closes.
		 switch (msg.getMsgCode()){
			case EventBusCode.UpdateUserInfo:
				showWaitDialog();
				HttpRequest.getUserDetail(CWGlobal.instance().getUser().USER_ID, R.id.req_code_get_user_detail, PersonalInfoActivity.this, PersonalInfoActivity.this);
				break;
		}
	}

	@Override
	public int setLayout() {
		// The theme is set from the "isAged" preference before the layout id is returned; findView
		// reads the same flag for the title bar color, so the two choices stay matched.
		if (SharedPreUtil.getInstance().getBoolData("isAged")) {
				setTheme(R.style.AppOlderTheme);
			}else{
				setTheme(R.style.AppThemeBaby);
			}
		return R.layout.activity_personal_info;
	}

	@Override
	public void findView() {
		rlHead = (RelativeLayout) findViewById(R.id.rlHead);
		user_head_img = (CircleImageView) findViewById(R.id.user_head_img);
		rlNickName = (RelativeLayout) findViewById(R.id.rlNickName);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		rlPhoneNum = (RelativeLayout) findViewById(R.id.rlPhoneNum);
		txtMobile = (TextView) findViewById(R.id.txtMobile);
		rlUpdatePwd = (RelativeLayout) findViewById(R.id.rlUpdatePwd);
		rlMyQCode = (RelativeLayout) findViewById(R.id.rlMyQCode);
		rlUserName=(RelativeLayout)findViewById(R.id.rlUserName);
		txtUserName=(TextView)findViewById(R.id.txtUserName);
		tvSex=(TextView)findViewById(R.id.tvSex);
		rlBirthday = (RelativeLayout) findViewById(R.id.rlBirthday);
		txtBirthday = (TextView) findViewById(R.id.txtBirthday);
		rlMore = (RelativeLayout) findViewById(R.id.rlMore);
		rlMyAddress = (RelativeLayout) findViewById(R.id.rlMyAddress);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		lyTitleBar=(LinearLayout) findViewById(R.id.lyTitleBar);
		progressBar1=(MyProgressBar) findViewById(R.id.progressBar1);
		if (SharedPreUtil.getInstance().getBoolData("isAged")) {
			lyTitleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.c009694));
		}else{
			lyTitleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.c00c7e5));
		}

		// Starts at zero until the user-detail reply supplies getPercentOfPesonalInfo.
		progressBar1.setProgress(0);
	}

	@Override
	public void setListener() {
		rlHead.setOnClickListener(this);
		rlNickName.setOnClickListener(this);
		rlPhoneNum.setOnClickListener(this);
		rlUpdatePwd.setOnClickListener(this);
		rlMyQCode.setOnClickListener(this);
		rlUserName.setOnClickListener(this);
		rlBirthday.setOnClickListener(this);
		rlMore.setOnClickListener(this);
		rlMyAddress.setOnClickListener(this);
	}

	@Override
	public void underCreate() {
		setOpenEventBus(true);
		setAppTitle(getString(R.string.my_personal));
		// Paints the cached user first so the screen is filled at once, then asks the server; the
		// reply refreshes the cache and calls updateData again.
		updateData();
		HttpRequest.getUserDetail(CWGlobal.instance().getUser().USER_ID, R.id.req_code_get_user_detail, this, this);
	}

	private void updateData() {
		// The gender flag is 0 for MAN and 1 for any other value, including WOMAN and an unset
		// sex.
		BitmapUtil.displayImageWithGender(CWGlobal.instance().getUser().HEAD_PORTRAIT, user_head_img, CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())?0:1, false);
		tvNickName.setText(CWGlobal.instance().getUser().USER_NAME);
		txtMobile.setText(CWGlobal.instance().getUser().MOBILE);
		// Surname comes first: a last name "Li" and first name "Ming" give "LiMing". When the
		// result equals the mobile number the label is not set and keeps its previous text.
		String firstName = CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName();
		if (!firstName.equals(CWGlobal.instance().getUser().MOBILE)) {
			txtUserName.setText(firstName);
		}
		String sex = CWGlobal.instance().getUser().getSex();
		// A sex that is neither MAN nor WOMAN leaves tvSex unchanged.
		if(sex.equals(SexType.MAN.getSex())){
			tvSex.setText("男");
		}else if(sex.equals(SexType.WOMAN.getSex())){
			tvSex.setText("女");
		}
		String birthday = DateUtil.ToYMD(CWGlobal.instance().getUser().getBirthday());
		txtBirthday.setText(birthday);
		// Region text and street are stored separately in onSuccess and joined here for display.
		tvAddress.setText(CWGlobal.instance().getUser().getUserAddress() + CWGlobal.instance().getUser().getAddress1());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlHead:
			// head.jpg is recreated empty on each tap, so a crop result is never mixed up with an
			// older file. An IOException is only printed and the popup still opens.
			File outputImage = new File(Environment.getExternalStorageDirectory().getPath() + "/dalbemex", "head.jpg");
			try {
				if (outputImage.exists()) {
					outputImage.delete();
				}
				outputImage.getParentFile().mkdirs();
				outputImage.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// imageUri is shared by the camera, crop and decode steps; a picked gallery image is
			// only read.
			imageUri = Uri.fromFile(outputImage);
			// getShareWindow builds the popup on first use or dismisses the open one, and its
			// dismiss listener resets the alpha to 1. The background is therefore dimmed again
			// after it is shown.
			getShareWindow();
			shareWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
			MyUtils.getInstance().backgroundAlpha(this, 0.7f);
			break;
		case R.id.rlPhoneNum:
			startActivity(new Intent(this, ChangePhoneNumActivity.class));
			break;
		case R.id.rlUpdatePwd:
			startActivity(new Intent(this, ModifyPwdActivity.class));
			break;
		case R.id.rlNickName:
			// Passes the current nickname as "groupName" with type 7; the result comes back under
			// REQUEST_MODIFY_NAME, the same code the real-name editor uses.
			Intent intent = new Intent(this, ModifyGNameActivity.class);
			intent.putExtra("groupName", tvNickName.getText().toString());
			intent.putExtra("type", 7);
			startActivityForResult(intent, REQUEST_MODIFY_NAME);
			break;
		case R.id.rlUserName:
			Intent i=new Intent(this,ModifyNameActivity.class);
			startActivityForResult(i, REQUEST_MODIFY_NAME);
			break;
		case R.id.rlBirthday:
			if (pvTime == null) {
				initSelectTime();
			}
			pvTime.show();
			break;
		case R.id.rlMyQCode:
			startActivity(new Intent(this, PersonalQrActivity.class));
			break;
		case R.id.rlMore:
			startActivity(new Intent(this, PersonalMoreActivity.class));
			break;
		case R.id.rlMyAddress:
			Intent addressIntent = new Intent(this, PersonalAddressActivity.class);
			startActivityForResult(addressIntent, REQUEST_MODIFY_ADDRESS);
			break;
		case R.id.btnCancel: {
			shareWindow.dismiss();
		}
		break;
		case R.id.takePhoto: //设置头像
		{
			shareWindow.dismiss();
			// checkPermissions returns only the denied permissions. If any are denied they are
			// requested, and a full grant later opens the system camera through openCamera. If
			// none are denied, TakePhoteActivity is used instead, so the capture path depends on
			// whether a prompt was needed.
			String[] deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE, PermissionGroup.PERMISSION_WRITE_EXTERNAL_STORAGE);
			if (deniedPermissions.length > 0) {
				ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_CODE_CAPTURE_PICTURE);
			} else {
				Intent takePhoteIntent = new Intent(PersonalInfoActivity.this, TakePhoteActivity.class);
				startActivityForResult(takePhoteIntent, REQUEST_CODE_PHONE);
			}
		}
		break;
		case R.id.selectFromPic: {
			shareWindow.dismiss();
			openPhotos();
		}
		break;
		default:
			break;
		}
	}

	private void initSelectTime() {
		Calendar calendar = Calendar.getInstance();
		// The picker spans 150 years ending at the current year and opens on the cached birthday.
		pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date,View v) {
				long timm = date.getTime();
				// A future pick is clamped to now: choosing tomorrow stores the current millis and
				// moves the picker back to that moment.
				if (timm > System.currentTimeMillis()) {
					timm = System.currentTimeMillis();
					pvTime.setDate(DateUtil.longToCalender(timm));
				}
				txtBirthday.setText(DateUtil.ToYMD(timm));
				// The cache is updated before the server call, so the new birthday shows even if
				// the request fails; onSuccess has no case for req_code_modify_user_birth.
				SYS_USER user = CWGlobal.instance().getUser();
				user.setBirthday(timm);
				CWGlobal.instance().setUser(user);
				// Only the birthday argument is filled, as epoch milliseconds in string form.
				HttpRequest.modifyPersonInfo(null, null, null, null, null, null, null, null, null, null, String.valueOf(timm), R.id.req_code_modify_user_birth, PersonalInfoActivity.this, PersonalInfoActivity.this);
			}
		})
				.setRange(calendar.get(Calendar.YEAR) - 150, calendar.get(Calendar.YEAR))
				.setType(TimePickerView.Type.YEAR_MONTH_DAY)
				.setDate(DateUtil.longToCalender(CWGlobal.instance().getUser().getBirthday()))
				.build();
	}

	private void getShareWindow() {
		// Ensures shareWindow is non-null before onClick calls showAtLocation on it.
		if (shareWindow == null) {
			initPopupWindow();
		} else {
			shareWindow.dismiss();
		}
	}

	/**
	 * 初始化popupwindow
	 */
	public void initPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.window_change_headimg, null, false);
		// Focusable, full width and as tall as its content; the transparent ColorDrawable gives
		// the window a background, and outside touches dismiss it.
		shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(0);
		shareWindow.setBackgroundDrawable(dw);
		shareWindow.setAnimationStyle(R.style.popwin_anim_style); // 设置动画
		shareWindow.setOutsideTouchable(true);
		Button takePhoto = (Button) view.findViewById(R.id.takePhoto); //拍大头照
		Button selectFromPic = (Button) view.findViewById(R.id.selectFromPic);
		Button btn_cancle = (Button) view.findViewById(R.id.btnCancel);

		takePhoto.setOnClickListener(this);
		selectFromPic.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full opacity whenever the popup closes, whether from a button or an
				// outside touch.
				MyUtils.getInstance().backgroundAlpha(PersonalInfoActivity.this, 1f);
			}
		});
		// Dims on creation too; onClick dims again after showing, because dismissing an existing
		// window resets the alpha.
		MyUtils.getInstance().backgroundAlpha(this, 0.7f);
		shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the birthday picker open, the first back press closes the picker and the activity
		// stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (pvTime != null && pvTime.isShowing()) {
				pvTime.dismiss();
				return false;
			}

			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
		case REQUEST_CODE_CAPTURE_PICTURE:
			// Every permission must be granted: the first denial shows the settings dialog and
			// stops the loop. An empty result array, as when the request is interrupted, only
			// shows a toast.
			if (grantResults.length > 0) {
				boolean grant = true;
				for (int r : grantResults) {
					if (r != PackageManager.PERMISSION_GRANTED) {
						// 已禁用权限，弹出对话框
						grant = false;
						NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.camera_pemisstion_tips));
						break;
					}
				}
				if (grant) {
					openCamera();
				}

			} else {
				Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 调用系统相机
	 */
	public void openCamera() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image straight into head.jpg through imageUri, so
		// onActivityResult reads the file and not the returned data.
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intentFromCapture, REQUEST_CODE_CAPTURE_PICTURE);
	}

	/**
	 * 调用系统相册
	 */
	public void openPhotos() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAPTURE_PICTURE:
				// Crops head.jpg in place: same source and output URI, square 1:1, 300 by 300
				// pixels, JPEG.
				Intent captureCropIntent = new Intent("com.android.camera.action.CROP");
				captureCropIntent.setDataAndType(imageUri, "image/*");
				captureCropIntent.putExtra("crop", "true");
				captureCropIntent.putExtra("aspectX", 1);
				captureCropIntent.putExtra("aspectY", 1);
				captureCropIntent.putExtra("outputX", 300);
				captureCropIntent.putExtra("outputY", 300);
				captureCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				captureCropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(captureCropIntent, REQUEST_CODE_IMAGE_CUT);
				break;
			case REQUEST_CODE_PICK_IMAGE:
				// The picked image is only read; the crop writes to imageUri, the head.jpg URI set
				// when the avatar row was tapped, which is also read with no data.
				Uri srcUri = imageUri;
				if (data != null)

					srcUri = data.getData();
				Intent pickCropIntent = new Intent("com.android.camera.action.CROP");

				// On KITKAT and later the picked URI is turned into a file path by UriPathUtils
				// and wrapped as a file URI for the crop intent.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					String url = UriPathUtils.getPath(this, srcUri);
					srcUri = Uri.fromFile(new File(url));
					pickCropIntent.setDataAndType(srcUri, "image/*");
				} else {
					pickCropIntent.setDataAndType(srcUri, "image/*");
				}
				pickCropIntent.putExtra("crop", "true");
				pickCropIntent.putExtra("aspectX", 1);
				pickCropIntent.putExtra("aspectY", 1);
				pickCropIntent.putExtra("outputX", 300);
				pickCropIntent.putExtra("outputY", 300);
				pickCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				pickCropIntent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(pickCropIntent, REQUEST_CODE_IMAGE_CUT);

				break;
			case REQUEST_CODE_IMAGE_CUT:
				Bitmap bitmap = null;
				// try-with-resources closes the stream. A failed open or decode leaves bitmap
				// null, and then nothing is shown or uploaded.
				try (InputStream cutStream = getContentResolver().openInputStream(imageUri)) {
					bitmap = BitmapFactory.decodeStream(cutStream);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap != null)

				{
					user_head_img.setImageBitmap(bitmap);
					try {
						// The bitmap is saved as "head_img", sampled with bounds 480 and 800, then
						// compressed to bytes. On IOException the cached HEAD_PORTRAIT is redrawn
						// and a toast reports the failure.
						byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(MyUtils.getInstance().saveMyBitmap(bitmap, "head_img"), 480, 800, false));
						showWaitDialog();
						// Upload chain: the upload result stores the key in newImg, then
						// modifyPersonInfo saves it, then code UpdateUserInfo is posted and the
						// avatar is redrawn from the prefix plus the key.
						HttpRequest.uploadImage(imgData, R.id.req_code_upload_img, this, 1);


					} catch (IOException e) {
						e.printStackTrace();
						cancelWaitDialog();
						BitmapUtil.displayImageWithGender(CWGlobal.instance().getUser().HEAD_PORTRAIT, user_head_img, CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())?0:1, false);
						ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed));
					}
				}
				break;
			// The nickname and real-name editors share this request code. updateData only
			// re-reads CWGlobal, so it shows whatever the editor stored there.
			case REQUEST_MODIFY_NAME:
				// RESULT_OK tells the caller that the profile changed; each returning edit sets it
				// again.
				setResult(RESULT_OK);
				updateData();
				break;
				case REQUEST_MODIFY_ADDRESS:
					setResult(RESULT_OK);
					updateData();
					break;
					case REQUEST_CODE_PHONE: {
						if (resultCode == RESULT_OK) {
							// The returned URI is shown directly and its raw bytes are uploaded,
							// with no crop, sampling or compression.
							final Uri uri = data.getData();
							user_head_img.setVisibility(View.VISIBLE);
							user_head_img.setImageURI(uri);
							InputStream iStream = null;
							try {
								iStream = getContentResolver().openInputStream(uri);
								byte[] inputData = MyUtils.getInstance().getBytes(iStream);
								showWaitDialog();
								HttpRequest.uploadImage(inputData, R.id.req_code_upload_img, PersonalInfoActivity.this, 1);
							} catch (Exception ex) {
								ex.printStackTrace();
								cancelWaitDialog();
								// Any failure reading the bytes restores the cached avatar, since
								// the new image was already set above.
								BitmapUtil.displayImageWithGender(CWGlobal.instance().getUser().HEAD_PORTRAIT, user_head_img, CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())?0:1, false);
								ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed));
							} finally {
								if (iStream != null) {
									try {
										iStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}

					break;
			}
		}
	}

	@Override
	public void onSuccess(int code, String result) {
		switch (code){
			case R.id.req_code_upload_img:
				// The upload reply carries the storage key, which the save below writes into the
				// profile.
				PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
				newImg = response.getKey();
				// Only the fifth argument, the new key, is filled.
				HttpRequest.modifyPersonInfo(null, null, null, null, newImg, null, null, null, null, null, null, R.id.req_code_modify_user_info, this, this);
				break;
			case R.id.req_code_modify_user_info:
				EventMsg msg = new EventMsg();
				msg.setMsgCode(EventBusCode.UpdateUserInfo);
				// Code UpdateUserInfo also reaches this activity's own subscriber, so a successful
				// avatar change triggers a full user-detail reload, which overwrites HEAD_PORTRAIT
				// with the server's profileImgUrl.
				cancelWaitDialog();
				EventBus.getDefault().post(msg);
				// The avatar URL is the token's prefix plus the key: a prefix "P/" and a key
				// "k.jpg" give "P/k.jpg".
				String downloadUrlPrefix = CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix();
				BitmapUtil.displayImageWithGender(downloadUrlPrefix + newImg, user_head_img, CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())?0:1, false);
				// Cached at once; the reload started by the posted event replaces it with the
				// server's value.
				CWGlobal.instance().getUser().HEAD_PORTRAIT = downloadUrlPrefix + newImg;
				ToastUtils.getInstance().showToast(getString(R.string.modify_headimg_success));
				break;
			case R.id.req_code_get_user_detail:
				cancelWaitDialog();
				UserDetailResponse userDetailResponse = JSON.parseObject(result, UserDetailResponse.class);
				PersonDetailContent content = userDetailResponse.getContent();

				SYS_USER user = CWGlobal.instance().getUser();
				user.USER_NAME = content.getNickname(); //昵称设置
				user.setFirstName(content.getFirstName());
				user.setSex(content.getGender());
				user.setLastName(content.getLastName());
				user.setBirthday(content.getBirthDate());
				user.HEAD_PORTRAIT = content.getProfileImgUrl();
				user.setHeight(content.getHeight());

				progressBar1.setProgress(content.getPercentOfPesonalInfo());

				Address myAdr = content.getAddress();
				if (myAdr != null) {
					String address = "";
					// When the city text already contains the province text the province is left
					// out. Province "A" with city "B" and county "C" gives "A省BC", while city "A市"
					// gives "A市C".
					if (myAdr.getCityText().contains(myAdr.getStateProvinceGeoText())) {
						address = myAdr.getCityText() +  myAdr.getCountyGeoText();
					}else {
						address = myAdr.getStateProvinceGeoText() + "省" + myAdr.getCityText() +  myAdr.getCountyGeoText();
					}

					// An empty street is stored as "", so a previous street is cleared.
					if (!TextUtils.isEmpty(myAdr.getAddress1())) {//是否有街道数据
						String address1 = myAdr.getAddress1();
						user.setAddress1(address1);
					}else {
						user.setAddress1("");
					}
					user.setUserAddress(address);
					user.setProvinceId(myAdr.getStateProvinceGeoId());
					user.setCityId(myAdr.getCity());
					user.setGeoId(myAdr.getCountyGeoId());
				} else {
					// A missing address clears only the region text; address1 and the province,
					// city and county ids keep their old values.
					user.setUserAddress("");
				}

				// The edited user is stored back before updateData reads it again.
				CWGlobal.instance().setUser(user);
				updateData();
				break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		// Every failure only closes the wait dialog. After a failed avatar upload the locally set
		// image stays on screen until the next user-detail reload.
		cancelWaitDialog();
	}
}
