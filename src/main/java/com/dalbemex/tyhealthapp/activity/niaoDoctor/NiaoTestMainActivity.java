/*
 * Main urine-test screen for the person currently being followed, whose party id, head image and
 * gender are read from SharedPreUtil under the "attention…" keys. On create it requests that
 * person's ten most recent records, shows the avatar and fetches the friend list. Both replies
 * arrive in onSuccess and are separated by request codes req_code_first and req_code_second.
 * Event-bus messages repeat the records request, and for a change of followed person also redraw
 * the avatar. Taps open the report page, the camera capture screen after a camera check or a
 * permission request, a shop screen, or one record's result screen.
 */
package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.NiaoReportEntity;
import com.dalbemex.base.response.FindPersonRecentRecordsResponse;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.shopping.HealthShoppingActivity;
import com.dalbemex.tyhealthapp.adapter.RecentlyTestResultAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NiaoTestMainActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private ListView lvTestResult;
    private ImageView ivHead;
    private RelativeLayout layoutScan, layoutReport, layoutBuy;
    private RecentlyTestResultAdapter mAdapter;
    /**
     * Rebuilt on each friend-list reply: the user first, then the server's friends, then a
     * trailing entry flagged as a button.
     */
    private List<Friend> friends;
    private TextView show_notdata, tv_title;

    /**
     * Code updateAttentionFamily reloads both the records and the avatar. Code updateRecentMeasure
     * reloads only the records. Both ask for page 1 with 10 rows.
     */
    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        switch (eventMsg.getMsgCode()) {
            case EventBusCode.updateAttentionFamily:
                HttpRequest.findPersonRecentRecords(SharedPreUtil.getInstance().getData("attentionPartyId"), 1, 10, R.id.req_code_first, this, this);
                // A stored gender equal to SexType.MAN.getSex() maps to 0; any other value maps to
                // 1.
                BitmapUtil.displayImageWithGender(SharedPreUtil.getInstance().getData("attentionHeadImg"), ivHead
                        , SharedPreUtil.getInstance().getData("attentionGender").equals(SexType.MAN.getSex()) ? 0 : 1, false);
                break;
            case EventBusCode.updateRecentMeasure:
                HttpRequest.findPersonRecentRecords(SharedPreUtil.getInstance().getData("attentionPartyId"), 1, 10, R.id.req_code_first, this, this);
                break;
        }
    }

    @Override
    public int setLayout() {
        // Android accepts window features only before content is set, so the request is made here,
        // before the layout id is returned.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_niao_test_main;
    }

    @Override
    public void findView() {
        show_notdata = (TextView) findViewById(R.id.show_notdata);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        layoutScan = (RelativeLayout) findViewById(R.id.layoutScan);
        layoutReport = (RelativeLayout) findViewById(R.id.layoutReport);
        layoutBuy = (RelativeLayout) findViewById(R.id.layoutBuy);
        lvTestResult = (ListView) findViewById(R.id.lvTestResult);
    }

    @Override
    public void setListener() {
        ivHead.setOnClickListener(this);
        layoutBuy.setOnClickListener(this);
        layoutScan.setOnClickListener(this);
        layoutReport.setOnClickListener(this);
        lvTestResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NiaoReportEntity niaoReportEntity = mAdapter.getItem(position);
                Intent intent = new Intent(NiaoTestMainActivity.this, TestResultActivity.class);
                // The result screen gets the record's id and the followed person's party id, not
                // the logged-in user's.
                intent.putExtra("recordId", niaoReportEntity.getRecordId());
                intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.Sea_sky_blue);
        setOpenEventBus(true);
        // Relies on findView having already assigned tv_title and lvTestResult.
        tv_title.setText("尿液检测");
        mAdapter = new RecentlyTestResultAdapter(this);
        lvTestResult.setAdapter(mAdapter);
        // This is the same request that the event handler sends: page 1, 10 rows, code
        // req_code_first.
        HttpRequest.findPersonRecentRecords(SharedPreUtil.getInstance().getData("attentionPartyId"), 1, 10, R.id.req_code_first, this, this);
        BitmapUtil.displayImageWithGender(SharedPreUtil.getInstance().getData("attentionHeadImg"), ivHead
                , SharedPreUtil.getInstance().getData("attentionGender").equals(SexType.MAN.getSex()) ? 0 : 1, false);
        // The records request and the friend-list request share one wait dialog. It closes on the
        // friend-list reply or on any failure.
        showWaitDialog();
        HttpRequest.getFriendList(false, true, true, R.id.req_code_second, this, this);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHead:
                // The avatar and the report row both open MeasureReportActivity for the followed
                // person.
                Intent i = new Intent(this, MeasureReportActivity.class);
                i.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                startActivity(i);
                break;
            case R.id.layoutScan:
                MyUtils.getInstance();
                boolean isCameraCanUse = MyUtils.isCameraCanUse();
                // If the camera is usable, capture opens at once. Otherwise only the camera
                // permissions still denied are requested under code 1, and
                // onRequestPermissionsResult handles the answer. If none are denied, the tap does
                // nothing.
                if (isCameraCanUse) {
                    Intent intent = new Intent(this, RectCameraActivity.class);
                    intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                    startActivity(intent);
                } else {
                    NewPermissionsChecker checker = NewPermissionsChecker.getInstance();
                    String[] denied = checker.checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    if (denied.length > 0) {
                        requestPermissions(denied, 1);
                    }
                }
                break;
            case R.id.layoutReport:
                Intent reportIntent = new Intent(this, MeasureReportActivity.class);
                reportIntent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                startActivity(reportIntent);
                break;
            case R.id.layoutBuy:
                Intent buyIntent = new Intent(this, HealthShoppingActivity.class);
                buyIntent.putExtra("categoryIds", "CL000043");
                startActivity(buyIntent);
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                FindPersonRecentRecordsResponse findPersonRecentRecordsResponse = JSON.parseObject(result, FindPersonRecentRecordsResponse.class);
                // An empty list shows the no-data text, and a non-empty one hides it.
                mAdapter.refresh(findPersonRecentRecordsResponse.getContent().getDataList());
                if (findPersonRecentRecordsResponse.getContent().getDataList().size() > 0) {
                    show_notdata.setVisibility(View.GONE);
                } else {
                    show_notdata.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.req_code_second:
                // A records reply leaves the dialog open, so it closes here even if the records
                // reply comes back first.
                cancelWaitDialog();
                FriendResponse friendResponse = JSON.parseObject(result, FriendResponse.class);
                friends = new ArrayList<>();
                // The user's own entry is labelled "自己" (self), filled from the logged-in user,
                // marked as health-attention and not as a TV user.
                Friend self = new Friend();
                self.setRemarkName("自己");
                self.setProfileImgUrl(CWGlobal.instance().getUser().HEAD_PORTRAIT);
                self.setTvUser(false);
                self.setGeneValue(CWGlobal.instance().getUser().getSex());
                self.setPartyId(CWGlobal.instance().getUser().USER_ID);
                self.setUserLoginId(CWGlobal.instance().getUser().MOBILE);
                self.setHealthAttention(true);
                friends.add(self);
                friends.addAll(friendResponse.getContent());
                // The trailing entry has only the button flag set. For example, 2 server friends
                // make a list of 4 entries: self, the two friends, then the button.
                Friend add = new Friend();
                add.setButton(true);
                friends.add(add);
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Any failure closes the dialog, including records reloads started by events that never
        // opened it.
        cancelWaitDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Empty results, as when the request is interrupted, lead to the "发生未知错误" (unknown
                // error) toast.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        // One denied permission is enough to show the missing-permission dialog
                        // and stop. Only when all are granted does capture open, with the same
                        // extra as the direct path.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string
                                    .scan_pemisstion_tips));
                            return;
                        }
                    }
                    Intent intent = new Intent(this, RectCameraActivity.class);
                    intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
