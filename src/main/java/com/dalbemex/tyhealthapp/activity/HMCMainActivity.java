/*
 * Shows the latest health readings for one followed friend at a time, chosen by swiping a
 * ViewPager of friend pages. Selecting a page stores the friend in selectMan, sets whether the
 * unfollow button shows, and, when logged in, requests that friend's latest brief record. Response
 * code 1 carries the brief record: showResult sorts the five measurements by time and fills five
 * fixed row slots through ShowPerfResult. Response code 2 confirms an unfollow, after which the
 * followed list and pager are rebuilt. Tapped rows, the measure button and the add button open
 * other screens, all keyed to selectMan.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.health.HealthMeaEcg;
import com.dalbemex.base.model.health.HealthMeaGlu;
import com.dalbemex.base.model.health.HealthMeaNibp;
import com.dalbemex.base.model.health.HealthMeaSpo2;
import com.dalbemex.base.model.health.HealthMeaTmp;
import com.dalbemex.base.response.HMC_ONE_RECORD_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FriendPageAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.health.BlueConnActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.DelConfirmDialog;
import com.dalbemex.tyhealthapp.view.MedicalMessageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

public class HMCMainActivity extends BaseActivity implements ResponseListener {
    /**
     * Request code for AddAttentionActivity; onActivityResult reloads only when this code returns
     * RESULT_OK.
     */
    private static final int REQUEST_ADD_ATTENTION = 10;

    /**
     * Backs the pager, so page position N shows friends.get(N); replaced as a whole on each
     * reload.
     */
    private List<Friend> friends;
    private FriendPageAdapter adapter;

    @ViewInject(id = R.id.view_pager)
    ViewPager viewPager;
    @ViewInject(id = R.id.tlMeasure)
    RelativeLayout tlMeasure;
    @ViewInject(id = R.id.imgAdd)
    ImageView imgAdd;
    @ViewInject(id = R.id.lyHaveNoData)
    LinearLayout lyHaveNoData;
    @ViewInject(id = R.id.lyHaveData)
    LinearLayout lyHaveData;
    @ViewInject(id = R.id.btnDissolve)
    Button btnDissolve;
    @ViewInject(id = R.id.pager_layout)
    RelativeLayout viewPagerContainer;

    /**
     * Index of the last page passed to onPageSelected.
     */
    private int pagePosition = 0;
    private MyOnPageChangeListener myOnPageChangeListener;

    /**
     * Built on the first measure tap and reused after that.
     */
    MedicalMessageDialog dialog;

    /**
     * One set of view ids per display slot, filled in setListener; showResult reads slot i for the
     * i-th item after sorting.
     */
    ArrayList<ShowItemControl> itemControls = new ArrayList<>();

    /**
     * Shared by the three fixed buttons and by the row layouts that Exhibition tags; fixed ids are
     * matched first, and anything else is routed by its tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.imgAdd:
                if (MyUtils.getInstance().checkIsLogin(HMCMainActivity.this, true)) {
                    Intent intent = new Intent(HMCMainActivity.this, AddAttentionActivity.class);
                    // Hands the current followed list to the add screen under the key "data".
                    intent.putExtra("data", (Serializable) friends);
                    startActivityForResult(intent, REQUEST_ADD_ATTENTION);
                }
                break;
                case R.id.tlMeasure:
                    if (MyUtils.getInstance().checkIsLogin(HMCMainActivity.this, true)) {
                        if (dialog == null) {
                            // The callback reads the selectMan field when the user confirms, not
                            // when the dialog is built, so the one cached dialog always measures
                            // whoever is selected at that moment.
                            dialog = new MedicalMessageDialog(HMCMainActivity.this, new MedicalMessageDialog.OnMeasureListener() {
                                @Override
                                public void onOpenMeasure() {
                                    Intent intent = new Intent(HMCMainActivity.this, BlueConnActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("partyId", selectMan.getPartyId());
                                    bundle.putString("name", selectMan.getRemarkName());
                                    bundle.putString("img", selectMan.getProfileImgUrl());
                                    intent.putExtra("data", bundle);
                                    startActivity(intent);
                                }
                            });
                        }
                        dialog.show();
                    }
                    break;
                case R.id.btnDissolve:
                    // The prompt names the selected friend; only doRight is overridden, and it
                    // sends the delete with request code 2, which onSuccess handles.
                    DelConfirmDialog delDialog = new DelConfirmDialog(HMCMainActivity.this,
                            "您确定要取消关注" + selectMan.getRemarkName() + "吗？","取消","确定");
                    delDialog.setClicklistener(new DelConfirmDialog.ClickListenerInterface() {
                        public void doRight() {
                            showWaitDialog();
                            HttpRequest.DeleteAttention(selectMan.getPartyId(), 2, HMCMainActivity.this, HMCMainActivity.this);
                        }
                    });
                    delDialog.show();
                    break;
                default:
                    // Views with no tag and none of the ids above do nothing; row layouts carry
                    // the perfIndex that Exhibition put in their tag.
                    if (v.getTag() == null) {
                        return;
                    }

                    if (MyUtils.getInstance().checkIsLogin(HMCMainActivity.this, true)) {
                        Intent intent = new Intent(HMCMainActivity.this, HMCPerfTrendActivity.class);
                        // The tag is an Integer perfIndex, so toString then valueOf returns the
                        // same number, e.g. 3 for the blood glucose row.
                        intent.putExtra("PERF_INDEX", Integer.valueOf(v.getTag().toString()));
                        intent.putExtra("FRIEND", selectMan);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_hmc_main;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        tlMeasure.setOnClickListener(onClickListener);
        imgAdd.setOnClickListener(onClickListener);
        btnDissolve.setOnClickListener(onClickListener);
        // Size and bottom margin go through the Resolution helper instead of being fixed in the
        // layout.
        Resolution.getInstance().setViewParms(btnDissolve, 520, 66);
        Resolution.getInstance().setViewMargin(btnDissolve, 0, 0, 0, 60);

        // showResult needs showPerfResult and all five slots to exist, and it looks up
        // itemControls.get(i) for each of its five items, so the five entries here must stay in
        // step with the five measurements built there.
        showPerfResult = new ShowPerfResult();
        itemControls.add(new ShowItemControl(R.id.lyHaveDataLine1, R.id.txtPeriodName1, R.id.lyHaveDataRev1, R.id.txtPerfName1, R.id.txtUnusualInfo1, R.id.imgUnusualInfo1, R.id.txtUnit1, R.id.txtData1, R.id.txtTime1, R.id.lyHaveNoDate1, R.id.tvNoPerfName1));
        itemControls.add(new ShowItemControl(R.id.lyHaveDataLine2, R.id.txtPeriodName2, R.id.lyHaveDataRev2, R.id.txtPerfName2, R.id.txtUnusualInfo2, R.id.imgUnusualInfo2, R.id.txtUnit2, R.id.txtData2, R.id.txtTime2, R.id.lyHaveNoDate2, R.id.tvNoPerfName2));
        itemControls.add(new ShowItemControl(R.id.lyHaveDataLine3, R.id.txtPeriodName3, R.id.lyHaveDataRev3, R.id.txtPerfName3, R.id.txtUnusualInfo3, R.id.imgUnusualInfo3, R.id.txtUnit3, R.id.txtData3, R.id.txtTime3, R.id.lyHaveNoDate3, R.id.tvNoPerfName3));
        itemControls.add(new ShowItemControl(R.id.lyHaveDataLine4, R.id.txtPeriodName4, R.id.lyHaveDataRev4, R.id.txtPerfName4, R.id.txtUnusualInfo4, R.id.imgUnusualInfo4, R.id.txtUnit4, R.id.txtData4, R.id.txtTime4, R.id.lyHaveNoDate4, R.id.tvNoPerfName4));
        itemControls.add(new ShowItemControl(R.id.lyHaveDataLine5, R.id.txtPeriodName5, R.id.lyHaveDataRev5, R.id.txtPerfName5, R.id.txtUnusualInfo5, R.id.imgUnusualInfo5, R.id.txtUnit5, R.id.txtData5, R.id.txtTime5, R.id.lyHaveNoDate5, R.id.tvNoPerfName5));
    }

    /**
     * Message code LoginStatusChange reloads the followed list, but only when logged in.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.LoginStatusChange:
                if (MyUtils.getInstance().checkIsLogin(this, false)) {
                    updateAttentionList();
                }
                break;
        }
    }

    @Override
    public void underCreate() {
        // When logged in, updateAttentionList builds the pager from the followed friends;
        // otherwise a single placeholder page is built here.
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        setAppTitle("家庭健康");
        if (MyUtils.getInstance().checkIsLogin(this, false)) {
            updateAttentionList();
        } else {
            // A placeholder friend keeps the pager from being empty, so onPageSelected still sets
            // selectMan; since not logged in, the unfollow button stays hidden.
            friends = new ArrayList<>();
            Friend friend = new Friend();
            friend.setRemarkName("未登录");
            friend.setProfileImgUrl("");
            friends.add(friend);
            adapter = new FriendPageAdapter(this, friends);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(10);

            myOnPageChangeListener = new MyOnPageChangeListener();
            viewPager.addOnPageChangeListener(myOnPageChangeListener);

            // Forwards touches on the surrounding container to the pager, so swipes outside the
            // pager's own bounds still turn pages.
            viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return viewPager.dispatchTouchEvent(event);
                }
            });

            // Called directly so the first page's selection, button state and animation are
            // applied without waiting for a swipe.
            myOnPageChangeListener.onPageSelected(0);
        }
    }

    /**
     * 刷新数据
     */
    private void onRefresh() {
        // Needs selectMan to be set; the reply comes back to onSuccess or onFailure with code 1.
        showWaitDialog();

        HttpRequest.getHealthDataBrife(selectMan.getPartyId(), 1, this, this);
    }

    ShowPerfResult showPerfResult;

    /**
     * Builds one item per measurement in the order blood pressure, heart rate, glucose, SpO2,
     * temperature, then reorders them newest first and binds item i to slot i.
     */
    private void showResult(HMC_ONE_RECORD_Response.HealthContent healthContent) {
        ArrayList<ShowItemData> showItemDatas = new ArrayList<>();

        HealthMeaNibp nibp = healthContent.getHealthMeaNibp();
        // A reading counts only when it is non-null and not zero; blood pressure needs both the
        // systolic and the diastolic value.
        if ((nibp != null) && (nibp.getSysRate() != null) && (nibp.getSysRate().signum() != 0) && (nibp.getDiaRate() != null) && (nibp.getDiaRate().signum() != 0)) {
            // The value shows as systolic/diastolic, e.g. 120 and 80 give "120/80".
            showItemDatas.add(new ShowItemData(2, nibp.getBeginDate(), true, "血压", "", 0, "mmHg", nibp.getSysRate() + "/" + nibp.getDiaRate()));
        } else {
            // Empty items get beginTime 0, so the sort below puts them after every real reading.
            showItemDatas.add(new ShowItemData(2, 0, false, "血压", "", 0, "mmHg", ""));
        }

        HealthMeaEcg ecg = healthContent.getHealthMeaEcg();
        if ((ecg != null) && (ecg.getHeartRate() != null) &&  (ecg.getHeartRate().signum() != 0)) {
            showItemDatas.add(new ShowItemData(1, ecg.getBeginDate(), true, "心率", "", 0, "次/分", String.valueOf(ecg.getHeartRate())));
        } else {
            showItemDatas.add(new ShowItemData(1, 0, false, "心率", "", 0, "次/分", ""));
        }

        HealthMeaGlu glu = healthContent.getHealthMeaGlu();
        if ((glu != null) && (glu.getGluValue() != null) && (glu.getGluValue().signum() != 0)) {
            showItemDatas.add(new ShowItemData(3, glu.getBeginDate(), true, "血糖", "", 0, "mmol/L", String.valueOf(glu.getGluValue())));
        } else {
            showItemDatas.add(new ShowItemData(3, 0, false, "血糖", "", 0, "mmol/L", ""));
        }

        HealthMeaSpo2 spo2 = healthContent.getHealthMeaSpo2();
        if ((spo2 != null) && (spo2.getSpo() != null) && (spo2.getSpo().signum() != 0)) {
            showItemDatas.add(new ShowItemData(4, spo2.getBeginDate(), true, "血氧", "", 0, "%", String.valueOf(spo2.getSpo())));
        } else {
            showItemDatas.add(new ShowItemData(4, 0, false, "血氧", "", 0, "%", ""));
        }

        HealthMeaTmp tmp = healthContent.getHealthMeaTmp();
        if ((tmp != null) && (tmp.getTmpValue() != null) && (tmp.getTmpValue().signum() != 0)) {
            showItemDatas.add(new ShowItemData(5, tmp.getBeginDate(), true, "体温", "", 0, "℃", String.valueOf(tmp.getTmpValue())));
        } else {
            showItemDatas.add(new ShowItemData(5, 0, false, "体温", "", 0, "℃", ""));
        }

        //根据时间顺序获取检测指标
        ArrayList<ShowItemData> showtempItemDatas = new ArrayList<>();
        // Insertion sort, newest first: each item goes before the first stored item with a
        // strictly smaller beginTime, or at the end. Example: pressure 100, heart 0, glucose 300
        // give [pressure], then [pressure, heart], then [glucose, pressure, heart]; equal times
        // keep their input order.
        int i;
        for (i = 0; i < showItemDatas.size(); i++) {
            int nIndex = -1;
            for (int j = 0; j < showtempItemDatas.size(); j++) {
                if (showItemDatas.get(i).beginTime > showtempItemDatas.get(j).beginTime) {
                    nIndex = j;
                    break;
                }
            }

            if (nIndex >= 0) {
                showtempItemDatas.add(nIndex, showItemDatas.get(i));
            } else {
                showtempItemDatas.add(showItemDatas.get(i));
            }
        }

        // Counts slots that show data; this picks which of the two layouts stay visible.
        int existDataCount = 0;
        Calendar calendarToday = Calendar.getInstance();
        Calendar calendarThisWeek = Calendar.getInstance();
        // Sets today's date with time 00:00:00, the boundary between the "今日" and "本周" labels.
        calendarToday.set(calendarToday.get(Calendar.YEAR), calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Six days in milliseconds, 518,400,000, which fits in an int.
        calendarThisWeek.setTimeInMillis(calendarToday.getTimeInMillis() - 1000 * 60 * 60 * 24 * 6);

        String periodName = "";
        boolean needShowPeriod = true;
        // Both lists have five entries, so sorted item i always has a matching slot.
        for (i = 0; i < showtempItemDatas.size(); i++) {
            ShowItemData showItemData = showtempItemDatas.get(i);
            ShowItemControl showItemControl = itemControls.get(i);

            if (showItemData.existData) {
                String name;
                // Readings at or after today's midnight are labelled "今日"; every earlier reading
                // gets "本周".
                if (showItemData.beginTime >= calendarToday.getTimeInMillis()) {
                    name = "今日";
                } else {
                    name = "本周";
                }

                // A period header shows only when the label changes. Example: labels today, today,
                // week show the header on rows 1 and 3.
                if (periodName.equals(name)) {
                    // 不需要分组
                } else {
                    // 需要分组
                    needShowPeriod = true;
                    periodName = name;
                }
            }

            //显示检测结果
            existDataCount += showPerfResult.Exhibition(this
                    , showItemData.perfIndex
                    , showItemControl.ctlHaveDataLineId
                    , showItemData.existData
                    , showItemControl.ctlPeriodNameId
                    , periodName
                    , needShowPeriod
                    , showItemControl.ctllyHaveDataRevId
                    , showItemControl.ctlPerfNameId
                    , showItemData.perfName
                    , showItemControl.ctlUnusualId
                    , showItemData.UnusualInfo
                    , showItemControl.ctlImgUnusualInfoId
                    , showItemData.unusualType
                    , showItemControl.ctlUnitId
                    , showItemData.unitName
                    , showItemControl.ctlDataId
                    , showItemData.perfData
                    , showItemControl.ctlTimeId
                    , DateUtil.ToMDHM(showItemData.beginTime)
                    , showItemControl.ctllyHaveNoDataId
                    , showItemControl.ctltvNoPerfName);

            // Cleared after each row, so the next row shows a header only if its label differs.
            needShowPeriod = false;
        }

        // No readings shows only the empty layout, all five shows only the data layout, and a mix
        // shows both.
        if (existDataCount == 0) {
            lyHaveData.setVisibility(View.GONE);
            lyHaveNoData.setVisibility(View.VISIBLE);
        } else if (existDataCount == 5) {
            lyHaveData.setVisibility(View.VISIBLE);
            lyHaveNoData.setVisibility(View.GONE);
        } else {
            lyHaveData.setVisibility(View.VISIBLE);
            lyHaveNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // The wait dialog is closed first for every request code.
        cancelWaitDialog();

        switch(code) {
            case 1: {// 获取最新一次的检测结果简要信息
                // Code 1 is the brief-record request sent by onRefresh.
                HMC_ONE_RECORD_Response recordResponse = JSON.parseObject(result, HMC_ONE_RECORD_Response.class);
                HMC_ONE_RECORD_Response.HealthContent healthContent = recordResponse.getContent();
                showResult(healthContent);
            }
            break;
            case 2: {
                // Code 2 confirms the unfollow: the flag is cleared and saved locally, then the
                // pager is rebuilt from the updated list.
                selectMan.setHealthAttention(false);
                selectMan.save();
                updateAttentionList();
            }
            break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure only closes the wait dialog; the rows keep what they showed before.
        cancelWaitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the selected friend's readings each time the screen returns, but only when
        // logged in.
        if (MyUtils.getInstance().checkIsLogin(this, false)) {
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A friend may have been added, so the pager is rebuilt and the readings reloaded.
        if ((resultCode == RESULT_OK) && (requestCode == REQUEST_ADD_ATTENTION)) {
            updateAttentionList();
            onRefresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the pager from the stored followed friends and selects page 0, which also reloads
     * that friend's readings when logged in.
     */
    private void updateAttentionList() {
        // 更新已关注好友
        friends = MyUtils.getInstance().getAttentionFriends(false, false, false);

        adapter = new FriendPageAdapter(this, friends);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(10);

        // Drops the old listener before adding a new one, so a reload never leaves two listeners
        // firing for one page change.
        if (myOnPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(myOnPageChangeListener);
        }
        myOnPageChangeListener = new MyOnPageChangeListener();
        viewPager.addOnPageChangeListener(myOnPageChangeListener);

        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        // Applies selection for page 0 directly, the same as in the placeholder path of
        // underCreate.
        myOnPageChangeListener.onPageSelected(0);
    }

    /**
     * Friend whose page is selected; every click action and request reads it. It stays null until
     * onPageSelected runs with a non-empty list.
     */
    Friend selectMan;

    /**
     * Keeps selectMan, the unfollow button and the shown readings in step with the page on screen.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // With no friends the previous selectMan and button state are left unchanged.
            if ((friends == null) || (friends.size() == 0)) {
                return;
            }

            pagePosition = position;

            adapter.startAnimation(position);

            selectMan = friends.get(position);

            if (MyUtils.getInstance().checkIsLogin(HMCMainActivity.this, false)) {
                // The logged-in user's own page hides the unfollow button; it also stays hidden
                // when not logged in.
                if (selectMan.getPartyId().equals(CWGlobal.instance().getUser().USER_ID)) {
                    btnDissolve.setVisibility(View.GONE);
                } else {
                    btnDissolve.setVisibility(View.VISIBLE);
                }
            } else {
                btnDissolve.setVisibility(View.GONE);
            }

            if (MyUtils.getInstance().checkIsLogin(HMCMainActivity.this, false)) {// 已登录
                onRefresh();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redraws the container on each scroll step while pages move.
            if (viewPagerContainer != null) {
                viewPagerContainer.invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Binds one measurement to one slot's views and reports whether the slot shows data.
     */
    public class ShowPerfResult {

        public int Exhibition(Activity activity, int perfIndex, int ctlHaveDataLineId, boolean existData,
                              int ctlPeriodNameId, String PeriodName, boolean needShow,
                              int ctllyHaveDataRevId, int ctlPerfNameId, String perfName,
                              int ctlUnusualId, String UnusualInfo, int ctlImgUnusualInfoId, int unusualType,
                              int ctlUnitId, String unitName,
                              int ctlDataId, String perfData, int ctlTimeId, String TestTime,
                              int ctllyHaveNoDataId, int ctltvNoPerfNameId) {

            // Views are looked up through the activity on every call, so the ids must belong to
            // the current layout.
            LinearLayout ctlHaveDataLine = (LinearLayout) activity.findViewById(ctlHaveDataLineId);
            TextView ctlPeriodName = (TextView) activity.findViewById(ctlPeriodNameId);
            RelativeLayout ctllyHaveDataRev = (RelativeLayout) activity.findViewById(ctllyHaveDataRevId);
            TextView ctlPerfName = (TextView) activity.findViewById(ctlPerfNameId);
            TextView ctlUnusual = (TextView) activity.findViewById(ctlUnusualId);
            ImageView ctlImgUnusualInfo = (ImageView) activity.findViewById(ctlImgUnusualInfoId);
            TextView ctlUnit = (TextView) activity.findViewById(ctlUnitId);
            TextView ctlData = (TextView) activity.findViewById(ctlDataId);
            TextView ctlTime = (TextView) activity.findViewById(ctlTimeId);
            RelativeLayout ctllyHaveNoData = (RelativeLayout) activity.findViewById(ctllyHaveNoDataId);
            TextView ctltvNoPerfName = (TextView) activity.findViewById(ctltvNoPerfNameId);

            // A slot shows either its data line or its no-data layout, never both.
            if (existData) {
                ctlHaveDataLine.setVisibility(View.VISIBLE);
                ctllyHaveNoData.setVisibility(View.GONE);
                ctlPeriodName.setText(PeriodName);
                if (needShow) {
                    ctlPeriodName.setVisibility(View.VISIBLE);
                } else {
                    ctlPeriodName.setVisibility(View.GONE);
                }
                ctlPerfName.setText(perfName);
                // An empty note hides both the note text and its icon.
                if (TextUtils.isEmpty(UnusualInfo)) {
                    ctlUnusual.setVisibility(View.GONE);
                    ctlImgUnusualInfo.setVisibility(View.GONE);
                } else {
                    ctlUnusual.setText(UnusualInfo);
                    ctlUnusual.setVisibility(View.VISIBLE);
                }
                ctlImgUnusualInfo.setVisibility(View.VISIBLE);
                // 1 shows an up arrow, 2 a down arrow, and any other value hides the icon; every
                // item built in showResult passes 0.
                switch (unusualType) {
                    case 1:
                        ctlImgUnusualInfo.setImageResource(R.mipmap.arrow_up_orange_icon);
                        break;
                    case 2:
                        ctlImgUnusualInfo.setImageResource(R.mipmap.arrow_down_orange_icon);
                        break;
                    default:
                        ctlImgUnusualInfo.setVisibility(View.GONE);
                        break;
                }
                ctlUnit.setText(unitName);
                ctlData.setText(perfData);
                ctlTime.setText(TestTime);

                // The tag lets the shared click listener open the trend screen for this
                // measurement.
                ctllyHaveDataRev.setTag(perfIndex);
                ctllyHaveDataRev.setOnClickListener(onClickListener);
            } else {
                ctltvNoPerfName.setText(perfName);
                ctlHaveDataLine.setVisibility(View.GONE);
                ctllyHaveNoData.setVisibility(View.VISIBLE);

                // Empty slots are clickable too and open the same trend screen for their
                // measurement.
                ctllyHaveNoData.setTag(perfIndex);
                ctllyHaveNoData.setOnClickListener(onClickListener);
            }

            // showResult sums these to choose the layout visibility.
            return existData ? 1 : 0;
        }
    }

    /**
     * One measurement ready for display: perfIndex 1 heart rate, 2 blood pressure, 3 glucose, 4
     * SpO2, 5 temperature, as set in showResult.
     */
    public class ShowItemData {
        public int perfIndex;
        /**
         * Reading time in milliseconds, used for sorting and for the today/this-week label; 0 when
         * there is no reading.
         */
        public long beginTime;
        public boolean existData;
        public String perfName;
        public String UnusualInfo;
        public int unusualType;
        public String unitName;
        public String perfData;

        public ShowItemData(int perfIndex, long beginTime, boolean existData, String perfName, String UnusualInfo, int unusualType, String unitName, String perfData) {
            this.perfIndex = perfIndex;
            this.beginTime = beginTime;
            this.existData = existData;
            this.perfName = perfName;
            this.UnusualInfo = UnusualInfo;
            this.unusualType = unusualType;
            this.unitName = unitName;
            this.perfData = perfData;
        }
    }

    /**
     * View ids for one display slot; the two layouts of a slot are switched by Exhibition.
     */
    public class ShowItemControl {
        public int ctlHaveDataLineId;
        public int ctlPeriodNameId;
        public int ctllyHaveDataRevId;
        public int ctlPerfNameId;
        public int ctlUnusualId;
        public int ctlImgUnusualInfoId;
        public int ctlUnitId;
        public int ctlDataId;
        public int ctlTimeId;
        public int ctllyHaveNoDataId;
        public int ctltvNoPerfName;

        public ShowItemControl(int ctlHaveDataLineId,
                               int ctlPeriodNameId, int ctllyHaveDataRevId,
                               int ctlPerfNameId, int ctlUnusualId, int ctlImgUnusualInfoId,
                               int ctlUnitId, int ctlDataId, int ctlTimeId,
                                int ctllyHaveNoDataId, int ctltvNoPerfName) {
            this.ctlHaveDataLineId = ctlHaveDataLineId;
            this.ctlPeriodNameId = ctlPeriodNameId;
            this.ctllyHaveDataRevId = ctllyHaveDataRevId;
            this.ctlPerfNameId = ctlPerfNameId;
            this.ctlUnusualId = ctlUnusualId;
            this.ctlImgUnusualInfoId = ctlImgUnusualInfoId;
            this.ctlUnitId = ctlUnitId;
            this.ctlDataId = ctlDataId;
            this.ctlTimeId = ctlTimeId;
            this.ctllyHaveNoDataId = ctllyHaveNoDataId;
            this.ctltvNoPerfName = ctltvNoPerfName;
        }
    }
}
