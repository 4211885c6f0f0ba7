/*
 * Lets the user create, view or edit a medical record made of a record name, a hospital name and a
 * grid of photos. underCreate reads the intent extras. When an "id" extra is present it requests
 * the record's details, and the reply fills the screen through initView; otherwise the screen
 * opens empty. Picking photos replaces the image lists and sets isModify. submit then either
 * uploads each picked photo and posts the record once every upload has returned, or posts the
 * record's existing image paths directly. Server replies arrive in onSuccess, keyed by request
 * code, and failures reach the toast logic through mHandler.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.health.EMRDetailsBean;
import com.dalbemex.base.model.health.RequestEMRBean;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GridImgAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MCCustomToast;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;
import com.dalbemex.tyhealthapp.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddEMRActivity extends BaseActivity implements ResponseListener {
    @Bind(R.id.et_emr_name)
    EditText etEmrName;
    @Bind(R.id.et_hospital_name)
    EditText etHospitalName;
    @Bind(R.id.gvBigEvent)
    ScrollGridView gvBigEvent;
    @Bind(R.id.tv_sure)
    TextView tvSure;
    /**
     * Draws the photo grid and reports deletions back through onDelImage.
     */
    private GridImgAdapter adapter;
    /**
     * Local file paths returned by the image picker; it becomes non-empty only after a pick.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private static final int REQUEST_IMAGE = 18;
    /**
     * Identifier of the person the record belongs to; it is sent with every save.
     */
    private String partyId;
    /**
     * Ensures a failure toast appears at most once per submission, even when several uploads fail.
     */
    private boolean alreadyShowFailTips;
    private RequestEMRBean entity;
    /**
     * Server-relative image paths from a loaded record, kept in the same order as imgList so that
     * one index refers to the same photo in both lists.
     */
    private List<String> imgListShort = new ArrayList<>();
    /**
     * The entries the grid shows: full image URLs of a loaded record, or local paths after a pick.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * True once new photos have been picked; submit then uploads mSelectPath instead of reusing
     * imgListShort.
     */
    private boolean isModify;
    /**
     * Record id sent with a save; it is set only in initView when the screen is in edit mode.
     */
    private String id;
    private EMRDetailsBean.ContentBean bean;
    /**
     * The "type" extra; the value "edit" makes a loaded record editable.
     */
    private String type = "";

    @Override
    public int setLayout() {
        return R.layout.activity_add_emr;
    }

    @Override
    public void findView() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setAppTitle("上传病历");
        partyId = getIntent().getStringExtra("partyId");
        String id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        adapter = new GridImgAdapter(this, new GridImgAdapter.DelImageListener() {
            @Override
            public void onDelImage(int position) {
                // Removes the same index from imgList and from whichever list is currently the
                // image source, keeping the lists aligned for submit.
                imgList.remove(position);
                if (isModify) {
                    mSelectPath.remove(position);
                } else {
                    imgListShort.remove(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        gvBigEvent.setAdapter(adapter);
        // A non-null id means an existing record, so the form is filled later, when the detail
        // reply reaches onSuccess.
        if (id != null) {
            setAppTitle("病历详情");
            HttpRequest.detailMedicalRecord(id, R.id.req_code_second, this, this);
        } else {
            adapter.refresh(imgList);
            //让输入框能够获得焦点
            etEmrName.setFocusableInTouchMode(true);
            etEmrName.setFocusable(true);
            etEmrName.requestFocus();
            //请求弹出软键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        gvBigEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the cell at index imgList.size() - 1 opens the picker. With three
                // images that is position 2; with an empty list the index is -1, which no position
                // matches.
                if (position == imgList.size() - 1) {
                    //进入相册选择图片
                    Intent intent = new Intent(AddEMRActivity.this, MultiImageSelectorActivity.class);
                    // Sends the current picks to the picker under "default_list" only when there
                    // are any.
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        intent.putExtra("default_list",
                                mSelectPath);
                    }
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            }
        });
    }

    @OnClick(R.id.tv_sure)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                submit();

                break;
        }
    }

    private void submit() {
        // Both text fields must be non-empty; otherwise a prompt is shown and nothing is sent.
        if (TextUtils.isEmpty(etEmrName.getText().toString())) {
            ToastUtils.getInstance().showToast("请填写病历名称");
            return;
        }
        if (TextUtils.isEmpty(etHospitalName.getText().toString())) {
            ToastUtils.getInstance().showToast("请填写医院名称");
            return;
        }
        // Resets the failure flag and builds a fresh request, so that state from an earlier
        // attempt does not carry over.
        alreadyShowFailTips = false;
        entity = new RequestEMRBean();
        RequestEMRBean.MedicalRecord medicalRecord = new RequestEMRBean.MedicalRecord();
        medicalRecord.setName(etHospitalName.getText().toString());
        medicalRecord.setTitle(etEmrName.getText().toString());
        // Adds the id only in edit mode, so a new record is posted without one.
        if (id != null && !TextUtils.isEmpty(id)) {
            medicalRecord.setId(id);
        }
        entity.setMedicalRecord(medicalRecord);
        entity.setFamilyImages(new ArrayList<RequestEMRBean.MedicalRecordVO_Url>());
        showWaitDialog();
        // A record needs at least one photo, either newly picked or kept from the loaded record.
        if (mSelectPath.size() <= 0 && imgListShort.size() <= 0) {
            cancelWaitDialog();
            ToastUtils.getInstance().showToast("请选择图片");
            return;
        }
        if (isModify) {
            // Keeps one slot per picked photo, so each upload result can be stored at its own
            // index whatever order the replies arrive in.
            strings = new String[mSelectPath.size()];
            for (int i = 0; i < mSelectPath.size(); i++) {
                // Each photo is sampled to a 480 by 800 bound and compressed before upload. The
                // loop index i is passed with request code 2 and comes back as the reply's reqseq.
                Bitmap bitmap = BitmapUtils.sample(mSelectPath.get(i), 480, 800, false);
                HttpRequest.uploadImage(BitmapUtils.compressImage(bitmap), 2, this, i);
            }

        } else {
            // No new picks, so the saved server paths are sent as they are, with no upload step.
            for (String str : imgListShort) {
                RequestEMRBean.MedicalRecordVO_Url url = new RequestEMRBean.MedicalRecordVO_Url();
                url.setUrl(str);
                entity.getFamilyImages().add(url);
            }
            HttpRequest.addMedicalRecord(partyId, JSON.toJSONString(entity), 1, this, this);
        }
    }

    /**
     * 处理选择照片的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //获取选择器返回的数据
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // A new pick replaces the whole selection: the old display entries and saved paths are
            // dropped, and isModify makes submit upload the new paths.
            imgList.clear();
            imgListShort.clear();
            mSelectPath = data.getStringArrayListExtra("select_result");

            for (String p : mSelectPath) {
                imgList.add(p);
            }
            isModify = true;
            adapter.refresh(imgList);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields only after the base class's onCreate has run.
        ButterKnife.bind(this);
    }


    private void initView() {
        etEmrName.setText(bean.getMedicalRecord().getTitle());
        etHospitalName.setText(bean.getMedicalRecord().getName());

        // Full URLs fill the grid and short URLs are kept for resubmission. Both are appended in
        // the same order.
        for (EMRDetailsBean.ContentBean.FamilyImagesBean s : bean.getFamilyImages()) {
            imgList.add(s.getFullUrl());
            imgListShort.add(s.getUrl());
        }
        // Only the "edit" type enables the fields and shows the save button; any other type leaves
        // the record read-only with the button hidden.
        if ("edit".equals(type)) {
            setAppTitle("修改病历");

            tvSure.setVisibility(View.VISIBLE);
            tvSure.setText("保存");
            // Puts the cursor at the end of the existing title.
            etEmrName.setSelection(bean.getMedicalRecord().getTitle().length());
            etEmrName.setEnabled(true);
            etHospitalName.setEnabled(true);
            adapter.refresh1(imgList, 3);
            // Stores the record id so that submit sends it with the save.
            id = bean.getMedicalRecord().getId();
            etEmrName.setFocusableInTouchMode(true);
            etEmrName.setFocusable(true);
            etEmrName.requestFocus();
            //请求弹出软键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        } else {
            tvSure.setVisibility(View.GONE);
            etEmrName.setEnabled(false);
            etHospitalName.setEnabled(false);
            adapter.refresh1(imgList, 2);
        }
    }

    private String[] strings;

    /**
     * Called after a failure. It clears the image list collected so far, so a retry starts empty,
     * and closes the dialog. what 1 (from onFailure) toasts once per submission; any other value
     * (2, from a missing upload key) toasts every time.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (entity != null) {
                entity.getFamilyImages().clear();
            }
            cancelWaitDialog();
            if (msg.what == 1) {
                if (!alreadyShowFailTips) {
                    alreadyShowFailTips = true;
                    ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.getInstance().showToast(getString(R.string.all_tips_upload_failed), Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        // Request codes: 1 is the record save, 2 is one image upload, and req_code_second is the
        // detail load.
        switch (code) {
            case 1:
                ToastUtils.showToastInCenter(this, MCCustomToast.TYPE_SUCCESS, getString(R.string.add_success), Toast.LENGTH_SHORT);
                EventMsg msg = new EventMsg();
                // Message code UpdateEMR tells subscribers a record was saved.
                msg.setMsgCode(EventBusCode.UpdateEMR);
                EventBus.getDefault().post(msg);
                // Tells subscribers a record was saved, clears the collected images and closes the
                // screen.
                entity.getFamilyImages().clear();
                finish();
                break;
            case 2:
                PostFileResponse response = JSON.parseObject(result, PostFileResponse.class);
                String newImg = response.getKey();
                // Places the returned key at its request index; the URL appended next only counts
                // replies.
                strings[response.getReqseq()] = newImg;
                String prefix = CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix();
                String url = newImg.replaceAll(prefix, "");
                entity.getFamilyImages().add(new RequestEMRBean.MedicalRecordVO_Url(url));
                // When the number of replies equals the number of picks, the list is rebuilt from
                // strings in pick order. For example, with three picks whose replies arrive as 2,
                // 0, 1, the third reply brings the count to 3 and the list is rebuilt as
                // strings[0], strings[1], strings[2].
                if (entity.getFamilyImages().size() == mSelectPath.size()) {
                    entity.getFamilyImages().clear();
                    for (String s : strings) {
                        // An empty slot means an upload gave no key, so the save is abandoned and
                        // a failure toast is shown.
                        if (TextUtils.isEmpty(s)) {
                            mHandler.sendEmptyMessage(2);
                            return;
                        }
                        String prefix1 = CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix();
                        // replaceAll removes every match of the download prefix, read as a regular
                        // expression, leaving the server-relative path.
                        s = s.replaceAll(prefix1, "");
                        entity.getFamilyImages().add(new RequestEMRBean.MedicalRecordVO_Url(s));
                    }
                    HttpRequest.addMedicalRecord(partyId, JSON.toJSONString(entity), 1, this, this);
                }

                break;
            case R.id.req_code_second:
                EMRDetailsBean bean = JSON.parseObject(result, EMRDetailsBean.class);
                // A null parse result leaves the form as it is.
                if (bean != null) {
                    this.bean = bean.getContent();
                    initView();
                }
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Every failure, whether an upload, a save or the detail load, goes through the handler
        // with what 1.
        mHandler.sendEmptyMessage(1);
    }
}
