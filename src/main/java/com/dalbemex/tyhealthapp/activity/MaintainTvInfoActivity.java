/*
 * Collects profile data for a TV user tied to the TablePrivateMsg passed in the intent as "data".
 * The data are a nickname, a birthday, a sex-dependent relation and an optional avatar, and they
 * are submitted with appSubmitDatas. The avatar goes through three steps: a single-image selector
 * (request 1), a crop that returns the bitmap inline (request 2), and an upload whose key is
 * stored in headPhotoKey. Sex is read only when the relation screen is opened, and changing the
 * sex radio clears the relation, so the submitted relation always matches the sex it was chosen
 * for. A successful submit calls PrivateMsgProvider.submitTvAddAdmin and finishes.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.dataprovider.PrivateMsgProvider;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.UriPathUtils;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;
import com.dalbemex.tyhealthapp.view.SelectRelationListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

public class MaintainTvInfoActivity extends BaseActivity implements View.OnClickListener, SelectRelationListener, ResponseListener {

    /**
     * 101 keeps the relation result apart from the image codes 1 and 2 in onActivityResult.
     */
    private static final int REQUEST_SELECT_RELATION = 101;

    private Uri imageUri;

    /**
     * Set only by the picker callback. Unlike the baby screen, a future date is not clamped here.
     */
    private long birthDayTime;

    /**
     * These fields are used without any findViewById call, which is why findView is empty.
     */
    @ViewInject(id = R.id.ivHead)
    ImageView ivHead;
    @ViewInject(id = R.id.etNickName)
    EditText etNickName;
    @ViewInject(id = R.id.etAge)
    EditText etAge;
    @ViewInject(id = R.id.tvRelation)
    TextView tvRelation;
    @ViewInject(id = R.id.groupSex)
    RadioGroup groupSex;
    @ViewInject(id = R.id.btnConfirm)
    Button btnConfirm;
    /**
     * Assigned only when the relation screen is opened, from whichever sex radio is checked at
     * that moment.
     */
    private String sex;
    /**
     * Stays null until an upload succeeds, and is sent to the server as it is.
     */
    private String headPhotoKey;
    private ArrayList<String> mSelectPath;

    @Override
    public int setLayout() {
        return R.layout.activity_maintain_tv_info;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        ivHead.setOnClickListener(this);
        tvRelation.setOnClickListener(this);
        etAge.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        groupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 性别变化后需重新选择关系
                relatinveId=null;
                // Clearing the text also blocks submit, because the relation check below tests
                // that text.
                tvRelation.setText("");

            }
        });
    }

    private TablePrivateMsg privateMsg;

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("TV用户信息管理");
        privateMsg = (TablePrivateMsg) getIntent().getSerializableExtra("data");
        // A missing extra shows a toast and finishes the activity, since submit needs
        // privateMsg.getCommonId().
        if (privateMsg == null) {
            ToastUtils.getInstance().showToast("error");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHead:
                int selectedMode = MultiImageSelectorActivity.MODE_SINGLE;
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                intent.putExtra("select_count_mode", selectedMode);
                startActivityForResult(intent, 1);
                break;
            case R.id.btnConfirm:
                // The checks run in order: nickname, birthday text, relation text. Sex is not
                // checked directly, but a relation can only be set after a sex is chosen.
                if (TextUtils.isEmpty(etNickName.getText())) {
                    ToastUtils.getInstance().showToast("请输入昵称");
                    return;
                }
                if (TextUtils.isEmpty(etAge.getText())) {
                    ToastUtils.getInstance().showToast("请选择年月日");
                    return;
                }
                if (TextUtils.isEmpty(tvRelation.getText())) {
                    ToastUtils.getInstance().showToast("请选择关系");
                    return;
                }
                showWaitDialog();
                // The 2 is the request code that onSuccess matches for the submit result.
                HttpRequest.appSubmitDatas(privateMsg.getCommonId(),
                        etNickName.getText().toString().trim(),
                        sex,
                        birthDayTime,
                        relatinveId,
                        headPhotoKey,
                        2,
                        this,
                        this);
                break;
            case R.id.etAge:
                if (pvTime == null) {
                    initSelectTime();
                }
                pvTime.show();
                break;
            case R.id.tvRelation:
                // The current relatinveId is passed along with the sex, and the result comes back
                // under REQUEST_SELECT_RELATION.
                if (groupSex.getCheckedRadioButtonId() == R.id.radioMan) {
                    sex = SexType.MAN.getSex();
                    intent = new Intent(this, NewSelectRelationActivity.class);
                    intent.putExtra("sex", sex);
                    intent.putExtra("relation_id", relatinveId);
                    startActivityForResult(intent, REQUEST_SELECT_RELATION);
                } else if (groupSex.getCheckedRadioButtonId() == R.id.radioWoman) {
                    sex = SexType.WOMAN.getSex();
                    intent = new Intent(this, NewSelectRelationActivity.class);
                    intent.putExtra("sex", sex);
                    intent.putExtra("relation_id", relatinveId);
                    startActivityForResult(intent, REQUEST_SELECT_RELATION);
                } else {
                    ToastUtils.getInstance().showToast("请先选择性别");
                }
                break;
        }
    }

    private String relatinveId;


    @Override
    public void onSelect(String relativeName, String relativeId) {
        relatinveId = relativeId;
        tvRelation.setText(relativeName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent;
        if (requestCode == 1) {
            // In single mode only the first selected path is used; an empty list does nothing.
            mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath.size() != 0) {
                intent = new Intent("com.android.camera.action.CROP");
                imageUri = Uri.fromFile(new File(mSelectPath.get(0)));
                // On API 19+ the file Uri is resolved again through UriPathUtils and rewrapped as
                // a file Uri.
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
                // With return-data set, the crop sends the bitmap back in the "data" extra instead
                // of writing a file, and the requestCode 2 branch reads it from there.
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 2);

            }
        } else if (requestCode == 2) {
            Bitmap bm = (Bitmap) data.getParcelableExtra("data");
            if (bm != null) {
                ivHead.setImageBitmap(bm);
                try {
                    // The bitmap is saved as "head_img", sampled to fit 480x800 and compressed. An
                    // IOException shows the upload-failed toast and sends nothing.
                    byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(MyUtils.getInstance().saveMyBitmap(bm, "head_img"), 480, 800, false));
                    showWaitDialog();
                    // Code 1 sends the reply to the branch of onSuccess that stores the returned
                    // key.
                    HttpRequest.uploadImage(
                            imgData,
                            1,
                            this,
                            1);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast(getString(R.string.upload_failed));
                }
            } else
                ToastUtils.getInstance().showToast("bitmap == null");

        } else if (requestCode == REQUEST_SELECT_RELATION) {
            // Besides the relation, the nickname is pre-filled with the relation name and the
            // cursor is moved to its end.
            tvRelation.setText(data.getStringExtra("relation_name"));
            relatinveId = data.getStringExtra("relation_id");
            etNickName.setText(data.getStringExtra("relation_name"));
            etNickName.setSelection(etNickName.getText().length());

        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // The wait dialog is cancelled for both the upload and the submit reply.
        cancelWaitDialog();
        switch (code) {
            case 1:
                PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                headPhotoKey = response.getKey();
                break;
            case 2:
                ToastUtils.getInstance().showToast("等待对方确认");
                // Only after the server accepts the submit is the local message passed to the
                // provider and the screen closed.
                PrivateMsgProvider.submitTvAddAdmin(privateMsg);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure only hides the wait dialog; headPhotoKey and the form keep their values.
        cancelWaitDialog();
    }

    private TimePickerView pvTime;

    /**
     * The range is the current year minus 150 up to the current year, with year, month and day
     * shown. The chosen date is written back so the picker reopens on it.
     */
    private void initSelectTime() {
        Calendar calendar = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                birthDayTime = date.getTime();
                pvTime.setDate(DateUtil.longToCalender(birthDayTime));
                etAge.setText(DateUtil.ToYMD(birthDayTime));
            }
        })
                .setRange(calendar.get(Calendar.YEAR) - 150, calendar.get(Calendar.YEAR))// 起始终止年份设定
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)// 只显示年月日
                .setDate(calendar)// 设置默认时间
                .build();
    }
}
