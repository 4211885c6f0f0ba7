/*
 * Collects a feedback report and posts it as JSON: one of four server-supplied question types, a
 * description of up to 300 characters, an optional phone number and up to three images.
 * underCreate requests the type list, and its reply fills the four type buttons and the matching
 * enumId list. The selected button stores its index in mEnumIdPosition. With no images, submit
 * sends the report straight to submitFeedBackDetail; otherwise each image is compressed and
 * uploaded with request code 2, the returned keys are gathered into strings, and the report goes
 * out once every upload has answered. Failures are routed through mHandler, which ends the attempt
 * and re-enables the confirm button.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.FeedBackVO;
import com.dalbemex.base.response.GetFeedBackTypeResponse;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GridImgAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private Button btnFunction;
    private Button btnExperience;
    private Button btnNewFunction;
    private Button btnOthers;
    private GridView gvPhoto;
    private ImageView ivUpload;
    private LinearLayout layoutDesc;
    private EditText etContent;
    private TextView tvContentNum;
    private Button btnConfirm;
    private EditText etPhoneNum;
    private static final int REQUEST_IMAGE = 18;
    /**
     * Paths shown by the grid adapter, kept in the same order as mSelectPath so that a delete at
     * one position removes the same image from both.
     */
    private List<String> imgList = new ArrayList<String>();
    /**
     * Server ids of the feedback types, indexed 0 to 3 in the same order as the four type buttons;
     * stays empty unless the type reply holds exactly four entries.
     */
    private List<String> enumId = new ArrayList<String>();
    /**
     * Index into enumId of the last type button selected, or -1 while none has been chosen;
     * submitFeedback rejects -1 and any index past the end of enumId.
     */
    private int mEnumIdPosition = -1;
    private GridImgAdapter mAdapter;
    private ArrayList<String> mSelectPath;
    FeedBackVO feedbackVO;
    /**
     * Counts upload answers for the current submit, one entry per successful upload, and is then
     * reused to hold the keys once all have arrived.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Upload keys by image index, sized to the selection at submit time; an entry left null or
     * empty means that upload returned no key.
     */
    private String[] strings;
    /**
     * Limits the upload-failure toast to one per submit, since several uploads may each fail;
     * reset in submitFeedback.
     */
    private boolean alreadyShowFailTips;
    /**
     * Runs on the main thread to end a failed attempt. Clearing imgs lets the next submit count
     * uploads from zero, and re-enabling the confirm button makes onSuccess ignore late upload
     * replies. what 1 comes from a failed upload and shows its toast once per submit; any other
     * what (2 for a missing key, 3 for another failed request) shows it every time.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (imgs != null)
                imgs.clear();
            cancelWaitDialog();
            btnConfirm.setEnabled(true);
            if (msg.what == 1) {
                if (!alreadyShowFailTips){
                    alreadyShowFailTips = true;
                    ToastUtils.getInstance().showToast("上传失败，请检查网络后再试",Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.getInstance().showToast("上传失败，请检查网络后再试",Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public int setLayout() {
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the fields
        // and the confirm button stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_feedback;
    }

    @Override
    public void findView() {
        btnFunction = (Button) findViewById(R.id.btnFunction);
        btnExperience = (Button) findViewById(R.id.btnExperience);
        btnNewFunction = (Button) findViewById(R.id.btnNewFunction);
        btnOthers = (Button) findViewById(R.id.btnOthers);
        gvPhoto = (GridView) findViewById(R.id.gvPhoto);
        ivUpload = (ImageView) findViewById(R.id.ivUpload);
        layoutDesc = (LinearLayout) findViewById(R.id.layoutDesc);
        etContent = (EditText) findViewById(R.id.etContent);
        etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        tvContentNum = (TextView) findViewById(R.id.tvContentNum);
    }

    @Override
    public void setListener() {
        btnFunction.setOnClickListener(this);
        btnExperience.setOnClickListener(this);
        btnNewFunction.setOnClickListener(this);
        btnOthers.setOnClickListener(this);
        ivUpload.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell at the last index of imgList opens the picker; taps on other cells
                // do nothing here.
                if (position == imgList.size() - 1) {
                    addImage();
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live count against the 300-character limit, for example 42/300.
                tvContentNum.setText(s.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns only when the text reaches exactly 300 characters.
                if (s.length() == 300) {
                    ToastUtils.getInstance().showToast("内容已达最大输入字数300");
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.feedback));
        // The type list arrives in onSuccess, which fills the buttons and enumId and then
        // dismisses the wait dialog shown next.
        HttpRequest.getFeedBackType(R.id.req_code_get_feedback_type,this,this);
        showWaitDialog();
        mAdapter = new GridImgAdapter(this, new GridImgAdapter.DelImageListener() {
            @Override
            public void onDelImage(int position) {
                // Removes the same index from both lists, which relies on imgList and mSelectPath
                // holding the same paths in the same order, as onActivityResult sets them.
                imgList.remove(position);
                mSelectPath.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        gvPhoto.setAdapter(mAdapter);
        mSelectPath = new ArrayList<String>();
    }

    private void addImage() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 3);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // Passes the current selection back so the picker opens with those images already
            // ticked.
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // The picker returns the complete new selection, so the old list is replaced
                // rather than added to.
                imgList.clear();
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath.size() > 0) {
                    // With at least one image the grid replaces the upload prompt; an empty result
                    // shows the prompt again.
                    layoutDesc.setVisibility(View.GONE);
                    gvPhoto.setVisibility(View.VISIBLE);
                } else {
                    layoutDesc.setVisibility(View.VISIBLE);
                    gvPhoto.setVisibility(View.GONE);
                }
                for (String p : mSelectPath) {
                    imgList.add(p);
                }
                mAdapter.refresh(imgList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                submitFeedback();
                break;
            case R.id.btnFunction:
                // A second tap on the selected button clears its highlight; otherwise setSelectBtn
                // highlights it alone and mEnumIdPosition records its index, 0 to 3, matching the
                // order in which enumId was filled.
                if (!btnFunction.isSelected()) {
                    setSelectBtn(btnFunction);
                    mEnumIdPosition = 0;
                } else {
                    btnFunction.setSelected(false);
                    btnFunction.setTextColor(ContextCompat.getColor(this, R.color.c454545));
                }
                break;
            case R.id.btnExperience:
                if (!btnExperience.isSelected()) {
                    setSelectBtn(btnExperience);
                    mEnumIdPosition = 1;
                } else {
                    btnExperience.setSelected(false);
                    btnExperience.setTextColor(ContextCompat.getColor(this, R.color.c454545));
                }
                break;
            case R.id.btnNewFunction:
                if (!btnNewFunction.isSelected()) {
                    setSelectBtn(btnNewFunction);
                    mEnumIdPosition = 2;
                } else {
                    btnNewFunction.setSelected(false);
                    btnNewFunction.setTextColor(ContextCompat.getColor(this, R.color.c454545));
                }
                break;
            case R.id.btnOthers:
                if (!btnOthers.isSelected()) {
                    setSelectBtn(btnOthers);
                    mEnumIdPosition = 3;
                } else {
                    btnOthers.setSelected(false);
                    btnOthers.setTextColor(ContextCompat.getColor(this, R.color.c454545));
                }
                break;
            case R.id.ivUpload:
                addImage();
                break;
        }
    }

    private void submitFeedback() {
        // Checks run in order and stop at the first failure: a type must be chosen and present in
        // enumId, the trimmed description must be non-empty, and a phone number, if one is given,
        // must pass isMobileNO.
        if (mEnumIdPosition == -1 || mEnumIdPosition >= enumId.size()) {
            ToastUtils.getInstance().showToast(getString(R.string.please_select_question_type));
        } else if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_your_question));
        } else if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim()) && !MyUtils.getInstance().isMobileNO(etPhoneNum.getText().toString().trim())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_input_your_correct_phone_num));
        } else {
            // Disabling the button blocks repeat submits and tells onSuccess that upload replies
            // belong to a live attempt; the failure paths re-enable it through mHandler.
            btnConfirm.setEnabled(false);
            alreadyShowFailTips = false;
            feedbackVO = new FeedBackVO();
            feedbackVO.setEnumId(enumId.get(mEnumIdPosition));
            feedbackVO.setBackDetail(etContent.getText().toString().trim());
            feedbackVO.setPartyId(CWGlobal.instance().getUser().getUSER_ID());
            if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
                feedbackVO.setPhone(etPhoneNum.getText().toString().trim());
            }
            // Timestamp.valueOf throws IllegalArgumentException unless the string is in yyyy-mm-dd
            // hh:mm:ss form.
            feedbackVO.setCreateTime(Timestamp.valueOf(DateUtil.ToYMDHMS_bySymbolDivide(System.currentTimeMillis())));
            if (mSelectPath != null && mSelectPath.size() > 0) {
                // Each upload carries its index i, which comes back in the reply as reqseq. With
                // three images, strings has slots 0 to 2, and each key lands in the slot of its
                // own image whatever order the replies arrive in.
                strings = new String[mSelectPath.size()];
                for (int i = 0; i < mSelectPath.size(); i++) {
                    // Each image is sampled to 480 by 800 and compressed before upload.
                    HttpRequest.uploadImage(BitmapUtils.compressImage(BitmapUtils.sample(mSelectPath.get(i), 480, 800, false)), 2, this,i);
                }
            } else {
                HttpRequest.submitFeedBackDetail(JSON.toJSONString(feedbackVO), R.id.req_code_submit_feedback_detail, this, this);
            }
            // The wait dialog stays up until the final submit reply or a failure.
            showWaitDialog();
        }
    }

    /**
     * Clears all four type buttons to the unselected colour first, so at most one stays
     * highlighted.
     */
    private void setSelectBtn(Button btn) {
        btnFunction.setSelected(false);
        btnFunction.setTextColor(ContextCompat.getColor(this, R.color.c454545));
        btnExperience.setSelected(false);
        btnExperience.setTextColor(ContextCompat.getColor(this, R.color.c454545));
        btnNewFunction.setSelected(false);
        btnNewFunction.setTextColor(ContextCompat.getColor(this, R.color.c454545));
        btnOthers.setSelected(false);
        btnOthers.setTextColor(ContextCompat.getColor(this, R.color.c454545));
        btn.setSelected(true);
        btn.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case 2:
                // The button is enabled again once the attempt has failed, so answers still
                // arriving from that attempt are not counted.
                if (btnConfirm.isEnabled()) {
                    break;
                }
                PostFileResponse fileResponse = JSON.parseObject(result, PostFileResponse.class);
                String newImg = fileResponse.getKey();
                strings[fileResponse.getReqseq()] = newImg;
                imgs.add("1");
                // Example with three images: the third successful reply makes imgs.size() 3, equal
                // to mSelectPath.size(), and only then are the keys checked and the report sent.
                if (imgs.size() == mSelectPath.size()) {
                    imgs.clear();
                    // Any slot without a key ends the attempt through mHandler with what 2, and
                    // the report is not sent.
                    for (String s : strings) {
                        if(TextUtils.isEmpty(s)){
                            mHandler.sendEmptyMessage(2);
                            return;
                        }
                        imgs.add(s);
                    }
                    // Arrays.asList wraps strings, so the image keys keep the order of the
                    // selected paths.
                    feedbackVO.setBackImgList(Arrays.asList(strings));
                    HttpRequest.submitFeedBackDetail(JSON.toJSONString(feedbackVO), R.id.req_code_submit_feedback_detail, this, this);
                }
                break;
            case R.id.req_code_get_feedback_type:
                GetFeedBackTypeResponse response = JSON.parseObject(result, GetFeedBackTypeResponse.class);
                List<GetFeedBackTypeResponse.FeedBackType> content = response.getContent();
                // The four buttons are relabelled only when the reply holds exactly four types;
                // any other count leaves the default labels and an empty enumId, so submitFeedback
                // keeps asking for a type.
                if (response.getContent().size() == 4) {
                    btnFunction.setText(content.get(0).getDescription());
                    btnExperience.setText(content.get(1).getDescription());
                    btnNewFunction.setText(content.get(2).getDescription());
                    btnOthers.setText(content.get(3).getDescription());
                    enumId.add(content.get(0).getEnumId());
                    enumId.add(content.get(1).getEnumId());
                    enumId.add(content.get(2).getEnumId());
                    enumId.add(content.get(3).getEnumId());
                }
                cancelWaitDialog();
                break;
            case R.id.req_code_submit_feedback_detail:
                ToastUtils.getInstance().showToast(getString(R.string.submit_success));
                finish();
                cancelWaitDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        LogUtils.d("---------------",msg);
        cancelWaitDialog();
        // A failed upload (code 2) uses what 1, so its toast shows once per submit; any other
        // failed request uses what 3.
        if (code == 2)
            mHandler.sendEmptyMessage(1);
        else
            mHandler.sendEmptyMessage(3);
    }
}
