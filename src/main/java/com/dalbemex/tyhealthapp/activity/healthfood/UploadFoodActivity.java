/*
 * Lets the user pick a cover picture, by camera or from the gallery, crop it to a square and
 * upload it, then submit a cooking description with that cover for the wiki id from the intent.
 * Tapping the cover opens a popup whose buttons start the camera or the gallery. onActivityResult
 * chains each result into a crop, and then into a decode and an upload. The shared imageUri field
 * carries the file location between these steps, and newImg holds the key returned by the upload.
 * Confirm sends the create request only once both the description and newImg are set, and a
 * successful create opens PersonalUploadFoodActivity and closes this screen.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.CookBookDetailResponse;
import com.dalbemex.base.model.healthFood.CookBookShowDetail;
import com.dalbemex.base.model.healthFood.UploadFoodImg;
import com.dalbemex.base.model.healthFood.UploadFoodImgListJson;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @description:上传食谱界面
 */

public class UploadFoodActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private RelativeLayout layoutImg;//封面布局
    private ImageView ivAdd;//添加图标
    private ImageView ivClose;//删除图标
    private EditText editRecord;//编辑制作过程
    private Switch switchSyn;//分享开关
    private Button btnConfirm;//确定按钮
    private String wikiId;// 维基id
    /**
     * Holds the key returned by the image upload, not a local path. ivClose clears it, and confirm
     * refuses to proceed while it is empty.
     */
    private String newImg;//封面地址

    /**
     * 以下变量是调用摄像头拍摄的需要参数
     */
    private Uri imageUri;
    /**
     * These request codes route onActivityResult. REQUEST_CODE_CAPTURE_PICTURE is also used as the
     * permission request code in the takePhoto branch.
     */
    private final int REQUEST_CODE_CAPTURE_PICTURE = 1;
    private final int REQUEST_CODE_PICK_IMAGE = 2;
    private final int REQUEST_CODE_IMAGE_CUT = 3;

    private PopupWindow shareWindow;

    @Override
    public int setLayout() {
        return R.layout.upload_food_activity;
    }

    @Override
    public void findView() {
        layoutImg = findViewById(R.id.layoutImg);
        editRecord = findViewById(R.id.editRecord);
        switchSyn = findViewById(R.id.switchSyn);
        btnConfirm = findViewById(R.id.btnConfirm);
        ivAdd = findViewById(R.id.ivAdd);
        ivClose = findViewById(R.id.ivClose);
    }

    @Override
    public void setListener() {
        btnConfirm.setOnClickListener(this);
        layoutImg.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.upload_food));
        wikiId = getIntent().getStringExtra("wikiId");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                // The description is checked first, then the uploaded cover key. A cover that is
                // still uploading has no key yet, so it counts as missing.
                String cookDesc = editRecord.getText().toString().trim();
                if (TextUtils.isEmpty(cookDesc)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_food_history));
                    return;
                }
                if (TextUtils.isEmpty(newImg)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_food_img));
                    return;
                }

                // Wraps the single cover key in a one-element list. Only the inner list is
                // serialized to JSON, not the wrapper object, and it is sent with the wiki id, the
                // description and the share switch state.
                UploadFoodImgListJson imgListJson = new UploadFoodImgListJson();
                List<UploadFoodImg> list = new ArrayList<>();
                UploadFoodImg img = new UploadFoodImg();
                img.setImgKey(newImg);
                list.add(img);
                imgListJson.setImgListJson(list);

                HttpRequest.createCookBookShow(wikiId, cookDesc, switchSyn.isChecked(), JSON.toJSONString(imgListJson.getImgListJson()), R.id.req_code_create_cook_book_show, this, this);
                break;
            case R.id.ivClose:
                newImg = null;
                layoutImg.setBackgroundResource(R.color.ceaeaea);
                ivAdd.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.GONE);
                break;
            // btnCancel, takePhoto and selectFromPic are buttons inside the popup, and they share
            // this listener with the activity's own views.
            case R.id.btnCancel:
                shareWindow.dismiss();
                break;
            case R.id.layoutImg:
                setFoodImg();
                break;
            case R.id.takePhoto:
                shareWindow.dismiss();
                //检测用户权限
                String[] deniedPermissions = NewPermissionsChecker.getInstance()
                        .checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                // When any camera permission is missing, the permissions are requested and
                // openCamera is not called from this branch.
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_CODE_CAPTURE_PICTURE);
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
     * 设置食谱封面
     */
    private void setFoodImg() {
        //创建file对象用于存储拍照图片
        File outputImage = new File(Environment.getExternalStorageDirectory().getPath() + "/qinban/image/", "food.jpg");
        // Any food.jpg from an earlier pick is deleted and an empty file is created in its place.
        // An IOException is only printed, and the URI is still built.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.getParentFile().mkdirs();
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //将File 转成Uri 对象
        imageUri = Uri.fromFile(outputImage);
        // imageUri now points at food.jpg. Both the camera path and the gallery path end with the
        // crop writing there, and the cut result is decoded from it.
        getShareWindow();
        shareWindow.showAtLocation((View) findViewById(R.id.main),
                Gravity.BOTTOM, 0, 0);
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
    }

    /**
     * 实始化popwindow
     */
    private PopupWindow getShareWindow() {
        // Builds the popup once and reuses it. On later calls the open window is dismissed first,
        // which fires onDismiss and restores full opacity before setFoodImg dims the screen again.
        if (shareWindow == null) {
            initPopupWindow();
        } else {
            shareWindow.dismiss();
        }
        return shareWindow;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.window_change_headimg, null, false);
        // The window spans the full width and wraps its height. It is focusable (the last
        // argument), so it takes key and touch focus while shown.
        shareWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // This background draws nothing, so only the inflated layout is visible on screen.
        ColorDrawable dw = new ColorDrawable(0x00000000);

        shareWindow.setBackgroundDrawable(dw);

        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);

        Button takePhoto = (Button) view.findViewById(R.id.takePhoto);
        Button selectFromPic = (Button) view.findViewById(R.id.selectFromPic);
        Button btn_cancle = (Button) view.findViewById(R.id.btnCancel);

        takePhoto.setOnClickListener(this);
        selectFromPic.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);

        // 窗口关闭时恢复背景透明度
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(UploadFoodActivity.this, 1.0f);
            }
        });

        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 摄像头
     */
    public void openCamera() {
        // The camera app writes the photo to imageUri instead of returning it in the result data,
        // which is why the capture case crops from imageUri.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentFromCapture, REQUEST_CODE_CAPTURE_PICTURE);
    }

    /**
     * 相册
     */
    public void openPhotos() {
        // ACTION_GET_CONTENT is limited to image MIME types, and the chosen image's URI comes back
        // as the result data.
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop result is ignored, which leaves the current preview
        // and newImg unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照返回
                case REQUEST_CODE_CAPTURE_PICTURE:
                    // The crop reads the photo the camera wrote to imageUri and overwrites that
                    // same file with the square JPEG result.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // outputX,outputY 是剪裁图片的宽高
                    intent.putExtra("outputX", 300);
                    intent.putExtra("outputY", 300);
                    intent.putExtra("output", imageUri);
                    intent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, REQUEST_CODE_IMAGE_CUT);
                    break;
                case REQUEST_CODE_PICK_IMAGE:
                    // The crop writes into food.jpg from setFoodImg, never over the picked
                    // picture.
                    Uri cropOutput = imageUri;
                    // Without result data, imageUri stays at food.jpg, which then serves as both
                    // the crop input and its output.
                    if (data != null) {
                        imageUri = data.getData();
                    }
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    // From API 19 the gallery may return a content URI, which is resolved to a
                    // file path, which the crop then reads.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String url = UriPathUtils.getPath(this, imageUri);
                        //针对android4.4获取uri问题进行的修改
                        imageUri = Uri.fromFile(new File(url));
                        cropIntent.setDataAndType(imageUri, "image/*");
                    } else {
                        cropIntent.setDataAndType(imageUri, "image/*");
                    }
                    cropIntent.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    // outputX,outputY 是剪裁图片的宽高
                    cropIntent.putExtra("outputX", 300);
                    cropIntent.putExtra("outputY", 300);
                    cropIntent.putExtra("output", cropOutput);
                    cropIntent.putExtra("outputFormat",
                            Bitmap.CompressFormat.JPEG.toString());
                    // imageUri is set back to food.jpg so that the REQUEST_CODE_IMAGE_CUT branch
                    // decodes the crop output rather than the picked image.
                    imageUri = cropOutput;
                    startActivityForResult(cropIntent, REQUEST_CODE_IMAGE_CUT);
                    break;
                case REQUEST_CODE_IMAGE_CUT:
                    Bitmap bitmap=null;
                    // If the file cannot be opened, the IOException is caught and bitmap stays
                    // null. decodeStream also yields null for data it cannot decode. Either way
                    // the failure toast is shown.
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The preview is shown before the upload finishes. Until onSuccess arrives,
                    // newImg is still empty or holds the key of an earlier cover.
                    if (bitmap != null) {
                        layoutImg.setBackground(new BitmapDrawable(bitmap));
                        ivAdd.setVisibility(View.INVISIBLE);
                        ivClose.setVisibility(View.VISIBLE);
                        //调用接口上传图片
                        try {
                            // The bitmap goes through saveMyBitmap, sample and compressImage
                            // before the upload. An IOException from any of them skips the upload
                            // before showWaitDialog runs, so no dialog is left open and newImg
                            // keeps its previous value.
                            byte[] imgData = BitmapUtils.compressImage(
                                    BitmapUtils.sample(MyUtils.getInstance().saveMyBitmap(bitmap, "food_img"), 480, 800, false));
                            showWaitDialog();
                            HttpRequest.uploadImage(imgData, R.id.req_code_upload_img, this, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        ToastUtils.getInstance().showToast("图片获取失败");
                    }
                    break;
            }

        }


    }

    @Override
    public void onSuccess(int what, String result) {
        switch (what) {
            // Parses the created cook book show and passes it as the "content" extra to
            // PersonalUploadFoodActivity. finish then removes this form, so going back does not
            // return to it.
            case R.id.req_code_create_cook_book_show:
                ToastUtils.getInstance().showToast(getString(R.string.upload_success));
                CookBookDetailResponse response = JSON.parseObject(result, CookBookDetailResponse.class);
                CookBookShowDetail content = response.getContent();
                Intent intent = new Intent(this, PersonalUploadFoodActivity.class);
                intent.putExtra("content", content);
                startActivity(intent);
                finish();
                break;
            case R.id.req_code_upload_img:
                PostFileResponse uploadResponse = JSON.parseObject(result, PostFileResponse.class);
                // The returned key becomes the cover, so the next confirm passes its cover check.
                newImg = uploadResponse.getKey();
                cancelWaitDialog();
                break;
        }
    }

    @Override
    public void onFailure(int what, String error) {
        // Only the create request shows a failure message. A failed upload leaves newImg as it was.
        switch (what) {
            case R.id.req_code_create_cook_book_show:
                ToastUtils.getInstance().showToast(getString(R.string.upload_failed));
                break;
            case R.id.req_code_upload_img:
                cancelWaitDialog();
                break;
        }
    }
}
