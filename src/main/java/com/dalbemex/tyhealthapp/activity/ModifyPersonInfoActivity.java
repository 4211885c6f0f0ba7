/*
 * Edits a family member's name, contact phone, relation, avatar and height. underCreate fills the
 * views from the PersonDetailContent passed as the "data" extra. Row clicks open picker screens
 * for image, relation, contacts and height. Their results return through onActivityResult and are
 * kept in newHeadKey, newRelativeId, mHeight or the edit fields. An avatar goes through select,
 * crop, save and compress, then upload, and the upload response supplies newHeadKey. Confirm
 * validates the fields, finishes quietly when nothing changed, and otherwise sends
 * updateFamilyMemberInfo, returning RESULT_OK on success.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.ContactsActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;
import com.dalbemex.tyhealthapp.view.LimitEditText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 修改个人信息
 */
public class ModifyPersonInfoActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    RelativeLayout rlModifyHead;
    RelativeLayout rlModifyRelation;
    ImageView ivHead;
    ImageView modify_ivPhone1;
    LimitEditText etLastName;// 姓
    LimitEditText etFirstName;// 名
    EditText etMobile;
    TextView tvRelation;
    Button btnConfirm;

    /**
     * Request codes for the picker screens; the contacts picker uses 4 and the height screen 1001
     * directly in onClick.
     */
    private final int OPEN_ACTIVITY_IMAGE_SELECT = 1;
    private final int OPEN_ACTIVITY_IMAGE_CROP = 2;
    private final int OPEN_SELECT_RELATION = 3;

    ArrayList<String> mSelectPath;
    Uri imageUri;
    /**
     * Both stay null until the upload or the relation picker succeeds; null means unchanged, both
     * for the no-change check in onClick and in the update request.
     */
    String newHeadKey, newRelativeId;
    PersonDetailContent personDetailContent;
    RelativeLayout rlHeight;
    TextView tvHeight;
    /**
     * Empty until the height screen returns, and an empty value counts as an unchanged height in
     * the no-change check.
     */
    private String mHeight;

    @Override
    public int setLayout() {
        return R.layout.activity_modify_person_info;
    }

    @Override
    public void findView() {
        rlModifyHead = (RelativeLayout) findViewById(R.id.rlModifyHead);
        rlModifyRelation = (RelativeLayout) findViewById(R.id.rlModifyRelation);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        modify_ivPhone1 = (ImageView) findViewById(R.id.modify_ivPhone1);
        etLastName = (LimitEditText) findViewById(R.id.etLastName);
        etFirstName = (LimitEditText) findViewById(R.id.modify_etFirstName);
        etMobile = (EditText) findViewById(R.id.etMobile);
        tvRelation = (TextView) findViewById(R.id.tvRelation);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        rlHeight = (RelativeLayout) findViewById(R.id.rlHeight);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
    }

    @Override
    public void setListener() {
        modify_ivPhone1.setOnClickListener(this);
        rlModifyHead.setOnClickListener(this);
        rlModifyRelation.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        rlHeight.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.modify_info));
        // The "data" extra is required; every later step reads this object without a null check.
        personDetailContent = (PersonDetailContent) getIntent().getSerializableExtra("data");
        // isCanEdit decides whether the mobile field can take focus and input; the contacts picker
        // can still fill it through setText.
        if (personDetailContent.isCanEdit()) {
            etMobile.setFocusableInTouchMode(true);
            etMobile.setFocusable(true);
            etMobile.requestFocus();
        } else {
            etMobile.setFocusable(false);
            etMobile.setFocusableInTouchMode(false);
        }

        BitmapUtil.displayImage(personDetailContent.getProfileImgUrl(), ivHead, 1);
        etLastName.setText(personDetailContent.getLastName());
        etFirstName.setText(personDetailContent.getFirstName());
        tvRelation.setText(personDetailContent.getFamilyCallName());
        etMobile.setText(personDetailContent.getContactPhone());
        Log.e("ssas", personDetailContent.getHeight() + "");
        if (TextUtils.isEmpty(personDetailContent.getHeight() + "")) {
            tvHeight.setText("0cm");
        } else {
            // The int cast drops any fraction, so a height of 172.6 shows as "172cm".
            tvHeight.setText((int) personDetailContent.getHeight() + "cm");

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnConfirm:
                if (TextUtils.isEmpty(etFirstName.getText().toString())) {
                    ToastUtils.getInstance().showToast("请输入名字");
                    return;
                }
                if (TextUtils.isEmpty(etLastName.getText().toString())) {
                    ToastUtils.getInstance().showToast("请输入姓氏");
                    return;
                }
                // The mobile number is optional, but a non-empty value must be exactly 11
                // characters after trimming; a 7-character entry is rejected.
                if (etMobile.getText().toString().trim().length() > 0
                        && (etMobile.getText().toString().trim().length() != 11)) {
                    ToastUtils.getInstance().showToast("手机号填写错误");
                    return;
                }
                // The screen closes without a request only when avatar and relation were not
                // changed, both names and the phone match the original exactly (untrimmed), and no
                // height was picked.
                if (newHeadKey == null && newRelativeId == null) {
                    // 没有修改任何信息点击确定
                    if (etFirstName.getText().toString().equals(personDetailContent.getFirstName())
                            && etLastName.getText().toString().equals(personDetailContent.getLastName())
                            && etMobile.getText().toString().equals(personDetailContent.getContactPhone())
                            && TextUtils.isEmpty(mHeight)) {
                        finish();
                        return;
                    }
                }
                // Unchanged values go as null (relation, head key) or null/empty (height), which
                // leaves the server to decide what they mean.
                HttpRequest.updateFamilyMemberInfo(personDetailContent.getPartyId(), newRelativeId,
                        etFirstName.getText().toString(), etLastName.getText().toString(), etMobile.getText()
                                .toString(), newHeadKey, mHeight, R.id.req_code_update_info, this, this);
                break;
            case R.id.rlModifyHead:
                intent = new Intent(this, MultiImageSelectorActivity.class);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 3);
                // 选择模式
                intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, OPEN_ACTIVITY_IMAGE_SELECT);
                break;
            case R.id.rlModifyRelation:
                intent = new Intent(this, NewSelectRelationActivity.class);
                intent.putExtra("sex", personDetailContent.getGender());
                intent.putExtra("relation_id", personDetailContent.getRelativeId());
                startActivityForResult(intent, OPEN_SELECT_RELATION);
                break;
            case R.id.modify_ivPhone1:
                Intent modify = new Intent(this, ContactsActivity.class);
                modify.putExtra("rootIn", "ModifyPersonInfoActivity");
                // The contacts screen answers with result code 2, which onActivityResult handles
                // apart from requestCode.
                startActivityForResult(modify, 4);
                break;
            case R.id.rlHeight:
                Intent heightIntent = new Intent(this, HeightAndWeightActivity.class);
                heightIntent.putExtra("type", "height");
                // Drops the last two characters, the "cm" suffix, so "170cm" sends "170"; this
                // needs the label to keep that suffix, as both places that set it do.
                String heightStr = tvHeight.getText().toString().trim();
                heightIntent.putExtra("height",
                        heightStr.substring(0, heightStr.length() - 2));

                startActivityForResult(heightIntent, 1001);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are dispatched by request code; a cancelled picker changes
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OPEN_ACTIVITY_IMAGE_SELECT:
                    // 获取返回的图片列表
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    // 对图片列表进行处理
                    if (mSelectPath.size() != 0) {
                        // Starts the system crop action on the chosen file, asking for a square
                        // 300x300 result.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        imageUri = Uri.fromFile(new File(mSelectPath.get(0)));
                        // On KitKat and later, the path is resolved through UriPathUtils and a
                        // file Uri is rebuilt from it before cropping.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String url = UriPathUtils.getPath(this, imageUri);
                            imageUri = Uri.fromFile(new File(url));
                            intent.setDataAndType(imageUri, "image/*");
                        } else {
                            intent.setDataAndType(imageUri, "image/*");
                        }
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 300);
                        intent.putExtra("outputY", 300);
                        // The crop screen returns the bitmap itself in the "data" extra, which the
                        // OPEN_ACTIVITY_IMAGE_CROP case reads.
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, OPEN_ACTIVITY_IMAGE_CROP);
                    }
                    break;
                case OPEN_ACTIVITY_IMAGE_CROP:
                    Bitmap bm = data.getParcelableExtra("data");
                    if (bm != null) {
                        byte[] imgData;
                        try {
                            // Saves the bitmap to a file, resamples it to 300x300, compresses it
                            // to bytes and uploads them; the preview is shown at once, but
                            // newHeadKey is set only later in onSuccess.
                            String headPath = MyUtils.getInstance().saveMyBitmap(bm, "head_img");
                            imgData = BitmapUtils.compressImage(BitmapUtils.sample(headPath, 300, 300, false));
                            showWaitDialog();
                            HttpRequest.uploadImage(imgData, R.id.req_code_upload_img, this, 1);
                            ivHead.setImageBitmap(bm);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed));
                        }
                    } else {
                        ToastUtils.getInstance().showToast("bitmap == null");
                    }
                    break;
                case OPEN_SELECT_RELATION:
                    // The new relation id is kept for the update, and only its name is shown.
                    tvRelation.setText(data.getStringExtra("relation_name"));
                    newRelativeId = data.getStringExtra("relation_id");
                    break;
                case 1001:
                    // The returned height string is kept for the update and shown with the "cm"
                    // suffix that the rlHeight click strips again.
                    mHeight = data.getStringExtra("height");
                    tvHeight.setText(mHeight + "cm");
                    break;

            }
        } else if (resultCode == 2) {
            String mobile = data.getStringExtra("mobile");

            if (mobile.contains(" ")) {
                if (!MyUtils.isChinaPhoneLegal(mobile.replace(" ", ""))) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
                } else {
                    etMobile.setText(mobile.replace(" ", ""));
                }
            } else {
                if (!MyUtils.isChinaPhoneLegal(mobile)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_mobile_phone));
                } else {
                    etMobile.setText(mobile);
                }
            }
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // Every response closes the dialog, whether it belongs to the upload or to the update.
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_update_info:
                ToastUtils.getInstance().showToast(getString(R.string.do_success));
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.req_code_upload_img:
                PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                // The returned key is what the next confirm sends as the new avatar.
                newHeadKey = response.getKey();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.e("onFailure", msg);
        // Failures only log and close the dialog; after a failed upload newHeadKey keeps its
        // earlier value.
        cancelWaitDialog();
    }
}
