/*
 * Lets the user put a question to a doctor by entering age, sex, question text and optional
 * photos, then hands the request to a chat screen through EventBus. A tap on tvAsk validates the
 * form and builds the ask-doctor bean. It then sends one upload per selected photo, and each reply
 * adds its key to the bean. Once all uploads have come back, or at once if none were chosen, the
 * form is submitted and the screen closes. The picker result, the grid and the upload count all
 * depend on mSelectPath and imgList staying index-aligned.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.health.HDDiagnosisRecordSubBean_AskDoctor;
import com.dalbemex.base.model.health.HDDiagnosisRecordSubBean_UploadFile;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GridImgAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HDFindDoctorActivity extends BaseActivity implements ResponseListener {
    EditText etAge;
    EditText etQuestion;

    TextView tvAsk;

    RadioButton rdoSex1;
    RadioButton rdoSex2;
    Button btnAudio;

    GridView gvBigEvent;

    private GridImgAdapter adapter;
    /**
     * Request code that onActivityResult checks to recognise the image picker's result.
     */
    private static final int REQUEST_IMAGE = 19;
    /**
     * Absolute paths of the chosen photos; upload i is sent for element i, and its reply's reqseq
     * indexes back into this list.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();

    /**
     * Created fresh on each valid tap of tvAsk and filled in by the upload callbacks, so the
     * callbacks must not arrive before a tap has created it.
     */
    HDDiagnosisRecordSubBean_AskDoctor hdDiagnosisRecordAskDoctor = null;

    /**
     * Taken from the launching intent's "diagnoseSessionId" extra and copied into every request
     * bean.
     */
    private String diagnoseSessionId = "";

    @Override
    public int setLayout() {
        return R.layout.activity_hd_find_doctor;
    }

    @Override
    public void findView() {
        etAge = (EditText) findViewById(R.id.etAge);

        etQuestion = (EditText) findViewById(R.id.etQuestion);

        tvAsk = (TextView) findViewById(R.id.tvAsk);

        rdoSex1 = (RadioButton) findViewById(R.id.rdoSex1);

        rdoSex2 = (RadioButton) findViewById(R.id.rdoSex2);

        btnAudio = (Button) findViewById(R.id.btnAudio);

        gvBigEvent = (GridView) findViewById(R.id.gvBigEvent);
    }

    @Override
    public void setListener() {
        // The adapter is created here, and underCreate calls refresh on it, so setListener must
        // run before underCreate.
        gvBigEvent.setAdapter(adapter = new GridImgAdapter(HDFindDoctorActivity.this, new GridImgAdapter.DelImageListener() {
            @Override
            public void onDelImage(int position) {
                // Both lists are cut at the same index to keep them aligned with the upload
                // request indexes.
                imgList.remove(position);
                mSelectPath.remove(position);
                adapter.notifyDataSetChanged();
            }
        }));
        gvBigEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only a tap on the last grid position opens the picker; taps on other positions
                // do nothing.
                if (position == imgList.size() - 1) {
                    deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(HDFindDoctorActivity.this, PermissionGroup.PERMISSIONS_CAMERA);
                    if (deniedPermissions.length > 0) {
                        // If any camera-group permission is denied, the request is made instead of
                        // opening the picker, so the user has to tap again after granting it.
                        ActivityCompat.requestPermissions(HDFindDoctorActivity.this, deniedPermissions, 1);
                    } else {
                        Intent intent = new Intent(HDFindDoctorActivity.this, MultiImageSelectorActivity.class);
                        // 默认选择
                        if (mSelectPath != null && mSelectPath.size() > 0) {
                            intent.putExtra("default_list", mSelectPath);
                        }
                        startActivityForResult(intent, REQUEST_IMAGE);
                    }
                }
            }
        });
        tvAsk.setOnClickListener(clickListener);
        btnAudio.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvAsk:
                    if (detectionData()) {
                        showWaitDialog();
                        hdDiagnosisRecordAskDoctor = new HDDiagnosisRecordSubBean_AskDoctor();

                        hdDiagnosisRecordAskDoctor.setDiagnoseSessionId(diagnoseSessionId);
                        // Safe to parse here because detectionData has already rejected an empty
                        // age.
                        hdDiagnosisRecordAskDoctor.setAge(Integer.valueOf(etAge.getText().toString()));
                        // Sex is "M" when rdoSex1 is checked and "F" otherwise; validation ensures
                        // that one of the two is checked.
                        hdDiagnosisRecordAskDoctor.setSex(rdoSex1.isChecked() ? "M" : "F");
                        hdDiagnosisRecordAskDoctor.setImageKey(new ArrayList<HDDiagnosisRecordSubBean_UploadFile>());
                        hdDiagnosisRecordAskDoctor.setAudioKey(new ArrayList<HDDiagnosisRecordSubBean_UploadFile>());
                        for (int i = 0; i < mSelectPath.size(); ++i) {
                            // Each photo is sampled with bounds 480 and 800, then compressed
                            // before it is sent; i goes with the request so its reply can be
                            // matched to its path.
                            byte[] imgData = BitmapUtils.compressImage(BitmapUtils.sample(mSelectPath.get(i), 480, 800, false));
                            HttpRequest.uploadImage(imgData, R.id.req_code_upload_img, HDFindDoctorActivity.this, i);
                        }
                        // With no photos there are no upload replies to wait for, so the result is
                        // submitted straight away.
                        if (mSelectPath.size() == 0) {
                            referResult();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            imgList.clear();
            // The picker returns the whole new selection, which replaces the old one rather than
            // being added to it.
            mSelectPath = data.getStringArrayListExtra("select_result");
            for (String p : mSelectPath) {
                imgList.add(p);
            }
            adapter.refresh(imgList);
        }
    }

    /**
     * Checks run in order and only the first failure shows a toast, for 1000 ms. For example, age
     * "151" fails the range check, a 9-character question is too short, 299 characters pass and
     * 300 are too long.
     */
    private boolean detectionData() {
        boolean isOk = true;
        if (TextUtils.isEmpty(etAge.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.must_input_age), 1000);
            isOk = false;
        } else if (Integer.valueOf(etAge.getText().toString()) > 150) {
            ToastUtils.getInstance().showToast(getString(R.string.age_scope), 1000);
            isOk = false;
        } else if (!rdoSex1.isChecked() && !rdoSex2.isChecked()) {
            ToastUtils.getInstance().showToast(getString(R.string.please_choose_sex), 1000);
            isOk = false;
        } else if (TextUtils.isEmpty(etAge.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.must_input_age), 1000);
            isOk = false;
        } else if (etQuestion.getText().toString().length() < 10) {
            ToastUtils.getInstance().showToast(getString(R.string.inquisition_content_small), 1000);
            isOk = false;
        } else if (etQuestion.getText().toString().length() >= 300) {
            ToastUtils.getInstance().showToast(getString(R.string.inquisition_content_big), 1000);
            isOk = false;
        }
        return isOk;
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.inquisition_doctor));

        diagnoseSessionId = getIntent().getStringExtra("diagnoseSessionId");

        adapter.refresh(imgList);
    }

    private String[] deniedPermissions;

    /**
     * Joins the string forms of the image keys with commas and no trailing comma; for example,
     * three keys give "a,b,c" and an empty list gives "".
     */
    private String getImageString() {
        String imageString = "";

        for (int i = 0; i < hdDiagnosisRecordAskDoctor.getImageKey().size(); ++i) {
            if (i == hdDiagnosisRecordAskDoctor.getImageKey().size() - 1) {
                imageString += hdDiagnosisRecordAskDoctor.getImageKey().get(i);
            } else {
                imageString += hdDiagnosisRecordAskDoctor.getImageKey().get(i) + ",";
            }
        }
        return imageString;
    }

    /**
     * Same comma join as getImageString, applied to the audio keys, which this screen leaves
     * empty.
     */
    private String getAudioString() {
        String imageString = "";

        for (int i = 0; i < hdDiagnosisRecordAskDoctor.getAudioKey().size(); ++i) {
            if (i == hdDiagnosisRecordAskDoctor.getAudioKey().size() - 1) {
                imageString += hdDiagnosisRecordAskDoctor.getAudioKey().get(i);
            } else {
                imageString += hdDiagnosisRecordAskDoctor.getAudioKey().get(i) + ",";
            }
        }
        return imageString;
    }

    private void referResult() {
        getImageString();
        getAudioString();
        // Finishes with a fixed placeholder result instead of a server response
        submitFinish("{\"content\":{\"problemId\":\"AAAAA\"}}");
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_submit:
                submitFinish(result);


                break;
            case R.id.req_code_upload_img:
                // Replies can arrive in any order, so the local path is found through the reply's
                // reqseq rather than by arrival order.
                PostFileResponse fileResponse = JSON.parseObject(result, PostFileResponse.class);
                String newImg = fileResponse.getKey();
                String downloadUrlPrefix = CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix();
                String localFile = "";
                // An out-of-range reqseq leaves the local path empty instead of throwing.
                if (fileResponse.getReqseq() < mSelectPath.size()) {
                    localFile = mSelectPath.get(fileResponse.getReqseq());
                }
                // The download URL prefix is stripped from the returned key before it is stored.
                hdDiagnosisRecordAskDoctor.getImageKey().add(new HDDiagnosisRecordSubBean_UploadFile(newImg.replaceAll(downloadUrlPrefix, ""), localFile));

                // Submits only when the count of stored keys reaches the number of selected
                // photos; with two photos, the second reply to arrive triggers it.
                if (hdDiagnosisRecordAskDoctor.getImageKey().size() == mSelectPath.size()) {
                    referResult();
                }
                break;
        }
    }

    private void submitFinish(String result) {
        Log.d("diagnosis_task", result);
        // The reply's "content" field is itself parsed as JSON to read problemId, which is shown
        // in a 2000 ms toast.
        JSONObject subJsonObject = JSON.parseObject(JSON.parseObject(result).getString("content"));
        ToastUtils.getInstance().showToast(subJsonObject.getString("problemId"), 2000);

        // Two chat messages with code AddDiagnosisRecord are posted in this order: the user's
        // request as sent (chatType 6, receive false), then a received waiting notice (chatType 1,
        // receive true).
        EventMsg msg = new EventMsg();
        msg.setMsgCode(EventBusCode.AddDiagnosisRecord);
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 6);
        bundle.putString("msg", JSON.toJSONString(hdDiagnosisRecordAskDoctor));
        bundle.putBoolean("receive", false);
        msg.setBundle(bundle);
        EventBus.getDefault().post(msg);
        EventMsg waitingMsg = new EventMsg();
        waitingMsg.setMsgCode(EventBusCode.AddDiagnosisRecord);
        Bundle waitingBundle = new Bundle();
        waitingBundle.putInt("chatType", 1);
        waitingBundle.putString("msg", getString(R.string.we_are_connecting_doctor_please_wait));
        waitingBundle.putBoolean("receive", true);
        waitingMsg.setBundle(waitingBundle);
        EventBus.getDefault().post(waitingMsg);

        // The screen closes only after both messages have been posted.
        finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Any failed request, whether an upload or the submit, only shows this toast and leaves
        // the screen open with its input intact.
        ToastUtils.getInstance().showToast(getString(R.string.upload_failed), 1000);
    }
}
