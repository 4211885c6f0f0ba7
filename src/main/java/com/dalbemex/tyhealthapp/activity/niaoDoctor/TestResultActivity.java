/*
 * Shows one check report for one person: a header with the person's photo, name, phone, sex and
 * age; the report time, clinical description, expert advice and a normal/abnormal badge; and a
 * grid of detail items. Report JSON can arrive in the "data" extra, be fetched by "recordId", or
 * both, and every path ends in initViews, which fills the report views and refreshes the grid
 * adapter. The adapter is created in setListener, so that must run before any initViews call.
 * Tapping a grid item opens a bottom popup with that item's details, and the retake button starts
 * RectCameraActivity after a camera permission check.
 */
package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.response.NiaoDoctorCheckReportResponse;
import com.dalbemex.base.response.QueryMemberResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.TestResultAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import java.util.Date;
import java.util.List;

public class TestResultActivity extends BaseActivity implements
        View.OnClickListener, ResponseListener {

    private GridView gvResult;
    private ImageView ivPeople;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvSexAndAge;
    private TextView tvTime;
    private TextView tvStatus;
    private TextView tvTestResult;
    private TextView tvSuggest;
    private Button btnRepeat;
    /**
     * Created lazily on the first grid tap and then reused; until then it and the popup text views
     * below are null.
     */
    private PopupWindow shareWindow;


    /**
     * Views inside the popup, assigned in initPopupWindow and rewritten with the tapped item's
     * values on each tap.
     */
    private TextView tvTestName, tvDesc, tvReference, tvResult, tvAnalyze;
    /**
     * Holds the detail items shown in the grid; the item click handler reads the tapped position
     * back from it.
     */
    private TestResultAdapter mAdapter;


    @Override
    public int setLayout() {
        return R.layout.activity_test_result;
    }

    @Override
    public void findView() {
        gvResult = (GridView) findViewById(R.id.gvResult);
        ivPeople = (ImageView) findViewById(R.id.ivPeople);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvSexAndAge = (TextView) findViewById(R.id.tvSexAndAge);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvTestResult = (TextView) findViewById(R.id.tvTestResult);
        tvSuggest = (TextView) findViewById(R.id.tvSuggest);
        btnRepeat = (Button) findViewById(R.id.btnRepeat);

    }

    @Override
    public void setListener() {

        btnRepeat.setOnClickListener(this);
        // The adapter has to exist before underCreate reaches initViews, which calls
        // mAdapter.refresh.
        mAdapter = new TestResultAdapter(this);
        gvResult.setAdapter(mAdapter);
        gvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // On the first tap this builds the popup. On later taps it dismisses the open one
                // so showAtLocation below can show it again, and the dismiss listener resets the
                // background alpha before it is dimmed again.
                getShareWindow();
                shareWindow.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM, 0, 0);
                // Dims the activity to 0.7 alpha while the popup is up; the dismiss listener set
                // in initPopupWindow puts it back to 1.
                MyUtils.getInstance().backgroundAlpha(TestResultActivity.this, 0.7f);
                tvTestName.setText(mAdapter.getItem(i).getCname());
                tvDesc.setText(mAdapter.getItem(i).getCategoryDesc());
                tvReference.setText(mAdapter.getItem(i).getStandardValue());
                tvResult.setText(mAdapter.getItem(i).getRecordDetailValue());
                tvAnalyze.setText(mAdapter.getItem(i).getDetailValueDesc());
                // A detail status of 1 colours the value red; any other status uses the c38b700
                // colour.
                if (mAdapter.getItem(i).getRecordDetailStatus() == 1) {
                    tvResult.setTextColor(ContextCompat.getColor(TestResultActivity.this, R.color.red));
                } else {
                    tvResult.setTextColor(ContextCompat.getColor(TestResultActivity.this, R.color.c38b700));

                }
            }


        });


    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.test_result1));

        Intent intent = getIntent();
        // A report passed in "data" is shown at once. If "recordId" is also present, the fetched
        // report later replaces it through onSuccess.
        String result = intent.getStringExtra("data");
        String partyId = intent.getStringExtra("partyId");
        String recordId = intent.getStringExtra("recordId");

        LogUtils.d("dd--------------partyId", partyId);
        // The person for the header is looked up in the locally stored friend list rather than
        // requested from the server.
        List<Friend> contactVos = MyUtils.getInstance().getFriendsFromDb(true, false, true);
        initPersonInfo(contactVos, partyId);
        if (!TextUtils.isEmpty(result)) {


            NiaoDoctorCheckReportResponse reportResponse = JSONObject.parseObject(result, NiaoDoctorCheckReportResponse.class);
            initViews(reportResponse);
        }
        if (!TextUtils.isEmpty(recordId)) {
            HttpRequest.findReportDetailByReportId(recordId,
                    R.id.req_code_query_recent_pee_chec_record,
                    this, this);
        }

    }


    /**
     * Scans the list in full, so the last friend whose partyId matches wins. If none matches, the
     * new empty Friend is kept, its partyId is empty, and the header views stay unset. It returns
     * either the match or that empty Friend.
     */
    private Friend initPersonInfo(List<Friend> contactVos, String partyId) {
        Friend contactInfo = new Friend();
        for (int i = 0; i < contactVos.size(); i++) {
            if (contactVos.get(i).getPartyId().equals(partyId)) {
                contactInfo = contactVos.get(i);
            }
        }

        if (!TextUtils.isEmpty(contactInfo.getPartyId())) {
            BitmapUtil.displayImage(contactInfo.getProfileImgUrl(), ivPeople, 1);
            tvName.setText(contactInfo.getLastName() + contactInfo.getFirstName());
            tvPhone.setText(contactInfo.getUserLoginId());
            // The birth date value is used as epoch milliseconds, and the age comes from
            // MyUtils.getAgeByBirth.
            Date d = new Date(contactInfo.getBirthDate());
            int age = MyUtils.getAgeByBirth(d);
            // Only an exact match with the MAN code shows the man label; every other gender value,
            // including an unknown one, shows the woman label.
            if (contactInfo.getGender().equals(SexType.MAN.getSex())) {
                tvSexAndAge.setText(SexType.MAN.getDesc() + "," + age + "岁");
            } else {
                tvSexAndAge.setText(SexType.WOMAN.getDesc() + "," + age + "岁");
            }
        }
        return contactInfo;

    }


    private void getShareWindow() {
        if (shareWindow == null) {
            initPopupWindow();
        } else {
            shareWindow.dismiss();
        }

    }

    /**
     * Builds the detail popup at full width and content height, and focusable, so it takes touches
     * while shown. The fully transparent background drawable together with setOutsideTouchable
     * lets a touch outside close it.
     */
    public void initPopupWindow() {


        View view = LayoutInflater.from(this).inflate(
                R.layout.window_niao_element_result, null, false);

        shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);
        TextView tvCancle = (TextView) view.findViewById(R.id.tvCancle);
        tvTestName = (TextView) view.findViewById(R.id.tvTestName);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        tvReference = (TextView) view.findViewById(R.id.tvReference);
        tvResult = (TextView) view.findViewById(R.id.tvResult);
        tvAnalyze = (TextView) view.findViewById(R.id.tvAnalyze);
        tvCancle.setOnClickListener(this);

        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                MyUtils.getInstance().backgroundAlpha(TestResultActivity.this, 1f);

            }
        });
        // Dims the screen while the popup is being built; the item click handler dims it again
        // after showing it.
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


    }

    @Override
    @TargetApi(23)
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.tvCancle:
                shareWindow.dismiss();
                break;
            case R.id.btnRepeat:
                // The partyId passed to the camera screen is read from SharedPreUtil
                // "attentionPartyId", not from this activity's own intent extra. This screen
                // finishes after starting it.
                if (MyUtils.getInstance().isCameraCanUse()) {

                    Intent intent = new Intent(TestResultActivity.this, RectCameraActivity.class);
                    intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                    startActivity(intent);
                    finish();


                } else {
                    // Only permissions not yet granted come back. If none are missing but the
                    // camera still cannot be used, the screen just closes.
                    String[] permissions = NewPermissionsChecker.getInstance().checkPermissions(TestResultActivity.this,
                            PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    if (permissions.length > 0) {
                        // Request code 1 is the case handled in onRequestPermissionsResult.
                        requestPermissions(permissions, 1);

                    } else {
                        finish();
                    }
                }

                // This screen stays open when permissions are requested, so their result arrives here.
                break;

            default:
                break;
        }

    }


    /**
     * A single denied permission shows the missing-permission dialog and keeps this screen open.
     * When all are granted, it repeats the launch from onClick. An empty result array, as when the
     * request is interrupted, shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:

                if (grantResults.length > 0) {

                    for (int permissionGrant : grantResults) {
                        if (permissionGrant != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(
                                    this,
                                    getString(R.string.scan_pemisstion_tips));
                            return;
                        }
                    }
                    Intent intent = new Intent(TestResultActivity.this, RectCameraActivity.class);
                    intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                    startActivity(intent);
                    finish();


                } else {
                    Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Results are routed by the request code that was passed to HttpRequest, and each handled case
     * first closes the wait dialog.
     */
    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            case R.id.req_code_query_old_memebers:
                cancelWaitDialog();
                // Fills the header from the member record instead of the local friend list. The
                // phone comes from the telephone contact number and the age is taken as given
                // rather than computed.
                QueryMemberResponse queryMemberResponse = JSON.parseObject(result, QueryMemberResponse.class);
                queryMemberResponse.getContent().getProfileImgUrl();
                BitmapUtil.displayImage(queryMemberResponse.getContent().getProfileImgUrl(), ivPeople, 1);
                tvName.setText(queryMemberResponse.getContent().getLastName() + queryMemberResponse.getContent().getFirstName());
                tvPhone.setText(queryMemberResponse.getContent().getTelePhone().getContactNumber());
                if (queryMemberResponse.getContent().getGender().equals(SexType.MAN.getSex())) {
                    tvSexAndAge.setText(SexType.MAN.getDesc() + "," + queryMemberResponse.getContent().getAge() + "岁");
                } else {
                    tvSexAndAge.setText(SexType.WOMAN.getDesc() + "," + queryMemberResponse.getContent().getAge() + "岁");
                }

                // tvTime is also written by initViews from the report's create time, so whichever
                // response is handled last decides the shown time.
                tvTime.setText(DateUtil.ToYMDHM(queryMemberResponse.getContent().getCreatedDate()));
                break;
            case R.id.req_code_query_recent_pee_chec_record:
                cancelWaitDialog();
                NiaoDoctorCheckReportResponse reportResponse = JSONObject.parseObject(result, NiaoDoctorCheckReportResponse.class);

                initViews(reportResponse);
                break;


            default:
                break;
        }
    }

    /**
     * Expects a non-null content in the response; every report view here reads from it.
     */
    private void initViews(NiaoDoctorCheckReportResponse reportResponse) {
        tvTime.setText(DateUtil.ToYMDHM(reportResponse.getContent().getCreateTime()));
        tvTestResult.setText(reportResponse.getContent().getClinical_desc());
        tvSuggest.setText(reportResponse.getContent().getExpert_advice());

        // Replaces the grid items with the report's detail list, which is what item taps later
        // read.
        mAdapter.refresh(reportResponse.getContent().getDetail_data());
        // The badge text, colour and background all follow isNormal: normal uses c86d01c with
        // niao_test_normal, abnormal uses red with niao_test_unnormal.
        if (reportResponse.getContent().isNormal()) {
            tvStatus.setText("正常");
            tvStatus.setTextColor(ContextCompat.getColor(TestResultActivity.this, R.color.c86d01c));
            tvStatus.setBackground(getResources().getDrawable(R.drawable.niao_test_normal));

        } else {
            tvStatus.setText("异常");
            tvStatus.setTextColor(ContextCompat.getColor(TestResultActivity.this, R.color.red));
            tvStatus.setBackground(getResources().getDrawable(R.drawable.niao_test_unnormal));
        }

    }

    @Override
    public void onFailure(int requestCode, String retMsg) {
        // On failure the wait dialog is closed and the views keep whatever they already showed.
        cancelWaitDialog();
    }
}
