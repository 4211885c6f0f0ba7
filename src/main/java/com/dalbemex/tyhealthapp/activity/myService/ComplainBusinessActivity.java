/*
 * Lets the user file a complaint against a service group, using the group id, name and phone
 * passed in the starting intent. On start it fetches the feedback types and maps them onto four
 * toggle buttons. The user picks one type, writes a description, may add an optional phone number
 * and may attach up to three photos. On submit the input is checked and a FeedBackVO is built.
 * Each photo is then uploaded on its own, and the feedback is posted only after every upload has
 * returned a key. Any failure re-enables the confirm button through mHandler so the user can try
 * again.
 */
package com.dalbemex.tyhealthapp.activity.myService;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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

public class ComplainBusinessActivity extends BaseActivity implements ResponseListener,View.OnClickListener{
    /**
     * Request code for the image picker, checked again in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 0x12;
    private Button btnFunction;
    private Button btnExperience;
    private Button btnNewFunction;
    private Button btnOthers;
    private TextView tvGroupName;
    private TextView tvCompanyPhone;
    private GridView gvPhoto;
    private LinearLayout layoutDesc;
    private ImageView ivUpload;
    private Button btnConfirm;
    private TextView tvContentNum;
    private EditText etContent;
    private EditText etPhoneNum;
    /**
     * Paths of the chosen photos. It must stay index-aligned with imgList, because a delete
     * removes the same position from both lists.
     */
    private ArrayList<String> mSelectPath;
    private GridImgAdapter mAdapter;
    /**
     * -1 means no type is chosen. Values 0 to 3 index into enumId in button order: function,
     * experience, new function, others.
     */
    private int mEnumIdPosition = -1;
    /**
     * Filled only when the type request returns exactly four entries, so it holds either zero or
     * four ids.
     */
    private List<String> enumId = new ArrayList<>();
    private String workerGroupId;
    private String workerGroupName;
    private String workerGroupPhone;
    private List<String> imgList = new ArrayList<>();
    /**
     * One slot per photo in the current attempt, holding the key the server returned for that
     * photo.
     */
    private String[] strings;
    /**
     * Counts upload responses during an attempt, then is refilled with the keys once all of them
     * have arrived.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Limits the upload-failure toast to one per submit attempt, since several parallel uploads
     * can fail together.
     */
    private boolean alreadyShowFailTips;
    @Override
    public int setLayout() {
        return R.layout.activity_complain_business;
    }

    @Override
    public void findView() {
        btnFunction=(Button)findViewById(R.id.btnFunction);
        btnExperience=(Button)findViewById(R.id.btnExperience);
        btnNewFunction=(Button)findViewById(R.id.btnNewFunction);
        btnOthers=(Button)findViewById(R.id.btnOthers);
        gvPhoto=(GridView)findViewById(R.id.gvPhoto);
        ivUpload=(ImageView)findViewById(R.id.ivUpload);
        layoutDesc=(LinearLayout)findViewById(R.id.layoutDesc);
        etContent=(EditText)findViewById(R.id.etContent);
        etPhoneNum=(EditText)findViewById(R.id.etPhoneNum);
        btnConfirm=(Button)findViewById(R.id.btnConfirm);
        tvContentNum=(TextView)findViewById(R.id.tvContentNum);
        tvGroupName=(TextView)findViewById(R.id.tvGroupName);
        tvCompanyPhone=(TextView)findViewById(R.id.tvCompanyPhone);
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
                // Only a tap on the last grid position opens the picker; taps on the other
                // positions do nothing here.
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
                // For example, 42 typed characters show "42/300".
                tvContentNum.setText(s.length()+"/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns only when the length is exactly 300, not on every change beyond it.
                if (s.length()==300) {
                    ToastUtils.getInstance().showToast("内容已达最大输入字数300");
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.complain_business));
        showWaitDialog();
        // The answer comes back in onSuccess under req_code_first and fills the four type buttons.
        HttpRequest.getServiceFeedBackType(R.id.req_code_first, this, this);
        mAdapter = new GridImgAdapter(ComplainBusinessActivity.this, new GridImgAdapter.DelImageListener() {
            @Override
            public void onDelImage(int position) {
                // Both lists are shortened at the same index so that photo paths and grid items
                // stay paired.
                imgList.remove(position);
                mSelectPath.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        gvPhoto.setAdapter(mAdapter);
        mSelectPath = new ArrayList<>();
        workerGroupId=getIntent().getStringExtra("targetPartyGroupId");
        workerGroupName=getIntent().getStringExtra("targetPartyGroupName");
        workerGroupPhone=getIntent().getStringExtra("workerGroupPhone");
        tvGroupName.setText(workerGroupName);
        tvCompanyPhone.setText("客服电话："+workerGroupPhone);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_submit_feedback_detail:
                ToastUtils.getInstance().showToast(getString(R.string.submit_success));
                // The activity finishes first and the wait dialog is dismissed after that.
                this.finish();
                cancelWaitDialog();
                break;
            case R.id.req_code_first:
                cancelWaitDialog();
                LogUtils.d(ComplainBusinessActivity.class.getSimpleName(), result);
                GetFeedBackTypeResponse response=JSON.parseObject(result, GetFeedBackTypeResponse.class);
                List<GetFeedBackTypeResponse.FeedBackType> content = response.getContent();
                // If any count other than four arrives, the buttons keep their layout text and
                // enumId stays empty. submitFeedback then rejects every choice, because
                // mEnumIdPosition >= 0 is never below enumId.size().
                if (response.getContent().size()==4){
                    btnFunction.setText(content.get(0).getDescription());
                    btnExperience.setText(content.get(1).getDescription());
                    btnNewFunction.setText(content.get(2).getDescription());
                    btnOthers.setText(content.get(3).getDescription());
                    enumId.add(content.get(0).getEnumId());
                    enumId.add(content.get(1).getEnumId());
                    enumId.add(content.get(2).getEnumId());
                    enumId.add(content.get(3).getEnumId());
                }
                break;
            // Code 2 is the request code that submitFeedback passes to each image upload.
            case 2:
                // The button is enabled again once the attempt has failed, so answers still
                // arriving from that attempt are not counted.
                if (btnConfirm.isEnabled()) {
                    break;
                }
                PostFileResponse fileResponse = JSON.parseObject(result, PostFileResponse.class);
                String newImg = fileResponse.getKey();
                // The key is stored at the index the response reports; submitFeedback passes each
                // photo's index i to uploadImage.
                strings[fileResponse.getReqseq()] = newImg;
                imgs.add("1");
                // With three photos, the third response of any order triggers this check.
                if (imgs.size() == mSelectPath.size()) {
                    imgs.clear();
                    for (String s : strings) {
                        if (TextUtils.isEmpty(s)) {
                            // A slot still empty after every response has arrived means some
                            // upload returned no key, so the attempt is treated as failed.
                            mHandler.sendEmptyMessage(2);
                            return;
                        }
                        imgs.add(s);
                    }
                    // The keys are sent in the order the photos were selected.
                    feedbackVO.setBackImgList(Arrays.asList(strings));
                    HttpRequest.submitFeedBackDetail(JSON.toJSONString(feedbackVO), R.id.req_code_submit_feedback_detail, ComplainBusinessActivity.this, ComplainBusinessActivity.this);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Every failure path ends here on the main thread. It resets the response counter, hides the
     * dialog and re-enables confirm. What 1 is an upload failure and shows its toast once per
     * attempt; any other value toasts every time.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (imgs != null) {
                imgs.clear();
            }
            cancelWaitDialog();
            btnConfirm.setEnabled(true);
            if (msg.what == 1){  //上传失败tips只显示一次
                if (!alreadyShowFailTips) {
                    alreadyShowFailTips = true;
                    ToastUtils.getInstance().showToast("上传失败，请检查网络后再试", Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.getInstance().showToast("上传失败，请检查网络后再试", Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Upload failures are sent as message 1 so that several failed photos produce a single
        // toast.
        if (code == 2) {
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }
    private void addImage() {
        Intent intent=new Intent(ComplainBusinessActivity.this, MultiImageSelectorActivity.class);
        // The picker is capped at three photos. The current paths are passed along so the earlier
        // choice is carried into the picker.
        intent.putExtra("max_select_count", 3);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // The picker's result replaces the whole selection rather than adding to it, so
                // imgList is rebuilt from mSelectPath.
                imgList.clear();
                mSelectPath = data.getStringArrayListExtra("select_result");
                // An empty result shows the upload placeholder again and hides the grid.
                if (mSelectPath.size() > 0) {
                    layoutDesc.setVisibility(View.GONE);
                    gvPhoto.setVisibility(View.VISIBLE);
                } else {
                    layoutDesc.setVisibility(View.VISIBLE);
                    gvPhoto.setVisibility(View.GONE);
                }
                for (String path : mSelectPath) {
                    imgList.add(path);
                }
                mAdapter.refresh(imgList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFunction:
                // Tapping a selected button clears it and sets the type back to -1. Tapping an
                // unselected one selects it through setSelectBtn, which clears the other three.
                if (!btnFunction.isSelected()){
                    setSelectBtn(btnFunction);
                    mEnumIdPosition=0;
                }else{//取消选择
                    btnFunction.setSelected(false);
                    btnFunction.setTextColor(ContextCompat.getColor(ComplainBusinessActivity.this,R.color.c454545));
                    mEnumIdPosition=-1;
                }
                break;
            case R.id.btnExperience:
                if (!btnExperience.isSelected()){
                    setSelectBtn(btnExperience);
                    mEnumIdPosition=1;
                }else{//取消选择
                    btnExperience.setSelected(false);
                    btnExperience.setTextColor(ContextCompat.getColor(ComplainBusinessActivity.this,R.color.c454545));
                    mEnumIdPosition=-1;
                }
                break;
            case R.id.btnNewFunction:
                if (!btnNewFunction.isSelected()){
                    setSelectBtn(btnNewFunction);
                    mEnumIdPosition=2;
                }else{//取消选择
                    btnNewFunction.setSelected(false);
                    btnNewFunction.setTextColor(ContextCompat.getColor(ComplainBusinessActivity.this,R.color.c454545));
                    mEnumIdPosition=-1;
                }
                break;
            case R.id.btnOthers:
                if (!btnOthers.isSelected()){
                    setSelectBtn(btnOthers);
                    mEnumIdPosition=3;
                }else{
                    btnOthers.setSelected(false);
                    btnOthers.setTextColor(ContextCompat.getColor(ComplainBusinessActivity.this,R.color.c454545));
                    mEnumIdPosition=-1;
                }
                break;
            case R.id.ivUpload:
                addImage();
                break;
            case R.id.btnConfirm:
                submitFeedback();
                break;
            default:break;
        }
    }


    /**
     * Built anew for each attempt and kept in a field so that the last upload response can attach
     * the image keys and post it.
     */
    FeedBackVO feedbackVO;
    /**
     * 提交反馈信息
     */
    private void submitFeedback() {
        // Checks run in this order: type, content, then phone. The phone may be empty, but if it
        // is given it must pass isMobileNO.
        if (mEnumIdPosition==-1 || mEnumIdPosition >= enumId.size()){
            ToastUtils.getInstance().showToast(getString(R.string.please_select_question_type));
        }else if (TextUtils.isEmpty(etContent.getText().toString().trim())){
            ToastUtils.getInstance().showToast(getString(R.string.please_input_your_question));
        }else if (!(TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) && !MyUtils.getInstance().isMobileNO(etPhoneNum.getText().toString().trim())){
            ToastUtils.getInstance().showToast(getString(R.string.please_input_your_correct_phone_num));
        }else{
            // Disabling confirm blocks double submission and also marks an attempt as in flight
            // for the code 2 branch of onSuccess. It is enabled again only through mHandler.
            btnConfirm.setEnabled(false);
            alreadyShowFailTips = false;
            feedbackVO = new FeedBackVO();
            feedbackVO.setEnumId(enumId.get(mEnumIdPosition));
            feedbackVO.setTargetPartyGroupId(workerGroupId);
            feedbackVO.setBackDetail(etContent.getText().toString().trim());
            feedbackVO.setPartyId(CWGlobal.instance().getUser().getUSER_ID());
            if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
                feedbackVO.setPhone(etPhoneNum.getText().toString().trim());
            }
            // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f] form, so the formatted
            // string must follow that pattern.
            feedbackVO.setCreateTime(Timestamp.valueOf(DateUtil.ToYMDHMS_bySymbolDivide(System.currentTimeMillis())));
            if (mSelectPath != null && mSelectPath.size() > 0) {
                strings = new String[mSelectPath.size()];//用来存放服务器返回的图片key
                for (int i = 0; i < mSelectPath.size(); i++) {
                    // Each photo is sampled with 480 and 800 as target bounds, then compressed,
                    // then uploaded with request code 2 and its own index. All uploads are started
                    // at once.
                    HttpRequest.uploadImage(BitmapUtils.compressImage(BitmapUtils.sample(mSelectPath.get(i), 480, 800, false)), 2, this, i);
                }
            } else {
                HttpRequest.submitFeedBackDetail(JSON.toJSONString(feedbackVO), R.id.req_code_submit_feedback_detail, this, this);
            }
            showWaitDialog();
        }
    }
    /**
     * Keeps the choice single: all four buttons are reset to unselected dark text, then only btn
     * is marked selected with white text.
     */
    private void setSelectBtn(Button btn){
        btnFunction.setSelected(false);
        btnFunction.setTextColor(ContextCompat.getColor(ComplainBusinessActivity.this,R.color.c454545));
        btnExperience.setSelected(false);
        btnExperience.setTextColor(ContextCompat.getColor(ComplainBusinessActivity.this,R.color.c454545));
        btnNewFunction.setSelected(false);
        btnNewFunction.setTextColor(ContextCompat.getColor(ComplainBusinessActivity.this,R.color.c454545));
        btnOthers.setSelected(false);
        btnOthers.setTextColor(ContextCompat.getColor(ComplainBusinessActivity.this,R.color.c454545));
        btn.setSelected(true);
        btn.setTextColor(ContextCompat.getColor(ComplainBusinessActivity.this,R.color.white));
    }

}
