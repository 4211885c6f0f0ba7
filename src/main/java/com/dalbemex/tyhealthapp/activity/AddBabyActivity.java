/*
 * Collects a child's surname, given name, birthday, gender and an optional avatar, checks them,
 * then submits the child record. The avatar path runs from setUserHead, which prepares head.jpg
 * and shows a popup whose buttons route back into onClick. From there it goes to the camera (after
 * a permission check) or the gallery. onActivityResult then chains capture or pick into a 1:1
 * crop, decodes the result, shows it and uploads it, and the upload's key lands in newImg, which
 * addBaby sends with the form. A successful add posts an EventBus message, closes this screen and
 * opens BabyVaccineActivity.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.ChildGenderType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.RexCheckUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AddBabyActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private Button mBtnAddbaby;
	private ImageView mImgBack;
	private RelativeLayout mLayoutHead;
	private ImageView mIvUserhead;
	private RelativeLayout mLayoutBirthday;
	private TextView mTvBirthday;
	private ImageView mIvSon;
	private TextView mTvSon;
	private ImageView mIvDaughter;
	private TextView mTvDaughter;
	private EditText mEtLastName;
	private EditText mEtFirstName;
	private LinearLayout mLayoutSon;
	private LinearLayout mLayoutDaughter;

	/**
	 * Request codes for the capture, gallery and crop steps, told apart in onActivityResult; the
	 * permission request uses its own literal 1.
	 */
	private final int REQUEST_CODE_CAPTURE_PICTURE = 1;
	private final int REQUEST_CODE_PICK_IMAGE = 2;
	private final int REQUEST_CODE_IMAGE_CUT = 3;

	/**
	 * Key returned by the avatar upload; stays null until an upload succeeds, and addBaby sends
	 * whatever it holds at that moment.
	 */
	private String newImg;
	
	/**
	 * Created once on first use and then reused; its dismiss listener restores the window's alpha.
	 */
	private PopupWindow shareWindow = null;
	/**
	 * File uri for head.jpg, where the camera writes and the crop writes; the gallery path points
	 * it at the picked image only while it builds the crop intent.
	 */
	private Uri imageUri;
	/**
	 * Chosen birthday in epoch milliseconds; 0 means none was picked, which addBaby rejects.
	 */
	private long mTimm = 0;

	private TimePickerView pvTime;
	boolean isTakePhoto;

	@Override
	public int setLayout() {
		MyUtils.fullScreen(this);
		return R.layout.activity_add_baby;
	}

	@Override
	public void findView() {
		mBtnAddbaby = (Button) findViewById(R.id.btnAddBaby);
		mImgBack = (ImageView) findViewById(R.id.imgBack);
		mLayoutHead = (RelativeLayout) findViewById(R.id.layoutHead);
		mIvUserhead = (ImageView) findViewById(R.id.ivUserhead);
		mLayoutBirthday = (RelativeLayout) findViewById(R.id.layoutBirthday);
		mTvBirthday = (TextView) findViewById(R.id.tvBirthday);
		mLayoutSon = (LinearLayout) findViewById(R.id.layoutSon);
		mLayoutDaughter = (LinearLayout) findViewById(R.id.layoutDaughter);
		mIvSon = (ImageView) findViewById(R.id.ivSon);
		mTvSon = (TextView) findViewById(R.id.tvSon);
		mIvDaughter = (ImageView) findViewById(R.id.ivDaughter);
		mTvDaughter = (TextView) findViewById(R.id.tvDaughter);
		mEtLastName = (EditText) findViewById(R.id.etLastName);
		mEtFirstName = (EditText) findViewById(R.id.etFirstName);
	}

	@Override
	public void setListener() {
		mBtnAddbaby.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		mLayoutHead.setOnClickListener(this);
		mLayoutBirthday.setOnClickListener(this);
		mLayoutSon.setOnClickListener(this);
		mLayoutDaughter.setOnClickListener(this);
	}

	@Override
	public void underCreate() {
		setTheme(R.style.AppThemeBabyTWO);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.layoutHead:
			setUserHead();
			break;
		case R.id.layoutBirthday:
			// The keyboard is hidden first so it does not cover the date picker.
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			// The picker is built lazily on the first tap and kept, so a later open shows the last
			// chosen date.
			if (pvTime == null) {
				initSelectTime();
			}
			pvTime.show();
			break;
		case R.id.layoutSon:
			mIvSon.setSelected(true);
			mTvSon.setTextColor(getResources().getColor(R.color.c00c7e5));
			mIvDaughter.setSelected(false);
			mTvDaughter.setTextColor(getResources().getColor(R.color.c666666));
			break;
		case R.id.layoutDaughter:
			mIvDaughter.setSelected(true);
			mTvDaughter.setTextColor(getResources().getColor(R.color.ce4007f));
			mIvSon.setSelected(false);
			mTvSon.setTextColor(getResources().getColor(R.color.c666666));
			break;
		case R.id.btnAddBaby:
			addBaby();
			break;
		// These three ids are buttons inside the popup, whose click listener is this activity (set
		// in initPopupWindow).
		case R.id.btnCancel:
			shareWindow.dismiss();
			break;
		case R.id.takePhoto:
			shareWindow.dismiss();
			// checkPermissions returns the permissions still missing, so an empty array means the
			// camera can open at once; otherwise the result comes back in
			// onRequestPermissionsResult under code 1.
			String[] cameraPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
			if (cameraPermissions.length > 0) {
				ActivityCompat.requestPermissions(this, cameraPermissions, 1);
			} else {
				openCamera();
			}
			break;
		case R.id.selectFromPic:
			shareWindow.dismiss();
			openPhotos();
			break;
		}
	}

	/**
	 * Checks run in order and the first failure shows its toast and stops, e.g. a valid surname
	 * with an empty given name reports the given name only. Names are trimmed before the pattern
	 * check and before sending. With neither gender chosen it stops, so reaching the request means
	 * exactly one is selected, and the son flag picks BOY, otherwise GIRL. The reply comes back in
	 * onSuccess or onFailure under req_code_add_child.
	 */
	private void addBaby() {
		if (TextUtils.isEmpty(mEtLastName.getText())) {
			ToastUtils.getInstance().showToast(getString(R.string.please_input_lastname));
		} else if (!RexCheckUtil.rexCheckFamilyName(mEtLastName.getText().toString().trim())) {
			ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_lastname));
		} else if (TextUtils.isEmpty(mEtFirstName.getText())) {
			ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
		} else if (!RexCheckUtil.rexCheckFamilyName(mEtFirstName.getText().toString().trim())) {
			ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_firstname));
		} else if (mTimm == 0) {
			ToastUtils.getInstance().showToast(getString(R.string.please_input_birthday));
		} else if (!mIvSon.isSelected() && !mIvDaughter.isSelected()) {
			ToastUtils.getInstance().showToast(getString(R.string.please_select_user_sex));
		} else {
			showWaitDialog();
			HttpRequest.addChild(newImg, mEtFirstName.getText().toString().trim(), mEtLastName.getText().toString().trim(),
					mTimm, mIvSon.isSelected() ? ChildGenderType.BOY.getSex() : ChildGenderType.GIRL.getSex(),
					R.id.req_code_add_child, this, this);
		}



	}

	private void setUserHead() {
		// A fixed file under external storage receives the camera and crop output for every avatar
		// attempt.
		File outputImage = new File(Environment.getExternalStorageDirectory().getPath() + "/dalbemex",
				"head.jpg");
		try {
			// An old head.jpg is removed so the new capture never shows a previous image; mkdirs
			// makes the dalbemex folder if it is not there yet.
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.getParentFile().mkdirs();
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageUri = Uri.fromFile(outputImage);

		getShareWindow();
		shareWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
		// Dims the screen behind the popup; this runs after getShareWindow, whose dismiss of an
		// open popup fires the listener that resets alpha to 1.
		MyUtils.getInstance().backgroundAlpha(this, 0.7f);

	}

	/**
	 * 获取PopupWindow实例
	 */
	private void getShareWindow() {
		// An existing popup is dismissed so the caller can show it again fresh; only the first
		// call builds it.
		if (shareWindow != null) {
			shareWindow.dismiss();
		} else {
			initPopupWindow();
		}
	}

	/**
	 * 创建PopupWindow
	 */
	public void initPopupWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.window_change_headimg, null, false);
		// Focusable, full width, with height fitting its content.
		shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A fully transparent background, together with outside-touchable, lets a tap outside the
		// popup dismiss it.
		ColorDrawable dw = new ColorDrawable(0x0000);
		shareWindow.setBackgroundDrawable(dw);
		shareWindow.setAnimationStyle(R.style.popwin_anim_style);
		shareWindow.setOutsideTouchable(true);
		Button takePhoto = (Button) view.findViewById(R.id.takePhoto);
		Button selectFromPic = (Button) view.findViewById(R.id.selectFromPic);
		Button btn_cancle = (Button) view.findViewById(R.id.btnCancel);
		takePhoto.setOnClickListener(this);
		selectFromPic.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				MyUtils.getInstance().backgroundAlpha(AddBabyActivity.this, 1f);
			}
		});
		MyUtils.getInstance().backgroundAlpha(this, 0.7f);
		shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * With EXTRA_OUTPUT the camera writes the full image to head.jpg, so the next step reads
	 * imageUri rather than the returned intent.
	 */
	public void openCamera() {
		isTakePhoto = true;
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intentFromCapture, REQUEST_CODE_CAPTURE_PICTURE);
	}

	public void openPhotos() {
		isTakePhoto = false;
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, REQUEST_CODE_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancel, is ignored and leaves the current
		// avatar as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAPTURE_PICTURE:
				// The crop reads and writes head.jpg in place, forcing a 1:1 ratio scaled to 300
				// by 300 and JPEG output.
				Intent camera_Intent = new Intent("com.android.camera.action.CROP");
				camera_Intent.setDataAndType(imageUri, "image/*");
				camera_Intent.putExtra("crop", "true");
				camera_Intent.putExtra("aspectX", 1);
				camera_Intent.putExtra("aspectY", 1);
				camera_Intent.putExtra("outputX", 300);
				camera_Intent.putExtra("outputY", 300);
				camera_Intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				camera_Intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(camera_Intent, REQUEST_CODE_IMAGE_CUT);
				break;
			case REQUEST_CODE_PICK_IMAGE:
				// imageUri now points at the picked image; without data it keeps the head.jpg uri
				// from setUserHead, which stays the crop output.
				Uri cropOutput = imageUri;
				if (data != null) {
					imageUri = data.getData();
				}
				Intent intent = new Intent("com.android.camera.action.CROP");
				// On KitKat and later the picked content uri is turned into a file path by
				// UriPathUtils, and the crop gets a file uri for it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					String url = UriPathUtils.getPath(this, imageUri);
					imageUri = Uri.fromFile(new File(url));
					intent.setDataAndType(imageUri, "image/*");
				} else {
					intent.setDataAndType(imageUri, "image/*");
				}
				intent.putExtra("crop", "true");// 可裁剪
				intent.putExtra("aspectX", 1);// x:y=1:1
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
				// The crop output goes to head.jpg, not over the picked image, and imageUri points
				// there again so REQUEST_CODE_IMAGE_CUT decodes the cropped image.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutput);
				imageUri = cropOutput;
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(intent, REQUEST_CODE_IMAGE_CUT);
				break;
			case REQUEST_CODE_IMAGE_CUT:
				// The cropped head.jpg is decoded from imageUri; the stream closes automatically
				// and any read error leaves bitmap null.
				Bitmap bitmap = null;
				try (InputStream in = getContentResolver().openInputStream(imageUri)) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if (bitmap != null) {
					mIvUserhead.setImageBitmap(bitmap);
					mIvUserhead.setVisibility(View.VISIBLE);
					byte[] baipic;
					try {
						// The bitmap is saved as head_img, downsampled within 480 by 800,
						// compressed to bytes and uploaded; the key comes back in onSuccess under
						// req_code_upload_img.
						baipic = BitmapUtils.compressImage(BitmapUtils.sample(
								MyUtils.getInstance().saveMyBitmap(bitmap, "head_img"), 480, 800, false));
						HttpRequest.uploadImage(baipic, R.id.req_code_upload_img, this, 1);
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtils.getInstance().showToast(getString(R.string.picture_get_failed));
					}


				} else {
					ToastUtils.getInstance().showToast(getString(R.string.picture_get_failed));
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1:
			// Any denied permission shows the settings dialog and returns without opening the
			// camera; only when every result is granted does openCamera run. An empty result array
			// shows a generic error toast.
			if (grantResults.length > 0) {
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						NewPermissionsChecker.getInstance().showMissingPermissionDialog(this,
								getString(R.string.camera_pemisstion_tips));
						return;
					}
				}
				openCamera();
			} else {
				Toast.makeText(this, getString(R.string.unknown_error_occurred),
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	private void initSelectTime() {
		// Years run from twelve before the current year up to the current year, and the picker
		// opens on today's date.
		Calendar calendar = Calendar.getInstance();
		pvTime = new TimePickerView.Builder(AddBabyActivity.this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				mTimm = date.getTime();
				// A date later than now is clamped to now, so a child's birthday can never be in
				// the future.
				if (mTimm > System.currentTimeMillis()) {
					mTimm = System.currentTimeMillis();
				}
				// Feeding the stored value back into the picker makes a reopen start on the chosen
				// date.
				pvTime.setDate(DateUtil.longToCalender(mTimm));
				mTvBirthday.setText(DateUtil.ToYMD_bySymbolDivide(mTimm));
			}
		}).setRange(calendar.get(Calendar.YEAR)-12, calendar.get(Calendar.YEAR)).setType(TimePickerView.Type.YEAR_MONTH_DAY)
				.setDate(calendar)
				.build();
	}

	@Override
	public void onSuccess(int code, String result) {
		switch (code) {
		case R.id.req_code_upload_img:
			PostFileResponse pfResponse = JSON.parseObject(result, PostFileResponse.class); // 上传头像
			// Only this response fills newImg; the wait dialog is cancelled here even though the
			// upload path does not show one.
			newImg = pfResponse.getKey();
			cancelWaitDialog();
			break;
		case R.id.req_code_add_child:
			ToastUtils.getInstance().showToast(getString(R.string.add_baby_success));
			cancelWaitDialog();
			// Event code updateVaccineStatus with endPosition true is posted before finishing, and
			// then the vaccine screen opens.
			EventMsg eventMsg = new EventMsg();
			eventMsg.setMsgCode(EventBusCode.updateVaccineStatus);
			Bundle bundle = new Bundle();
			bundle.putBoolean("endPosition", true);
			eventMsg.setBundle(bundle);
			EventBus.getDefault().post(eventMsg);
			finish();
			Intent intent = new Intent(this,BabyVaccineActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		// The dialog is dismissed for every failure, but only a failed add shows a toast; a failed
		// avatar upload is silent and newImg keeps its previous value.
		cancelWaitDialog();
		switch (code) {
		case R.id.req_code_add_child:
			ToastUtils.getInstance().showToast(getString(R.string.add_baby_failed));
			break;
		}
	}
}
