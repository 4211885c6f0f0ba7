/*
 * Form screen that adds a notable family member under a parent name, or edits one when a
 * FamilyCelebrity extra is passed. The parent name and id come from a FamilyTree extra or from the
 * edited record. On save, the typed given name is prefixed with that parent name before notableAdd
 * is called. The head photo is chosen from a bottom popup: the in-app camera screen, or the
 * gallery followed by a square system crop. Either image is uploaded at once, and the returned key
 * is kept in newImg, which the save request then sends. A successful save closes the screen and
 * posts UpdateFamilyInfo.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Activity;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FamilyCelebrity;
import com.dalbemex.base.model.FamilyTree;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;
import com.dalbemex.tyhealthapp.util.camerademo.TakePhoteActivity;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增、修改族人名贤
 */
public class AddFamilyCelebrityActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private TextView tvName;
    private CircleImageView ivUserhead;
    private RelativeLayout layoutHead;
    private EditText etFirstName, etAnotherName, etZiHao, etEra, etBirthday, etDieTime, etContent;
    private LinearLayout layoutMale, layoutFemale, layoutMoreInfo;
    private ImageView ivMale, ivFemale, ivMoreInfo;
    private RelativeLayout layoutMore;
    private TextView tvMoreInfo;
    private Button btnSave;
    private Uri imageUri;
    /**
     * Server key of the head photo sent on save: empty for a new entry until an upload succeeds,
     * preloaded with the existing key when editing, and left unchanged if an upload fails.
     */
    private String newImg = "";//新头像，修改时使用
    private PopupWindow shareWindow;

    FamilyTree familyTree;//选择宗系传入的实体类
    FamilyCelebrity familyCelebrity;//传入的实体类

    /**
     * Request codes for onActivityResult: camera capture, gallery pick, crop result and the in-app
     * camera screen; the crop code is started only from the first two.
     */
    final private int REQUEST_CODE_CAPTURE_PICTURE = 1;
    final private int REQUEST_CODE_PICK_IMAGE = 2;
    final private int REQUEST_CODE_IMAGE_CUT = 3;
    final private int REQUEST_CODE_PHONE = 6;

    /**
     * Parent name and its id, plus the record's own id; mInfoId stays null when adding, since it
     * is set only from an edited record.
     */
    private String mName, mNameId, mInfoId;
    /**
     * Gender choice: -1 means none yet, 0 male, 1 female; save refuses to run while it is -1.
     */
    private int mIsMale = -1;      //性别


    @Override
    public int setLayout() {
        return R.layout.activity_add_family_celebrity;
    }

    @Override
    public void findView() {
        tvName = (TextView) findViewById(R.id.tvName);
        ivUserhead = (CircleImageView) findViewById(R.id.ivUserhead);
        layoutHead = (RelativeLayout) findViewById(R.id.layoutHead);
        layoutMore = (RelativeLayout) findViewById(R.id.layoutMore);
        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etAnotherName = (EditText) findViewById(R.id.etAnotherName);
        etZiHao = (EditText) findViewById(R.id.etZiHao);
        etEra = (EditText) findViewById(R.id.etEra);
        etBirthday = (EditText) findViewById(R.id.etBirthday);
        etDieTime = (EditText) findViewById(R.id.etDieTime);
        etContent = (EditText) findViewById(R.id.etContent);
        layoutMale = (LinearLayout) findViewById(R.id.layoutMale);
        layoutFemale = (LinearLayout) findViewById(R.id.layoutFemale);
        ivMale = (ImageView) findViewById(R.id.ivMale);
        ivFemale = (ImageView) findViewById(R.id.ivFemale);
        tvMoreInfo = (TextView) findViewById(R.id.tvMoreInfo);
        ivMoreInfo = (ImageView) findViewById(R.id.ivMoreInfo);
        btnSave = (Button) findViewById(R.id.btnSave);
        layoutMoreInfo = (LinearLayout) findViewById(R.id.layoutMoreInfo);
    }

    @Override
    public void setListener() {
        layoutHead.setOnClickListener(this);
        layoutMale.setOnClickListener(this);
        layoutFemale.setOnClickListener(this);
        layoutMore.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.new_add_family_celebrity));

        familyTree = (FamilyTree) getIntent().getSerializableExtra("content");

        if (familyTree != null && familyTree.getNameInfo() != null) {
            mName = familyTree.getNameInfo().getName();
            mNameId = familyTree.getNameInfo().getInfoId();
            tvName.setText(mName);
        }

        familyCelebrity = (FamilyCelebrity) getIntent().getSerializableExtra("familyCelebrity");
        // When editing, the record's own parent values replace any taken from the FamilyTree
        // extra.
        if (familyCelebrity != null) {

            //设置父ID
            mNameId = familyCelebrity.getNameId();
            mName = familyCelebrity.getName();
            mInfoId = familyCelebrity.getInfoId();
            //为修改，初始化数据
            newImg = familyCelebrity.getHeadPhotoUrl();
            BitmapUtil.displayImage(familyCelebrity.getFullHeadPhotoUrl(), ivUserhead, 4);
            ivUserhead.setVisibility(View.VISIBLE);
            tvName.setText(familyCelebrity.getName());
            //名字不要父名，只要后面的名
            String fullName = familyCelebrity.getFullName();
            // Strips the parent prefix so only the given name is editable, e.g. mName "张" and
            // fullName "张三丰" give "三丰"; if mName is null or not a prefix, the first character is
            // dropped instead, so "李四" gives "四".
            etFirstName.setText(mName != null && fullName.startsWith(mName) ? fullName.substring(mName.length()) : fullName.substring(1, fullName.length()));

            //性别
            if (SexType.MAN.getSex().equals(familyCelebrity.getGender())) {
                ivMale.setImageResource(R.mipmap.selected_adminitor_icon);
                ivFemale.setImageResource(R.mipmap.family_celebrities_not_selected);
                mIsMale = 0;
            } else if (SexType.WOMAN.getSex().equals(familyCelebrity.getGender())) {
                ivMale.setImageResource(R.mipmap.family_celebrities_not_selected);
                ivFemale.setImageResource(R.mipmap.selected_adminitor_icon);
                mIsMale = 1;
            } else {
                ivMale.setImageResource(R.mipmap.family_celebrities_not_selected);
                ivFemale.setImageResource(R.mipmap.family_celebrities_not_selected);
                mIsMale = -1;
            }

            etAnotherName.setText(familyCelebrity.getOtherName());
            etZiHao.setText(familyCelebrity.getShopName());
            etEra.setText(familyCelebrity.getTimes());
            etBirthday.setText(familyCelebrity.getBirthDate());
            etDieTime.setText(familyCelebrity.getDeadDate());
            etContent.setText(familyCelebrity.getRemark());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layoutHead:
                setUserHead();//修改头像
                break;

            case R.id.layoutMale:
                ivMale.setImageResource(R.mipmap.selected_adminitor_icon);
                ivFemale.setImageResource(R.mipmap.family_celebrities_not_selected);
                mIsMale = 0;
                break;

            case R.id.layoutFemale:
                ivMale.setImageResource(R.mipmap.family_celebrities_not_selected);
                ivFemale.setImageResource(R.mipmap.selected_adminitor_icon);
                mIsMale = 1;
                break;

            case R.id.layoutMore:

                // Toggles the optional fields, with the label text and arrow icon following the
                // visibility.
                if (layoutMoreInfo.getVisibility() == View.VISIBLE) {
                    layoutMoreInfo.setVisibility(View.GONE);
                    tvMoreInfo.setText(getString(R.string.open_more_info));
                    ivMoreInfo.setImageResource(R.mipmap.family_celebrities_down);
                } else {
                    layoutMoreInfo.setVisibility(View.VISIBLE);
                    tvMoreInfo.setText(getString(R.string.close_more_info));
                    ivMoreInfo.setImageResource(R.mipmap.family_celebrities_up);
                }

                break;


            case R.id.btnSave:

                // The optional fields are sent even when empty; only the given name and the gender
                // are required.
                String firstName = etFirstName.getText().toString().trim();
                String otherName = etAnotherName.getText().toString().trim();
                String shopName = etZiHao.getText().toString().trim();
                String times = etEra.getText().toString().trim();
                String birthDate = etBirthday.getText().toString().trim();
                String deadDate = etDieTime.getText().toString().trim();
                String remark = etContent.getText().toString().trim();

                if (TextUtils.isEmpty(firstName)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
                    return;
                }

                if (mIsMale == -1) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_sex));
                    return;
                }

                // The full name is the parent name plus the given name, e.g. "张" + "三丰" = "张三丰",
                // and mIsMale 0 maps to MAN, otherwise WOMAN. newImg holds the key from the last
                // successful upload, so saving while an upload is still running sends the earlier
                // value.
                HttpRequest.notableAdd(mNameId, mName, mName + firstName, mIsMale == 0 ?
                                SexType.MAN.getSex() : SexType.WOMAN.getSex(), newImg,
                        otherName, shopName, times, birthDate, deadDate, remark,
                        mInfoId, this, R.id.req_code_first, this);
                break;


            // These three cases are buttons inside the popup built in initPopupWindow, which
            // shares this click listener.
            case R.id.btnCancel:
                shareWindow.dismiss();
                break;


            case R.id.takePhoto:
                shareWindow.dismiss();

                //检查权限
                String[] strings = NewPermissionsChecker.getInstance().checkPermissions(
                        AddFamilyCelebrityActivity.this, PermissionGroup.PERMISSIONS_CAMERACAPTURE, PermissionGroup.PERMISSION_WRITE_EXTERNAL_STORAGE);

                // Camera and storage permissions are checked together; any still missing are
                // requested under code 1, which onRequestPermissionsResult handles.
                if (strings.length > 0) {
                    ActivityCompat.requestPermissions(AddFamilyCelebrityActivity.this,
                            strings,
                            1);
                } else {
                    startActivityForResult(new Intent(AddFamilyCelebrityActivity.this, TakePhoteActivity.class), REQUEST_CODE_PHONE);
                }


                break;

            case R.id.selectFromPic:
                shareWindow.dismiss();
                openPhotos();
                break;
        }
    }

    /**
     * Recreates an empty head.jpg in a dalbemex folder on external storage so imageUri points at a
     * fresh file. It then shows the photo-source popup at the bottom of R.id.main and dims the
     * page with backgroundAlpha 0.7. File errors are only logged, so the popup still opens.
     */
    private void setUserHead() {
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
        //初始化windows
        getShareWindow();
        shareWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha(AddFamilyCelebrityActivity.this, 0.7f);
    }

    /**
     * Handles request code 1 from the camera path: TakePhoteActivity opens only if every
     * permission was granted. The first denial shows the missing-permission dialog, and an empty
     * result array shows a generic error toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(AddFamilyCelebrityActivity.this, getString(R.string.camera_pemisstion_tips));
                            return;
                        }
                    }
                    startActivityForResult(new Intent(AddFamilyCelebrityActivity.this, TakePhoteActivity.class), REQUEST_CODE_PHONE);

                } else {
                    Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any non-OK result, such as a cancelled pick or crop, is ignored and leaves the current
        // photo and newImg as they were.
        if (resultCode == Activity.RESULT_OK) {//返回码返回成功的情况下
            switch (requestCode) {

                case REQUEST_CODE_CAPTURE_PICTURE:

                    // Crops the captured file in place: 1:1 aspect, 300x300 output, written back
                    // to imageUri as JPEG.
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

                    break;

                case REQUEST_CODE_PICK_IMAGE:
                    Uri cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + "/dalbemex", "head.jpg"));
                    // The gallery returns a content uri in data; on KitKat and later it is
                    // resolved to a file path and turned into a file uri before cropping.
                    if (data != null)
                        imageUri = data.getData();
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上
                        String path = UriPathUtils.getPath(this, imageUri);
                        imageUri = Uri.fromFile(new File(path));
                        cropIntent.setDataAndType(imageUri, "image/*");//自动操作
                    } else {
                        cropIntent.setDataAndType(imageUri, "image/*");//自动操作
                    }
                    cropIntent.putExtra("crop", "true");//剪裁
                    // aspectX , aspectY :宽高的比例
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    // outputX , outputY : 剪裁图片的宽高
                    cropIntent.putExtra("outputX", 300);
                    cropIntent.putExtra("outputY", 300);
                    // The crop reads through imageUri and writes to head.jpg; imageUri then points
                    // there so REQUEST_CODE_IMAGE_CUT decodes the result from that uri.
                    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                    imageUri = cropUri;
                    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//图片格式
                    startActivityForResult(cropIntent, REQUEST_CODE_IMAGE_CUT);//带图片返回值的

                    break;

                case REQUEST_CODE_IMAGE_CUT:
                    // Reads the cropped image back from imageUri, which both crop paths leave
                    // pointing at head.jpg.
                    Bitmap bitmap = null;
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        ivUserhead.setImageBitmap(bitmap);
                        ivUserhead.setVisibility(View.VISIBLE);
                        //上传头像
                        try {
                            // Saves the bitmap under the name head_img, reloads it through
                            // BitmapUtils.sample with 480 and 800, and compresses it into the
                            // bytes that are uploaded. The wait dialog shown here is closed in
                            // onSuccess or onFailure.
                            String bp = MyUtils.getInstance().saveMyBitmap(bitmap, "head_img");
                            byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(bp, 480, 800, false));
                            showWaitDialog();
                            HttpRequest.uploadImage(imgData, R.id.req_code_upload_img, this, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.getInstance().showToast("图片获取失败");
                        }
                    } else {
                        ToastUtils.getInstance().showToast("图片获取失败");
                    }

                    break;

                case REQUEST_CODE_PHONE:

                    // The in-app camera returns the image uri in data, and its raw bytes are
                    // uploaded as they are, with no crop or resampling.
                    if (resultCode == RESULT_OK) {
                        Uri u = data.getData();

                        ivUserhead.setVisibility(View.VISIBLE);
                        ivUserhead.setImageURI(u);

                        try {
                            //上传头像
                            InputStream is = getContentResolver().openInputStream(u);

                            byte[] imgData = MyUtils.getInstance().getBytes(is);
                            showWaitDialog();
                            HttpRequest.uploadImage(imgData, R.id.req_code_upload_img, this, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.getInstance().showToast("图片获取失败");
                        }
                    }

                    break;
            }
        }
    }

    /**
     * The popup is built once; on later calls the existing instance is dismissed first so
     * showAtLocation can show it again.
     */
    private void getShareWindow() {
        if (shareWindow == null) {
            initPopupWindow();
        } else {
            shareWindow.dismiss();
        }
    }

    public void initPopupWindow() {
        // Focusable full-width popup with a transparent background so outside taps dismiss it;
        // dismissing restores full page opacity through the listener below.
        View conentView = LayoutInflater.from(this).inflate(R.layout.window_change_headimg, null, false);
        shareWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);
        Button takePhoto = (Button) conentView.findViewById(R.id.takePhoto);
        Button selectFromPic = (Button) conentView.findViewById(R.id.selectFromPic);
        Button btn_cancle = (Button) conentView.findViewById(R.id.btnCancel);
        takePhoto.setOnClickListener(this);
        selectFromPic.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(AddFamilyCelebrityActivity.this, 1f);
            }
        });

        MyUtils.getInstance().backgroundAlpha(AddFamilyCelebrityActivity.this, 0.7f);
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    public void openPhotos() {
        // Asks for any image through ACTION_GET_CONTENT; the pick comes back under
        // REQUEST_CODE_PICK_IMAGE and goes on to the crop step.
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * For the save request the screen closes and then UpdateFamilyInfo is posted. For the upload
     * request the JSON is parsed into PostFileResponse and its key becomes newImg, so the next
     * save points at the new photo.
     */
    @Override
    public void onSuccess(int reqCode, String msg) {
        switch (reqCode) {

            case R.id.req_code_first:
                //保存成功
                finish();
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFamilyInfo));
                break;

            case R.id.req_code_upload_img:
                PostFileResponse response = JSON.parseObject(msg, PostFileResponse.class);
                newImg = response.getKey();
                cancelWaitDialog();
                break;
        }


    }

    /**
     * Closes the wait dialog for either request; a failed upload keeps the previous newImg, and a
     * failed save leaves the form open for another try.
     */
    @Override
    public void onFailure(int reqCode, String msg) {
        cancelWaitDialog();
    }
}
