/*
 * Lets the user change a child's displayed name and head image, then sends the name parts, party
 * id and current image key to the server. A name change goes to BabyNameChangeActivity and comes
 * back through onActivityResult. An image goes from camera or gallery to a square crop that writes
 * into one shared head.jpg uri, then is decoded, resampled and uploaded, and the returned key
 * replaces headImgKey. The submit button sends whatever firstName, lastName and headImgKey hold at
 * that moment, and a successful update posts updateVaccineStatus with the received list position
 * before closing the screen.
 */
package com.dalbemex.tyhealthapp.activity;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for editing one baby's name and head image. Edits are kept in fields and only sent to the
 * server when the submit button is pressed. On success it posts event updateVaccineStatus so the
 * vaccine screen reloads its child list.
 */
public class BabyInformationActivity extends BaseActivity implements View.OnClickListener,ResponseListener{
    /**
     * Current given name and family name; filled from the launch intent, replaced by a name-change
     * result and sent on submit.
     */
    private String firstName;
    private String lastName;
    /**
     * Key of the head image sent on submit; starts as the launch value and is replaced by the key
     * returned from each successful upload.
     */
    private String headImgKey;
    private ImageView imgBack,ivUserhead,ivSon,ivDaughter;
    private RelativeLayout layoutName,layoutHead;
    private Button btnSubmit;
    private TextView tvName,tvBirthday,tvSon,tvDaughter;
    /**
     * Photo source chooser, built once by initPopupWindow and reused on later opens.
     */
    private PopupWindow shareWindow;
    /**
     * File uri of head.jpg, set in setUserHead before the chooser is shown; the camera and both
     * crop paths write to it, and the cut result is decoded from it.
     */
    private Uri imageUri;
    /**
     * Request codes 1 to 4 tell onActivityResult which step returned; code 1 is also the camera
     * permission request code, but that answer arrives through onRequestPermissionsResult, so the
     * two uses do not meet.
     */
    private final int REQUEST_CODE_CAPTURE_PICTURE = 1;
    private final int REQUEST_CODE_PICK_IMAGE = 2;
    private final int REQUEST_CODE_IMAGE_CUT = 3;
    private final int REQUEST_CODE_CHANGE_NAME = 4;
    private String partyId;
    private int mPosition;

    @Override
    public int setLayout() {
        return R.layout.activity_baby_info;
    }

    @Override
    public void findView() {
        imgBack = ((ImageView) findViewById(R.id.imgBack));
        ivUserhead = (ImageView) findViewById(R.id.ivUserhead);
        layoutName = (RelativeLayout) findViewById(R.id.layoutName);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        tvName = ((TextView) findViewById(R.id.tvName));
        ivSon = ((ImageView) findViewById(R.id.ivSon));
        tvSon = (TextView) findViewById(R.id.tvSon);
        ivDaughter = ((ImageView) findViewById(R.id.ivDaughter));
        tvDaughter = (TextView) findViewById(R.id.tvDaughter);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        layoutHead = (RelativeLayout) findViewById(R.id.layoutHead);
    }

    @Override
    public void setListener() {
        imgBack.setOnClickListener(this);
        layoutName.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        layoutHead.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        Intent intent = getIntent();
        firstName = intent.getStringExtra("firstName");
        lastName = intent.getStringExtra("lastName");
        String gender = intent.getStringExtra("gender");
        long birthDate = intent.getLongExtra("birthDate", 0);
        String profileImgUrl = intent.getStringExtra("profileImgUrl");
        headImgKey = intent.getStringExtra("headImgKey");
        partyId = intent.getStringExtra("partyId");
        // The position is only echoed back in the event updateVaccineStatus bundle, so the list
        // screen can reselect this child.
        mPosition = intent.getIntExtra("position",0);
        // The family name is shown first with no separator, e.g. lastName "Li" and firstName
        // "Ming" show as "LiMing".
        tvName.setText(lastName+firstName);
        tvBirthday.setText(DateUtil.ToYMD_bySymbolDivide(birthDate));
        // Any gender value other than the one for SexType.MAN is treated as a daughter: 0 for a
        // son and 1 otherwise picks the default head image, and the same test below picks which
        // indicator and color to highlight.
        BitmapUtil.displayImageWithGender(profileImgUrl, ivUserhead, gender.equals(SexType.MAN.getSex()) ? 0 : 1, false);
        if (gender.equals(SexType.MAN.getSex())) {
            ivSon.setSelected(true);
            tvSon.setTextColor(getResources().getColor(R.color.c00c7e5));
        }else {
           ivDaughter.setSelected(true);
            tvDaughter.setTextColor(getResources().getColor(R.color.ce4007f));
        }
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
            case R.id.btnSubmit:  //提交数据
                // Sends the fields as they stand now, so if an image upload has not returned yet,
                // the request still carries the previous headImgKey.
                HttpRequest.updateBabyInfo(headImgKey,firstName,lastName,partyId,0L,R.id.req_code_update_baby_info,this,this);
                break;
            case R.id.layoutName:
                Intent intent = new Intent(this,BabyNameChangeActivity.class);
                intent.putExtra("firstName", firstName);
                intent.putExtra("lastName", lastName);
                // The result arrives under REQUEST_CODE_CHANGE_NAME; leaving that screen without
                // confirming returns no RESULT_OK, so the names stay unchanged.
                startActivityForResult(intent, REQUEST_CODE_CHANGE_NAME);
                break;
            case R.id.btnCancel:  //相机相册
                shareWindow.dismiss();
                break;
            case R.id.takePhoto:
                shareWindow.dismiss();
                // checkPermissions gives back the permissions still to request, so an empty array
                // means the camera can open at once.
                String[] permissions = NewPermissionsChecker.getInstance()
                        .checkPermissions(this,
                                PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                if (permissions.length>0){
                    ActivityCompat.requestPermissions(this,permissions, REQUEST_CODE_CAPTURE_PICTURE);// 请求权限，申请打开相机
                }else {
                    openCamera();              // 相机
                }
                break;
            case R.id.selectFromPic:
                shareWindow.dismiss();
                openPhotos();              // 相册
                break;
            default:
                break;
        }
    }

    /**
     * 通过摄像头获取头像  -修改头像
     */
    public void openCamera() {
        isTakePhoto = true;
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera saves the full photo into head.jpg through imageUri instead of returning it
        // in the result intent.
        in.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(in, REQUEST_CODE_CAPTURE_PICTURE);
    }

    /**
     * 从相册获取头像  -修改头像
     */
    public void openPhotos() {
        isTakePhoto = false;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 拍照、选择头像显示页面  -修改头像
     */
    private void setUserHead() {
        // 创建File对象，用于存储裁剪后的图片，避免更改原图  -修改头像
        File outputImage = new File(Environment.getExternalStorageDirectory().getPath() + "/dalbemex", "head.jpg");
        // Deleting and recreating head.jpg leaves an empty file, so the later decode only yields a
        // bitmap once the camera or crop has written to it; an IOException is only printed and
        // imageUri is still set.
        try {
            if (outputImage.exists()) {
                outputImage.delete();

            }
            // mkdirs creates the dalbemex folder on first use; it must run before createNewFile,
            // which fails when the parent folder is missing.
            outputImage.getParentFile().mkdirs();
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageUri = Uri.fromFile(outputImage);
        // getShareWindow either builds the window or dismisses the open one, so showAtLocation
        // below starts from a closed window.
        getShareWindow();
        shareWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // Dims the activity to 70 percent opacity; the dismiss listener set in initPopupWindow
        // restores full opacity.
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
    }

    /**
     * Dismissing an existing window fires its dismiss listener, which resets the alpha that
     * setUserHead then lowers again.
     */
    private void getShareWindow() {
        if (shareWindow == null)
            initPopupWindow();
        else {
            shareWindow.dismiss();
        }
    }

    public void initPopupWindow() {
        View popView =  LayoutInflater.from(this).inflate(R.layout.window_change_headimg, null,
                false);
        // Full width, height fitted to the content; the final true makes the window focusable so
        // it takes touches and back presses first.
        shareWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older platform versions, setOutsideTouchable only closes the window on outside
        // touches when a background drawable is present, so one is set here.
        ColorDrawable dw = new ColorDrawable(0000000000);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);

        Button takePhoto = (Button) popView
                .findViewById(R.id.takePhoto);
        Button selectFromPic = (Button) popView
                .findViewById(R.id.selectFromPic);
        Button btn_cancle = (Button) popView.findViewById(R.id.btnCancel);
        // All three buttons route to this activity's onClick, which tells them apart by view id.
        takePhoto.setOnClickListener(this);
        selectFromPic.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(BabyInformationActivity.this,1f);
            }
        });
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled step ends the flow here: a cancelled camera, picker, crop or name change
        // leaves all fields and views as they were.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // 通过摄像头获取照片,进入裁剪  -修改头像
            case REQUEST_CODE_CAPTURE_PICTURE:
                // The camera has written the photo into head.jpg, so the crop reads that file and
                // writes the square result back over it.
                Intent intent = new Intent("com.android.camera.action.CROP");

                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("crop", "true");
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);

                intent.putExtra("output", imageUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(intent, REQUEST_CODE_IMAGE_CUT);
                break;
            // 从相册获取照片,进入裁剪  -修改头像
            case REQUEST_CODE_PICK_IMAGE:
                // Without result data, the source is the head.jpg uri from setUserHead. imageUri
                // keeps the head.jpg uri as the crop output.
                Uri pickedUri = imageUri;
                if (data != null) {
                    pickedUri = data.getData();
                }
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                // On API 19 and above, the picked uri is resolved to a file path and replaced by a
                // file uri. The crop then reads from that file and writes to head.jpg.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                    String path = UriPathUtils.getPath(this,pickedUri);
                    pickedUri = Uri.fromFile(new File(path));
                    cropIntent.setDataAndType(pickedUri, "image/*");
                }else {
                    cropIntent.setDataAndType(pickedUri, "image/*");
                }
                cropIntent.putExtra("crop", "true");
                // aspectX aspectY 是宽高的比例
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                // outputX outputY 是裁剪图片宽高
                cropIntent.putExtra("outputX", 300);
                cropIntent.putExtra("outputY", 300);
                cropIntent.putExtra("output", imageUri);
                cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                startActivityForResult(cropIntent, REQUEST_CODE_IMAGE_CUT);
                break;
            // Reached after either crop path; the cropped image is read back from imageUri rather
            // than from the result intent.
            case REQUEST_CODE_IMAGE_CUT:
                Bitmap bitmap = null;
                // try-with-resources closes the stream even when decoding fails; decodeStream
                // returns null for an empty or unreadable file, which leads to the toast below.
                try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                    bitmap = BitmapFactory.decodeStream(in);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    ivUserhead.setImageBitmap(bitmap);
                    ivUserhead.setVisibility(View.VISIBLE);
                    Bitmap imgFile;
                    try {
                        // The cropped bitmap is saved under the name head_img, reloaded by its
                        // path within bounds of 480 by 800, compressed to bytes and uploaded.
                        String p = MyUtils.getInstance().saveMyBitmap(bitmap, "head_img");
                        imgFile = BitmapUtils.sample(p, 480, 800, false);
                        byte[] imgCompressedData = BitmapUtils.compressImage(imgFile);
                        // The wait dialog stays up until onSuccess or onFailure for
                        // req_code_upload_img cancels it.
                        showWaitDialog();
                        HttpRequest.uploadImage(imgCompressedData, R.id.req_code_upload_img, this,1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.getInstance().showToast("图片获取失败");
                    }
                } else {
                    ToastUtils.getInstance().showToast("图片获取失败");
                }
                break;
            case REQUEST_CODE_CHANGE_NAME:
                // The names come back trimmed and validated by BabyNameChangeActivity and are
                // shown family name first, as in underCreate.
                String newFirstName = data.getStringExtra("newFirstName");
                String newLastName = data.getStringExtra("newLastName");
                firstName = newFirstName;
                lastName = newLastName;
                tvName.setText(newLastName+newFirstName);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_CODE_CAPTURE_PICTURE:
                    // Any denied permission shows the explanation dialog and stops; an empty
                    // result array, which Android returns when the request is interrupted, shows a
                    // generic error toast instead.
                    if (grantResults.length > 0) {
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                NewPermissionsChecker.getInstance().showMissingPermissionDialog(this,getString(R.string.camera_pemisstion_tips));
                                return;
                            }
                        }
                        // The camera opens only when every requested permission was granted.
                        openCamera();
                    } else {
                        Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                    }
                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccess(int code, String result) {
        PostFileResponse response ;
        switch (code) {
            // Event updateVaccineStatus carries the position so BabyVaccineActivity can refetch the
            // list and reselect this child before this screen closes.
            case R.id.req_code_update_baby_info:
                cancelWaitDialog();
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.updateVaccineStatus);

                Bundle bundle = new Bundle();
                bundle.putInt("position",mPosition);
                msg.setBundle(bundle);

                EventBus.getDefault().post(msg);
                finish();
                break;
            case R.id.req_code_upload_img:
                // The returned key only replaces headImgKey; it reaches the baby record when
                // submit is pressed.
                response= JSON.parseObject(result,PostFileResponse.class);
                newImg = response.getKey();
                headImgKey = newImg;
                cancelWaitDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Last key returned by an upload; equal to headImgKey right after that upload.
     */
    private String newImg;
    /**
     * Set to true by openCamera and false by openPhotos.
     */
    boolean isTakePhoto;

    @Override
    public void onFailure(int code, String msg) {
        // Failures only close the wait dialog; the fields keep their values, so submit can be
        // pressed again.
        cancelWaitDialog();
    }

}
