/*
 * Edits an existing baby record passed in the intent as "babyEntity": it shows the current avatar
 * and names, lets the user pick a birthday, replace the avatar, and submit the changes. A new
 * avatar comes from the camera or the gallery through a bottom popup. The image is cropped to a
 * 300x300 square into a fixed head file whose Uri is held in imageUri, then uploaded, and the
 * returned key is kept in newImg. Submitting sends updateBabyInfo with newImg, or the entity's old
 * key if nothing was uploaded, plus the birthday in mTimm. A successful reply shows one of two
 * dialogs chosen by age, posts an EventBus message and finishes once the dialog is dismissed.
 * setUserHead must run before the camera or gallery path, because both read and write through the
 * imageUri it sets.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.baby.BabyEntity;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;
import com.dalbemex.tyhealthapp.view.MaintainBabySuccessBeyondDialog;
import com.dalbemex.tyhealthapp.view.MaintainBabySuccessDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class MaintainBabyActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ImageView mImgBack;
    private RelativeLayout mLayoutHead;
    private ImageView mIvUserhead;
    private RelativeLayout mLayoutBirthday;
    private TextView mTvBirthday;
    private EditText mEtLastName;
    private EditText mEtFirstName;
    private Button mBtnAddbaby;

    @Override
    public int setLayout() {
        return R.layout.activity_maintain_baby;
    }

    @Override
    public void findView() {
        mBtnAddbaby = (Button) findViewById(R.id.btnAddBaby);
        mImgBack = (ImageView) findViewById(R.id.imgBack);
        mLayoutHead = (RelativeLayout) findViewById(R.id.layoutHead);
        mIvUserhead = (ImageView) findViewById(R.id.ivUserhead);
        mLayoutBirthday = (RelativeLayout) findViewById(R.id.layoutBirthday);
        mTvBirthday = (TextView) findViewById(R.id.tvBirthday);
        mEtLastName = (EditText) findViewById(R.id.etLastName);
        mEtFirstName = (EditText) findViewById(R.id.etFirstName);
    }

    @Override
    public void setListener() {
        mBtnAddbaby.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mLayoutHead.setOnClickListener(this);
        mLayoutBirthday.setOnClickListener(this);
    }

    private BabyEntity mBabyEntity;

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // The extra must be a BabyEntity; initViews reads it at once, and submit and onSuccess
        // read it again later.
        mBabyEntity = (BabyEntity) getIntent().getSerializableExtra("babyEntity");
        initViews();
    }

    private void initViews() {
        // The third argument is 0 when the baby's gender string equals SexType.MAN's value and 1
        // for any other value. The last flag is passed as false.
        BitmapUtil.displayImageWithGender(
                mBabyEntity.getProfileImgUrl(),
                mIvUserhead,
                mBabyEntity.getGender().equals(SexType.MAN.getSex()) ? 0 : 1,
                false);
        mEtLastName.setText(mBabyEntity.getLastName());
        mEtFirstName.setText(mBabyEntity.getFirstName());
    }

    /**
     * Birthday in epoch milliseconds. 0 means no date has been picked yet and blocks submit. Only
     * the picker callback sets it, and a future date is cut down to the current time.
     */
    private long mTimm = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.layoutHead:
                setUserHead();
                break;
            case R.id.layoutBirthday:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard the name fields may have opened before the picker appears.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The picker is built on the first tap and reused afterwards, so it reopens on the
                // last chosen date.
                if (pvTime == null) {
                    initSelectTime();
                }
                pvTime.show();
                break;
            case R.id.btnAddBaby:
                // The entity's existing birthday is never loaded into mTimm, so a date must be
                // picked in this screen before any submit goes out.
                if (mTimm == 0) {
                    ToastUtils.getInstance().showToast("请填写生日信息");
                    return;
                }
                showWaitDialog();
                // Names are trimmed but not checked for emptiness. R.id.req_code_first is the code
                // that onSuccess and onFailure switch on for this request.
                HttpRequest.updateBabyInfo(
                        TextUtils.isEmpty(newImg) ? mBabyEntity.getHeadImgKey() : newImg,
                        mEtFirstName.getText().toString().trim(),
                        mEtLastName.getText().toString().trim(),
                        mBabyEntity.getPartyId(),
                        mTimm,
                        R.id.req_code_first,
                        this,
                        this);
                break;
            // The three popup buttons share this listener. Each one first dismisses the popup, and
            // its dismiss listener sets the background alpha back to 1.
            case R.id.btnCancel:
                shareWindow.dismiss();
                break;
            case R.id.takePhoto:
                shareWindow.dismiss();

                // checkPermissions returns only the permissions not yet granted. An empty array
                // opens the camera at once; otherwise the request uses code 1, which
                // onRequestPermissionsResult handles.
                String[] permissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                if (permissions.length > 0) {
                    ActivityCompat.requestPermissions(this, permissions, 1);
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

    private void setUserHead() {
        // Deletes and recreates an empty head.jpg in a folder on external storage, so the camera
        // and the crop always write into a fresh file. An IOException is only printed, and
        // imageUri is still set to that file.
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
        imageUri = Uri.fromFile(outputImage);
        getShareWindow();
        // The popup is anchored to the bottom of the R.id.main view, and the rest of the screen is
        // dimmed to 0.7 alpha.
        shareWindow.showAtLocation((View) findViewById(R.id.main),
                Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
    }

    /**
     * The popup is built on the first call. On later calls an open popup is dismissed first, which
     * resets the alpha to 1, and setUserHead then shows it and dims the screen again.
     */
    private void getShareWindow() {
        if (shareWindow == null) {
            initPopupWindow();
        } else {
            shareWindow.dismiss();
        }
    }

    private PopupWindow shareWindow;

    public void initPopupWindow() {
        View popupWindow = LayoutInflater.from(this).inflate(
                R.layout.window_change_headimg, null, false);

        // The true flag makes the popup focusable. The transparent background drawable together
        // with setOutsideTouchable lets a touch outside the popup dismiss it.
        shareWindow = new PopupWindow(popupWindow,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        ColorDrawable dw = new ColorDrawable(0x00);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);

        Button takePhoto = (Button) popupWindow.findViewById(R.id.takePhoto);
        Button selectFromPic = (Button) popupWindow
                .findViewById(R.id.selectFromPic);
        Button btn_cancle = (Button) popupWindow.findViewById(R.id.btnCancel);

        takePhoto.setOnClickListener(this);
        selectFromPic.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);

        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(MaintainBabyActivity.this,
                        1f);
            }
        });
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        isTakePhoto = true;
        // 创建Intent，用于启动手机的照相机拍照
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo into the head file at imageUri.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentFromCapture, REQUEST_CODE_CAPTURE_PICTURE);
    }

    /**
     * 打开相册
     */
    public void openPhotos() {
        isTakePhoto = false;
        // 创建Intent，用于打开手机本地图库选图
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, REQUEST_CODE_PICK_IMAGE);
    }

    private Uri imageUri;

    /**
     * These codes keep the three activity results apart in onActivityResult.
     */
    private final int REQUEST_CODE_CAPTURE_PICTURE = 1; // 使用摄像头
    private final int REQUEST_CODE_PICK_IMAGE = 2; // 打开相册
    private final int REQUEST_CODE_IMAGE_CUT = 3; // 剪切图片

    boolean isTakePhoto;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        // Cancelled or failed results are ignored, and imageUri keeps pointing at the head file.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE_PICTURE:
                    // Crops the captured photo in place: the same head-file Uri is the input and
                    // the output, with a 1:1 aspect ratio, 300x300 size and JPEG format.
                    intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, REQUEST_CODE_IMAGE_CUT);
                    break;
                case REQUEST_CODE_PICK_IMAGE:
                    // Keeps the head-file Uri before imageUri is replaced by the picked image's
                    // Uri, so the crop can still write into the head file.
                    Uri cropOutput = imageUri;
                    if (data != null) imageUri = data.getData();
                    intent = new Intent("com.android.camera.action.CROP");
                    // On API 19+ the content uri is turned into a file path. The crop then reads
                    // that file uri and writes into the head file from setUserHead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String path = UriPathUtils.getPath(this, imageUri);
                        imageUri = Uri.fromFile(new File(path));
                        intent.setDataAndType(imageUri, "image/*");
                    } else {
                        intent.setDataAndType(imageUri, "image/*");
                    }

                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutput);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    // Restores imageUri to the head file, so the REQUEST_CODE_IMAGE_CUT branch
                    // reads the cropped result and not the gallery source.
                    imageUri = cropOutput;
                    startActivityForResult(intent, REQUEST_CODE_IMAGE_CUT);
                    break;
                case REQUEST_CODE_IMAGE_CUT:
                    Bitmap bitmap = null;

                    // try-with-resources closes the stream. A failed open or decode leaves bitmap
                    // null, which leads to the toast below.
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        mIvUserhead.setImageBitmap(bitmap);
                        mIvUserhead.setVisibility(View.VISIBLE);
                        try {
                            // The cropped bitmap is saved as "head_img", sampled to fit 480x800,
                            // compressed and uploaded. R.id.req_code_upload_img sends the reply to
                            // the upload branch of onSuccess.
                            HttpRequest.uploadImage(
                                    BitmapUtils.compressImage(BitmapUtils.sample(MyUtils.getInstance()
                                            .saveMyBitmap(bitmap, "head_img"), 480, 800, false)),
                                    R.id.req_code_upload_img, this, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.getInstance().showToast(getString(R.string.picture_get_failed));
                    }

                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the value used by the camera permission request above.
        switch (requestCode) {
            case 1:
                // Any single denied permission shows the explanation dialog and returns without
                // opening the camera. An empty result array shows a generic error toast.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.camera_pemisstion_tips));
                            return;
                        }
                    }
                    openCamera();
                } else {
                    Toast.makeText(this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private TimePickerView pvTime;

    /**
     * The year range runs from 150 years before the current year up to the current year. For a
     * current year Y that is Y-150 to Y. Only year, month and day are shown, and the default is
     * now.
     */
    private void initSelectTime() {
        Calendar calendar = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // A date later than now is replaced by the current time. Writing it back with
                // setDate keeps the wheel on the stored value when the picker is reopened.
                mTimm = date.getTime();
                if (mTimm > System.currentTimeMillis()) {
                    mTimm = System.currentTimeMillis();
                }
                pvTime.setDate(DateUtil.longToCalender(mTimm));
                mTvBirthday.setText(DateUtil.ToYMD_bySymbolDivide(mTimm));
            }
        })
                .setRange(calendar.get(Calendar.YEAR) - 150, calendar.get(Calendar.YEAR))// 起始终止年份设定
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)// 只显示年月日
                .setDate(calendar)// 设置默认时间
                .build();
    }

    /**
     * Upload key of the new avatar. It stays null until an upload succeeds, and submit then falls
     * back to the entity's existing head key.
     */
    private String newImg;

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                cancelWaitDialog();
                // The age comes from the submitted birthday. More than 12 shows the "beyond"
                // dialog; otherwise the regular dialog gets the trimmed last name and first name
                // joined with no separator, plus the party id. Both dialogs finish the activity
                // when dismissed.
                if (MyUtils.getAgeByBirth(new Date(mTimm)) > 12) {
                    MaintainBabySuccessBeyondDialog dialog = new MaintainBabySuccessBeyondDialog(this);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                } else {
                    MaintainBabySuccessDialog dialog = new MaintainBabySuccessDialog(this, mEtLastName.getText().toString().trim() + mEtFirstName.getText().toString().trim(), mBabyEntity.getPartyId());
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                // Posted right away, before the dialog is dismissed, with msg code
                // updateVaccineStatus and position 0.
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.updateVaccineStatus);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 0);
                eventMsg.setBundle(bundle);
                EventBus.getDefault().post(eventMsg);
                break;
            case R.id.req_code_upload_img:
                // Stores the returned key so that the next submit sends the new avatar.
                PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                newImg = response.getKey();
                cancelWaitDialog();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // The wait dialog is cancelled for every request code, but only a failed update shows a
        // toast. A failed upload leaves newImg as it was.
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_first:
                ToastUtils.getInstance().showToast("维护信息失败");
                break;
        }
    }
}
