/*
 * Shows an elder-friendly health screen for the person being followed, drawing one of five
 * readings at a time in a HealthPaintView. That person's id, avatar and gender come from
 * SharedPreUtil, falling back to the logged-in user, and are used to fetch a health dashboard and
 * the friend list through HttpRequest. Five tab TextViews choose the reading; each tab click
 * stores mPosition for the display and currentType for the input screen, then setHealthType
 * redraws from the cached dashboard. Dashboard responses reach onSuccess and redraw with whatever
 * mPosition holds then, so a tab choice and its data can arrive in either order. EventBus messages
 * trigger refetches or switch the followed person and tab.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.HealthDashboard;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.base.response.HMC_ONE_RECORD_Response;
import com.dalbemex.base.response.HealthDashboardResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HealthNewsActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.CurrentEquipmentListActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.HealthInputActivity;
import com.dalbemex.tyhealthapp.activity.healthScale.HealthScaleMainActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.HealthFoodActivity;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.MeasureReportActivity;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.NiaoTestMainActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.HealthPaintView;
import com.dalbemex.tyhealthapp.view.MedicalMessageDialog;
import com.dalbemex.tyhealthapp.view.WithCloseDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 适老化
 */
public class AgedFamilyHealthActivity extends BaseActivity implements View.OnClickListener, ResponseListener {


    private LinearLayout layoutInput;
    private LinearLayout layoutMeasure;
    private ImageView ivHead;
    private TextView tvBloodPress, tvGlu, tvGas, tvRate, tvTemp, tv_title;
    private LinearLayout lyTitleBar;

    private TextView tvStatus;
    private HealthPaintView mPaintView;

    private ImageView ivHealthInfo;

    private ImageView ivHealthDiet;

    private LinearLayout layoutHealthReport;
    private LinearLayout layoutScale;
    private LinearLayout layoutUrine;
    /**
     * Built in onSuccess from the friend list response: the user's own entry first, then the
     * server's friends, then an add-button placeholder. It stays null until that response arrives
     * and is handed as is to WithCloseDialog.
     */
    private List<Friend> friends;

    //关注人信息
    private String mPartyId;
    /**
     * Latest dashboard for mPartyId, replaced on every code-1 response. While it is null,
     * setHealthType shows "--" placeholders.
     */
    private HealthDashboard healthDashboard;
    /**
     * Sent as PERF_INDEX to HealthInputActivity. Its numbering differs from mPosition: the rate
     * tab is 1 here and 1 there, but glucose is 3 here and 2 there.
     */
    private int currentType = 2;  //血压 2   心电率1  血糖 3 血氧 4   体温 5
    MedicalMessageDialog mDialog;
    /**
     * Display index for setHealthType and the "type" extra for CurrentEquipmentListActivity: 0
     * blood pressure, 1 rate, 2 glucose, 3 oxygen, 4 temperature. The same order is used by the
     * tabs array in the event handler.
     */
    private int mPosition = 0;

    /**
     * Handles app-wide EventBus messages once underCreate has called setOpenEventBus(true). Every
     * branch except updateAttentionFamily asks for a fresh dashboard directly;
     * updateAttentionFamily does it through initAttentionFriends.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateHealthRecord:
                // The request code 1 matches the case 1 branch of onSuccess, which parses a
                // HealthDashboardResponse and redraws.
                HttpRequest.getHealthDashboard(mPartyId, 1, this, this);
                break;
            case EventBusCode.LoginStatusChange:
                //登陆后需要重新去登陆指定的用户数据
                if (MyUtils.getInstance().checkIsLogin(this, false)) {
                    HttpRequest.getHealthDashboard(mPartyId, 1, this, this);
                }
                break;
            case EventBusCode.updateAttentionFamily:
                initAttentionFriends();
                break;
            case EventBusCode.updateFamilyHealthDatas:
                //获取当前的partyId
                mPartyId = SharedPreUtil.getInstance().getString("attentionPartyId", CWGlobal.instance().getUser().getUSER_ID());
                HttpRequest.getHealthDashboard(mPartyId, 1, this, this);
                Bundle bundle = msg.getBundle();
                // The tab index comes from the event bundle. The matching tab is then selected, and
                // setHealthType runs again when the dashboard response arrives in onSuccess.
                mPosition = bundle.getInt("position");
                TextView[] tabs = {tvBloodPress, tvRate, tvGlu, tvGas, tvTemp};
                // An index outside 0..4 selects no tab, but mPosition already holds it. When the
                // dashboard arrives, setHealthType then matches no case and leaves the display as
                // it was.
                if (mPosition >= 0 && mPosition < tabs.length) {
                    // Reuses the click handler so selection, colours, currentType and mPosition
                    // change exactly as on a tap. For example, position 2 gives tabs[2], which is
                    // tvGlu; onClick then sets currentType 3 and mPosition 2 and draws glucose
                    // from the cached dashboard until the new response redraws it.
                    onClick(tabs[mPosition]);
                }
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_aged_family_health;
    }

    @Override
    public void findView() {


        layoutInput = (LinearLayout) findViewById(R.id.layoutInput);
        layoutMeasure = (LinearLayout) findViewById(R.id.layoutMeasure);

        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        // Colours the title bar for this screen.
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c009694));
        ivHead = (ImageView) findViewById(R.id.ivHead);
        tvBloodPress = (TextView) findViewById(R.id.tvBloodPress);
        tvGlu = (TextView) findViewById(R.id.tvGlu);
        tvGas = (TextView) findViewById(R.id.tvGas);
        tvRate = (TextView) findViewById(R.id.tvRate);
        tvTemp = (TextView) findViewById(R.id.tvTemp);

        mPaintView = (HealthPaintView) findViewById(R.id.paintView);
        tv_title = (TextView) findViewById(R.id.tv_title);

        ivHealthInfo = (ImageView) findViewById(R.id.ivHealthInfo);
        ivHealthDiet = (ImageView) findViewById(R.id.ivHealthDiet);
        layoutHealthReport = (LinearLayout) findViewById(R.id.layoutHealthReport);
        layoutScale = (LinearLayout) findViewById(R.id.layoutScale);
        layoutUrine = (LinearLayout) findViewById(R.id.layoutUrine);

        tvStatus = (TextView) findViewById(R.id.tvStatus);


    }

    @Override
    public void setListener() {
        layoutInput.setOnClickListener(this);
        layoutMeasure.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvBloodPress.setOnClickListener(this);
        tvGlu.setOnClickListener(this);
        tvGas.setOnClickListener(this);
        tvRate.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        ivHealthInfo.setOnClickListener(this);
        ivHealthDiet.setOnClickListener(this);
        layoutHealthReport.setOnClickListener(this);
        layoutScale.setOnClickListener(this);
        layoutUrine.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);

        tvBloodPress.setSelected(true);
        tv_title.setText("健康养生");
        //初始化人员和图像，和在首页设置的人员一致
        initAttentionFriends();

        // The wait dialog is closed on a successful friend list response or on any failed request
        // in onFailure. A successful dashboard response alone does not close it.
        showWaitDialog();
        // Its response is told apart in onSuccess by R.id.req_code_first.
        HttpRequest.getFriendList(false, true, true, R.id.req_code_first, this, this);
        HttpRequest.getHealthDashboard(mPartyId, 1, this, this);


    }

    /**
     * Reads the followed person's id, avatar and gender from preferences, each falling back to the
     * logged-in user's own value. It then requests that person's dashboard and shows the avatar.
     */
    private void initAttentionFriends() {
        mPartyId = SharedPreUtil.getInstance().getString("attentionPartyId", CWGlobal.instance().getUser().getUSER_ID());
        String headImg = SharedPreUtil.getInstance().getString("attentionHeadImg", CWGlobal.instance().getUser().getHEAD_PORTRAIT());
        String gender = SharedPreUtil.getInstance().getString("attentionGender", CWGlobal.instance().getUser().getSex());
        HttpRequest.getHealthDashboard(mPartyId, 1, this, this);

        // The gender index is 0 only when the stored value equals SexType.MAN's sex string. Any
        // other value, including an unknown one, gives 1.
        BitmapUtil.displayImageWithGender(headImg, ivHead, gender.equals(SexType.MAN.getSex()) ? 0 : 1, false);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivHead:
                // Lets the user pick whom to follow from the list built by the friend list
                // response.
                WithCloseDialog dialog = new WithCloseDialog(this, friends);
                dialog.show();
                break;

            case R.id.tvBloodPress:
                tvBloodPress.setSelected(true);
                tvGlu.setSelected(false);
                tvGas.setSelected(false);
                tvRate.setSelected(false);
                tvTemp.setSelected(false);

                tvBloodPress.setTextColor(ContextCompat.getColor(this, R.color.black50));
                tvGlu.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGas.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRate.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.white));

                currentType = 2;
                mPosition = 0;
                setHealthType();


                break;

            // The heart rate tab is second in display order, so mPosition is 1 and currentType is
            // also 1.
            case R.id.tvRate:
                tvBloodPress.setSelected(false);
                tvGlu.setSelected(false);
                tvGas.setSelected(false);
                tvRate.setSelected(true);
                tvTemp.setSelected(false);

                tvBloodPress.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGlu.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGas.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRate.setTextColor(ContextCompat.getColor(this, R.color.black50));
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.white));

                currentType = 1;
                mPosition = 1;
                setHealthType();

                break;

            // Glucose is the third tab, so mPosition is 2, while its currentType is 3.
            case R.id.tvGlu:
                tvGlu.setSelected(true);
                tvBloodPress.setSelected(false);
                tvGas.setSelected(false);
                tvRate.setSelected(false);
                tvTemp.setSelected(false);

                tvGlu.setTextColor(ContextCompat.getColor(this, R.color.black50));
                tvBloodPress.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGas.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRate.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.white));

                currentType = 3;
                mPosition = 2;
                setHealthType();


                break;

            case R.id.tvGas:
                tvBloodPress.setSelected(false);
                tvGlu.setSelected(false);
                tvGas.setSelected(true);
                tvRate.setSelected(false);
                tvTemp.setSelected(false);

                tvBloodPress.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGlu.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGas.setTextColor(ContextCompat.getColor(this, R.color.black50));
                tvRate.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.white));

                currentType = 4;
                mPosition = 3;
                setHealthType();

                break;

            case R.id.tvTemp:
                tvBloodPress.setSelected(false);
                tvGlu.setSelected(false);
                tvGas.setSelected(false);
                tvRate.setSelected(false);
                tvTemp.setSelected(true);

                tvBloodPress.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGlu.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGas.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRate.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.black50));

                currentType = 5;
                mPosition = 4;
                setHealthType();

                break;

            case R.id.layoutMeasure:

                // Passes mPosition, not currentType, as "type", wrapped in a Bundle under the
                // "data" extra. For example, on the glucose tab this screen gets type 2 while
                // HealthInputActivity would get PERF_INDEX 3. The ids are read with getData, not
                // the fallback-aware getString used elsewhere.
                Intent intentMea = new Intent(this, CurrentEquipmentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                bundle.putString("name", "");
                bundle.putString("img", SharedPreUtil.getInstance().getData("attentionHeadImg"));
                bundle.putInt("type", mPosition);

                intentMea.putExtra("data", bundle);
                startActivity(intentMea);

                break;

            case R.id.layoutInput:
                // Passes currentType as PERF_INDEX, so the input screen opens on the reading of
                // the selected tab.
                Intent intent = new Intent(this, HealthInputActivity.class);
                intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                intent.putExtra("PERF_INDEX", currentType);
                startActivity(intent);
                break;

            case R.id.layoutScale:
                // Opens without the login check that the urine and diet entries apply.
                startActivity(new Intent(this, HealthScaleMainActivity.class));
                break;

            case R.id.layoutUrine:

                // The urine test screen opens only for a logged-in user; otherwise a please-login
                // toast is shown.
                boolean isLogin2 = MyUtils.getInstance().checkIsLogin(this, false);
                if (isLogin2) {
                    startActivity(new Intent(this, NiaoTestMainActivity.class));
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.please_login));
                }


                break;

            case R.id.layoutHealthReport:
                // Opens the report for the followed id stored in preferences.
                Intent reportIntent = new Intent(this, MeasureReportActivity.class);
                reportIntent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                startActivity(reportIntent);
                break;
            case R.id.ivHealthInfo:
                startActivity(new Intent(this, HealthNewsActivity.class));
                break;

            case R.id.ivHealthDiet:

                // The diet screen has the same login gate as the urine test.
                boolean isLogin1 = MyUtils.getInstance().checkIsLogin(this, false);
                if (isLogin1) {
                    startActivity(new Intent(this, HealthFoodActivity.class));
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.please_login));
                }


                break;

        }

    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {


            case 1: {
                // Replaces the cached dashboard and redraws the tab currently selected by
                // mPosition.
                HealthDashboardResponse response = JSON.parseObject(result, HealthDashboardResponse.class);
                healthDashboard = response.getContent();
                setHealthType();

            }

            break;
            case R.id.req_code_first: {
                //获取关注好友列表
                cancelWaitDialog();
                FriendResponse friendResponse = JSON.parseObject(result, FriendResponse.class);
                // Rebuilt from scratch on each response: the self entry, then the server's
                // friends, then the button item last. With three friends from the server the list
                // has five entries; index 0 is the user and index 4 is the add button.
                friends = new ArrayList<>();
                Friend friend = new Friend();
                friend.setRemarkName("自己");
                friend.setProfileImgUrl(CWGlobal.instance().getUser().HEAD_PORTRAIT);
                friend.setTvUser(false);
                friend.setGeneValue(CWGlobal.instance().getUser().getSex());
                friend.setPartyId(CWGlobal.instance().getUser().USER_ID);
                friend.setUserLoginId(CWGlobal.instance().getUser().MOBILE);
                // The user's own entry is always marked as health-attention.
                friend.setHealthAttention(true);
                friends.add(friend);

                //合并好友数据
                friends.addAll(friendResponse.getContent());

                //末尾追加按钮项
                Friend addButton = new Friend();
                addButton.setButton(true);

                friends.add(addButton);

            }

            break;

            case R.id.req_code_get_health_data_brife:

                // Logs the raw response under the familyHealthActivity tag.
                LogUtils.d("familyHealthActivity", result);

                HMC_ONE_RECORD_Response response = JSON.parseObject(result, HMC_ONE_RECORD_Response.class);

                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }


    /**
     * 根据当前选中项显示对应的健康数据
     */
    private void setHealthType() {

        // Each case draws one reading from healthDashboard. When the reading exists, it sets
        // value, unit and date and restarts the view with the reading's degree. When the dashboard
        // or reading is null, it shows "--" with today's date from DateUtil.ToYMD and stops the
        // view. tvStatus changes only when the reading exists; otherwise it keeps its last text.
        switch (mPosition) {
            case 0:    //血压

                if (healthDashboard != null && healthDashboard.getNibp() != null) {
                    String value = healthDashboard.getNibp().getResultValue();

                    mPaintView.setValue(value, "mmhg", healthDashboard.getNibp().getDateStr());
                    // If the view reports it is already started, it is stopped first, then start
                    // is called with the new degree.
                    if (mPaintView.isStart()) {
                        mPaintView.stop();
                    }
                    mPaintView.start(healthDashboard.getNibp().getDegree());
                } else {

                    // Placeholder shown before the dashboard arrives or when the followed person
                    // has no blood pressure record. It is dated with the current day.
                    mPaintView.setValue("--", "mmhg", DateUtil.ToYMD(System.currentTimeMillis()));
                    mPaintView.stop();

                }
                if (healthDashboard != null && healthDashboard.getNibp() != null) {
                    tvStatus.setText(healthDashboard.getNibp().getDiagnoseResult());
                }


                break;
            case 1: //心电率

                // Heart rate uses the ecg reading with unit 次/分, following the same start or
                // placeholder rules as blood pressure.
                if (healthDashboard != null && healthDashboard.getEcg() != null) {
                    String value = healthDashboard.getEcg().getResultValue();
                    mPaintView.setValue(value, "次/分", healthDashboard.getEcg().getDateStr());
                    if (mPaintView.isStart()) {
                        mPaintView.stop();
                    }
                    mPaintView.start(healthDashboard.getEcg().getDegree());
                } else {
                    mPaintView.setValue("--", "次/分", DateUtil.ToYMD(System.currentTimeMillis()));
                    mPaintView.stop();
                }

                if (healthDashboard != null && healthDashboard.getEcg() != null) {
                    tvStatus.setText(healthDashboard.getEcg().getDiagnoseResult());
                }

                break;

            case 2: //血糖

                // Glucose uses the glu reading in mmol/L.
                if (healthDashboard != null && healthDashboard.getGlu() != null) {
                    String value = healthDashboard.getGlu().getResultValue();
                    mPaintView.setValue(value, "mmol/L", healthDashboard.getGlu().getDateStr());
                    if (mPaintView.isStart()) {
                        mPaintView.stop();
                    }
                    mPaintView.start(healthDashboard.getGlu().getDegree());
                } else {
                    mPaintView.setValue("--", "mmol/L", DateUtil.ToYMD(System.currentTimeMillis()));
                    mPaintView.stop();
                }

                if (healthDashboard != null && healthDashboard.getGlu() != null) {
                    tvStatus.setText(healthDashboard.getGlu().getDiagnoseResult());
                }

                break;

            case 3: //血氧

                // Blood oxygen uses the spo2 reading with a percent unit.
                if (healthDashboard != null && healthDashboard.getSpo2() != null) {
                    String value = healthDashboard.getSpo2().getResultValue();

                    mPaintView.setValue(value, "%", healthDashboard.getSpo2().getDateStr());
                    if (mPaintView.isStart()) {
                        mPaintView.stop();
                    }
                    mPaintView.start(healthDashboard.getSpo2().getDegree());
                } else {
                    mPaintView.setValue("--", "%", DateUtil.ToYMD(System.currentTimeMillis()));
                    mPaintView.stop();
                }

                if (healthDashboard != null && healthDashboard.getSpo2() != null) {
                    tvStatus.setText(healthDashboard.getSpo2().getDiagnoseResult());
                }

                break;

            case 4: //体温

                // Temperature uses the tmp reading in ℃. It is the last case, so mPosition 4 is
                // the highest index that draws anything.
                if (healthDashboard != null && healthDashboard.getTmp() != null) {
                    String value = healthDashboard.getTmp().getResultValue();
                    mPaintView.setValue(value, "℃", healthDashboard.getTmp().getDateStr());
                    if (mPaintView.isStart()) {
                        mPaintView.stop();
                    }
                    mPaintView.start(healthDashboard.getTmp().getDegree());
                } else {

                    mPaintView.setValue("--", "℃", DateUtil.ToYMD(System.currentTimeMillis()));
                    mPaintView.stop();
                }
                // The diagnosis text follows the same rule as the other cases: it is set only when
                // a temperature reading exists.
                if (healthDashboard != null && healthDashboard.getTmp() != null) {
                    tvStatus.setText(healthDashboard.getTmp().getDiagnoseResult());
                }


                break;

        }

    }


}
