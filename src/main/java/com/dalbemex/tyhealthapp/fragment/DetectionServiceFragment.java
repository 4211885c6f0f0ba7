/*
 * Runs a service screen with two login-gated entries, each needing camera permissions: one opens
 * face scanning, the other opens a QR scanner whose result is parsed here. A scanned code of type
 * "2" looks up a member by id. Depending on the reply, it opens a camera screen, rejects the code,
 * or offers a popup form to add the member. A code of type "3" either submits the code directly
 * (role "normal") or hands it to a selection screen. The popup's head photo goes through camera
 * capture, crop, a local save, sampling and upload, and the uploaded key must be present before
 * the add request is allowed.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.base.response.QueryMemberResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.FaceScanActivity;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.RectCameraActivity;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.SelectOldManActivity;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.DelConfirmDialog;
import com.dalbemex.tyhealthapp.view.MeasureAlertView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能:  检测服务
 */
public class DetectionServiceFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    private LinearLayout layoutMedical;
    private LinearLayout layoutUrine;
    private ImageView imgBack;
    private TextView tv_title;

    /**
     * Popup views are assigned only in initPopupWindow, so every click case and photo result that
     * touches them assumes the popup has already been shown at least once.
     */
    private PopupWindow shareWindow;
    private EditText etFamilyName1;
    private EditText etName1;
    private EditText etPhone1;
    private Button btnCancel;
    private Button btnAdd;
    private ImageView ivHead;
    private RelativeLayout layoutHead;

    /**
     * These activity request codes are distinct from SCANNIN_GREQUEST_CODE (1), which lets
     * onActivityResult tell camera capture, crop and QR scan apart.
     */
    private final int REQUEST_CODE_CAPTURE_PICTURE = 0x2;
    private final int REQUEST_CODE_IMAGE_CUT = 0x3;
    /**
     * File Uri of head.jpg. It is used as the camera output, the crop input, the crop output, and
     * finally the stream read after cropping.
     */
    private Uri imageUri;
    /**
     * Holds the key returned by a successful upload. It is reset to "" on every popup opening, and
     * addOldPeople refuses to send while it is empty.
     */
    private String newImg = "";

    /**
     * Compressed bytes of the cropped head image, as sent by uploadImage.
     */
    private byte[] imgData;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_detection_service, container, false);
    }

    @Override
    public void findView() {
        layoutMedical = (LinearLayout) rootView.findViewById(R.id.layoutMedical);
        layoutUrine = (LinearLayout) rootView.findViewById(R.id.layoutUrine);
        imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
    }

    @Override
    public void setListener() {
        layoutMedical.setOnClickListener(this);
        layoutUrine.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the back button's space in the title bar while hiding
        // it.
        imgBack.setVisibility(View.INVISIBLE);
    }

    @Override
    public void underCreate() {
        tv_title.setText(getString(R.string.service));
    }

    @Override
    public void onClick(View view) {
        // Handles both the fragment's two tiles and the popup's buttons, because initPopupWindow
        // registers this fragment as their click listener too.
        switch (view.getId()) {
            case R.id.layoutHead:
                gotoTakePhoto();
                break;
            case R.id.btnAdd:
                addOldPeople();
                break;
            case R.id.layoutUrine:
                // After the login check, any camera permissions still missing are requested with
                // code 1. The face scan then opens from case 1 of onRequestPermissionsResult
                // instead of here.
                if (MyUtils.getInstance().checkIsLogin(getContext(),true)) {
                    String[] permissions = NewPermissionsChecker.getInstance().checkPermissions(getActivity(), PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    if (permissions.length>0){
                        requestPermissions(permissions,1);
                    }else{
                        startActivity(new Intent(getActivity(), FaceScanActivity.class));
                    }
                }
                break;
            case R.id.btnCancel:
                shareWindow.dismiss();
                break;
            case R.id.layoutMedical:
                if (MyUtils.getInstance().checkIsLogin(getContext(),true)) {
                    String[] permissions = NewPermissionsChecker.getInstance().checkPermissions(getActivity(), PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    if (permissions.length>0){
                        // Permission request code 2 routes the answer to the scanner branch of
                        // onRequestPermissionsResult.
                        this.requestPermissions(permissions,2);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MipcaActivityCapture.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The scanner's answer comes back to onActivityResult under
                        // SCANNIN_GREQUEST_CODE.
                        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These are permission request codes from onClick, a separate numbering from activity
        // request codes even though SCANNIN_GREQUEST_CODE is also 1.
        switch (requestCode){
            case 1:
                // A single denied permission shows the missing-permission dialog and stops. An
                // empty result array shows a toast for code 1, while code 2 below just returns.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(getActivity(), getString(R.string.scan_pemisstion_tips));
                            return;
                        }
                    }
                    startActivity(new Intent(getActivity(), FaceScanActivity.class));
                } else {
                    Toast.makeText(getActivity(), "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length == 0) {
                    return;
                }
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(getActivity(), getString(R.string.scan_pemisstion_tips));
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;
        }
    }

    /**
     * Activity request code for the QR scanner; only its RESULT_OK answer is read.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled scan, camera shot or crop leaves everything
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
               
                switch (requestCode) {
                    case SCANNIN_GREQUEST_CODE:
                        String result = data.getExtras().getString("result");
                        String qrType = "";
                        String qrContent = "";
                        // The download page URL plus "?" is stripped from the scan. For example,
                        // "<page>?t=2&c=88" leaves "t=2&c=88", which splits into type "2" and
                        // content "88".
                        String base = CWGlobal.instance().getUser().APP_DOWN_PAGE_URL+"?";
                        String query = result.replace(base, "");
                        String[] sp = query.split("&");
                        // Exactly two &-separated parts are required. Anything else, including a
                        // code from a different address that keeps its full text, is reported with
                        // a toast.
                        if (sp.length!=2){
                            ToastUtils.getInstance().showToast("二维码错误"+query,3000);
                            return;
                        }
                        qrType = sp[0].replace("t=", "");
                        qrContent = sp[1].replace("c=","");
                        // Type "2" starts a member lookup. Its reply is handled in onSuccess under
                        // req_code_query_old_memebers, which also closes the wait dialog.
                        if (qrType.equals("2")) {
                            showWaitDialog();
                            HttpRequest.queryMemberByMobilepartyId(qrContent, R.id.req_code_query_old_memebers, this, this);
                        }else if (qrType.equals("3")){
                            // For role "normal" the alert is shown at once and the code is
                            // submitted. The alert is dismissed only by the failure callback,
                            // since the success callback is empty.
                            if (CWGlobal.instance().getUser().getUserRole().equals("normal")){
                                final MeasureAlertView alertView=new MeasureAlertView(getActivity(),qrContent);
                                alertView.show();
                                HttpRequest.submitOldManInfo(CWGlobal.instance().getUser().USER_ID,qrContent, R.id.req_code_submit, new ResponseListener() {
                                    @Override
                                    public void onSuccess(int code, String result) {
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        alertView.dismiss();
                                    }
                                },getActivity());
                            }else {
                                // Any other role passes the scanned content to the selection
                                // screen as "qrCode".
                                Intent intent = new Intent(getActivity(), SelectOldManActivity.class);
                                intent.putExtra("qrCode",qrContent);
                                getActivity().startActivity(intent);
                            }
                        }
                        break;
                    // The camera has written its photo into imageUri. The crop reads that file and
                    // overwrites it in place, with a square 300x300 JPEG, before answering with
                    // REQUEST_CODE_IMAGE_CUT.
                    case REQUEST_CODE_CAPTURE_PICTURE: {
                        // 进行裁剪
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(imageUri, "image/*");
                        //下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
                        intent.putExtra("crop", "true");
                        // aspectX aspectY 是宽高的比例
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        // outputX,outputY 是剪切图片的宽高
                        intent.putExtra("outputX", 300);
                        intent.putExtra("outputY", 300);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//将剪切的图片保存到目标Uri中
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        startActivityForResult(intent, REQUEST_CODE_IMAGE_CUT);
                        // ivHead exists here because the photo flow starts from the popup's head
                        // area, after initPopupWindow has run.
                        ivHead.setVisibility(View.VISIBLE);
                        break;
                    }
                    case REQUEST_CODE_IMAGE_CUT: {
                        Bitmap image = null;
                        // try-with-resources closes the stream. A read or decode failure leaves
                        // image null, which skips both the display and the upload.
                        try (InputStream in = getActivity().getContentResolver().openInputStream(imageUri)) {
                            image = BitmapFactory.decodeStream(in);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (image != null) {
                            ivHead.setVisibility(View.VISIBLE);//处理显示图片
                            ivHead.setImageBitmap(image);
                            try {
                                // The cropped bitmap is saved, sampled with bounds 480 and 800,
                                // and compressed before upload. newImg is filled only when the
                                // upload succeeds in onSuccess.
                                String iconPath =
                                        MyUtils.getInstance().saveMyBitmap(image, "head_img");
                                Bitmap bitmap = BitmapUtils.sample(iconPath, 480, 800, false);
                                imgData = BitmapUtils.compressImage(bitmap);

                                showWaitDialog();
                                HttpRequest.uploadImage(imgData, R.id.req_code_upload_img, this, 1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * 添加老人
     */
    private void addOldPeople() {
        // Checks run in order: photo key, family name, given name, phone. The first one that fails
        // shows its toast and returns with the popup still open.
        if (TextUtils.isEmpty(newImg)) {
            ToastUtils.getInstance().showToast(getString(R.string.please_set_user_head));
            return;
        }
        if (TextUtils.isEmpty(etFamilyName1.getText().toString().trim())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_lastname));
            return;
        }
        if (TextUtils.isEmpty(etName1.getText().toString().trim())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
            return;
        }
        if (TextUtils.isEmpty(etPhone1.getText().toString().trim())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_your_phone_num));
            return;
        }
        // Dismissing first lets the dismiss listener restore full background alpha. The add result
        // arrives in onSuccess, which toasts success and closes the wait dialog.
        shareWindow.dismiss();
        HttpRequest.addOldMember(etName1.getText().toString().trim(), etFamilyName1.getText().toString().trim(),
                newImg, etPhone1.getText().toString().trim(), R.id.req_code_add_old_memebers, this, this);

        showWaitDialog();

    }

    /**
     * 去拍
     */
    private void gotoTakePhoto() {
        //字符串得到图片的地址，获取存储卡的绝对路径，还有图片名称
        File outputImage = new File(Environment.getExternalStorageDirectory().getPath() + "/dalbemex", "head.jpg");
        try {
            // Deleting and recreating gives an empty head.jpg for each new shot. An IOException is
            // only printed, and the Uri is still built and the camera opened.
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

    /**
     * The camera app writes the full image into imageUri instead of returning a thumbnail, and
     * answers with REQUEST_CODE_CAPTURE_PICTURE.
     */
    public void openCamera() {
        //imageUri为第二步创建的Uri
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //将系统相机拍得的图片输出到imageUri
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentFromCapture, REQUEST_CODE_CAPTURE_PICTURE);
    }

    /**
     * Builds a new popup on every call. The phone field is prefilled with mobile, while both name
     * fields and newImg are cleared, so a previous photo key never carries over.
     */
    public void initPopupWindow(String mobile) {
        View pwView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_old_man, null, false);//这个布局就是popwindow展开后的布局
        // The last argument makes the popup focusable, so its EditTexts can receive input.
        shareWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);//要为popWindow设置一个背景才有效
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);//设置popwindow的显示和消失动画

        shareWindow.setOutsideTouchable(true); //设置popwindow如果点击外面区域，便关闭。

        ivHead = pwView.findViewById(R.id.ivHead);
        etFamilyName1 = pwView.findViewById(R.id.etFamilyName);
        etName1 = pwView.findViewById(R.id.etName);
        etPhone1 = pwView.findViewById(R.id.etPhone);
        layoutHead = pwView.findViewById(R.id.layoutHead);
        btnCancel = pwView.findViewById(R.id.btnCancel);
        btnAdd = pwView.findViewById(R.id.btnAdd);
        ivHead.setVisibility(View.INVISIBLE);
        etPhone1.setText(mobile);
        etFamilyName1.setText("");
        etName1.setText("");
        newImg = "";

        btnCancel.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        layoutHead.setOnClickListener(this);

        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(getActivity(), 1f);
            }
        });
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred over the fragment's R.id.main view. The window behind is dimmed to 0.7 alpha
        // until the dismiss listener sets it back to 1.
        shareWindow.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
        MyUtils.getInstance().backgroundAlpha(getActivity(), 0.7f);//0.0-1.0
    }

    @Override
    public void onSuccess(int code, String result) {
        // Dispatches on the request id passed to each HttpRequest call.
        switch (code) {
            case R.id.req_code_upload_img:
                PostFileResponse postFileResponse = JSON.parseObject(result, PostFileResponse.class);
                // The returned key is what addOldMember later sends as the head image.
                newImg = postFileResponse.getKey();
                cancelWaitDialog();
                ivHead.setVisibility(View.VISIBLE);//处理显示图片
                break;
            case R.id.req_code_add_old_memebers:
                ToastUtils.getInstance().showToast(getString(R.string.add_success));
                cancelWaitDialog();
                break;
            case R.id.req_code_query_old_memebers:
                cancelWaitDialog();
                final QueryMemberResponse queryResponse = JSON.parseObject(result, QueryMemberResponse.class);
                // A null content only closes the wait dialog, with no message shown.
                if (queryResponse.getContent() != null){
                    // Membership in another community is checked first and stops the flow before
                    // the in-my-community check.
                    if (queryResponse.getContent().getInOtherGera()) {
                        ToastUtils.getInstance().showToast("该老人属于其他社区");
                        return;
                    }
                    if (queryResponse.getContent().getInMyGera()) {
                        Intent intent = new Intent(getContext(), RectCameraActivity.class);
                        intent.putExtra("partyId",queryResponse.getContent().getPartyId());
                        startActivity(intent);
                    }else {
                        // Choosing the right-hand button opens the add popup, prefilled with the
                        // member's contact number from the lookup.
                        DelConfirmDialog dialog =new DelConfirmDialog(getContext(),"没找到老人的信息，是否马上添加?","不添加","添加");
                        dialog.show();
                        dialog.setClicklistener(new DelConfirmDialog.ClickListenerInterface() {
                            @Override
                            public void doRight() {
                                initPopupWindow(queryResponse.getContent().getTelePhone().getContactNumber());
                            }
                        });
                    }
                }

                break;

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failed lookup, upload or add request closes the wait dialog here.
        switch (code) {
            case R.id.req_code_query_old_memebers:
            case R.id.req_code_upload_img:
            case R.id.req_code_add_old_memebers:
                cancelWaitDialog();
                break;
        }
    }
}
