/*
 * Shows the current user's weekly sign-in page: totals, seven day slots and a lottery marker. One
 * request fetches this week's record, and its reply fills each slot and tags each slot's text view
 * with a value that the click handler reads to decide whether to open the sign-in dialog.
 * Event-bus messages either reload the record or close the page. The slot view lists are filled
 * once in underCreate before the request, indexed Monday to Sunday in parallel with the weekday
 * name list.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.integration.SignInForWeekBean;
import com.dalbemex.base.response.SignWeekResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.SignInTodayDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class IntegrationActivity extends BaseActivity implements ResponseListener {

    CircleImageView user_head_img;
    TextView txtUserName;
    TextView txtTotalIntegration;
    TextView txtWeekIntegration;
    TextView txtRepairIntegration;
    /**
     * Parallel lists of seven slot views, index 0 to 6, filled in underCreate; the reply loop
     * indexes them by position in the sign list.
     */
    ArrayList<LinearLayout> arrayPanel = new ArrayList<>();
    ArrayList<ImageView> arrayimgSignState = new ArrayList<>();
    ArrayList<TextView> arrayWeekDate = new ArrayList<>();
    ArrayList<TextView> arraySignInfo = new ArrayList<>();
    ImageView imgLottery;
    RelativeLayout lyRule;

    private SignInTodayDialog signInTodayDialog;

    //本星期所签到信息
    SignInForWeekBean weekBean;

    /**
     * Weekday names in slot order, shown on slots after today.
     */
    ArrayList<String> arrayDayNameOfWeek = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_mine_integration;
    }

    @Override
    public void findView() {
        user_head_img = (CircleImageView) findViewById(R.id.user_head_img);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtTotalIntegration = (TextView) findViewById(R.id.txtTotalIntegration);
        txtWeekIntegration = (TextView) findViewById(R.id.txtWeekIntegration);
        txtRepairIntegration = (TextView) findViewById(R.id.txtRepairIntegration);
        lyRule = (RelativeLayout) findViewById(R.id.lyRule);
        imgLottery = (ImageView) findViewById(R.id.imgLottery);
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.txtSignInfo1:
                case R.id.txtSignInfo2:
                case R.id.txtSignInfo3:
                case R.id.txtSignInfo4:
                case R.id.txtSignInfo5:
                case R.id.txtSignInfo6:
                case R.id.txtSignInfo7:
                    // Slot tags encode the action: null or -1 opens nothing, 0 marks today's
                    // normal sign-in, and any other number is the date of a missed day to sign
                    // retroactively; that number goes to the dialog with the week's counts. The
                    // tag may be an Integer or a Long, so it is parsed from its string form.
                    // Example: tag 0 opens the dialog with date 0, tag -1 does nothing.
                    if (v.getTag() != null && Long.valueOf(v.getTag().toString()).longValue() != -1) {
                        signInTodayDialog = new SignInTodayDialog(IntegrationActivity.this);
                        signInTodayDialog.setSignInfo(
                                Long.valueOf(v.getTag().toString()),
                                weekBean.getHistoryCredits(),
                                weekBean.getThisWeekSignTimes(),
                                weekBean.getThisWeekNoSignDays(),
                                weekBean.getThisWeekCanReSignTimes());
                        signInTodayDialog.show();
                    }
                    break;
                case R.id.lyRule:
                    intent.setClass(IntegrationActivity.this, IntegrationRuleActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void setListener() {
        lyRule.setOnClickListener(onClickListener);
    }


    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        int msgCode = eventMsg.getMsgCode();
        // Code UpdateSignInfo reloads this week's record so the slots refresh. Code Finish closes
        // the page.
        if (msgCode == EventBusCode.UpdateSignInfo) {
            HttpRequest.getUserSignInRecordForThisWeek(R.id.req_code_get_sign_in_this_week, this, this);
        } else if (msgCode == EventBusCode.Finish) {
            finish();
        }
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        setAppTitle(getString(R.string.sign_in));

        arrayPanel.add((LinearLayout) findViewById(R.id.lyPanel1));
        arrayPanel.add((LinearLayout) findViewById(R.id.lyPanel2));
        arrayPanel.add((LinearLayout) findViewById(R.id.lyPanel3));
        arrayPanel.add((LinearLayout) findViewById(R.id.lyPanel4));
        arrayPanel.add((LinearLayout) findViewById(R.id.lyPanel5));
        arrayPanel.add((LinearLayout) findViewById(R.id.lyPanel6));
        arrayPanel.add((LinearLayout) findViewById(R.id.lyPanel7));
        arrayWeekDate.add((TextView) findViewById(R.id.txtWeek1Date));
        arrayWeekDate.add((TextView) findViewById(R.id.txtWeek2Date));
        arrayWeekDate.add((TextView) findViewById(R.id.txtWeek3Date));
        arrayWeekDate.add((TextView) findViewById(R.id.txtWeek4Date));
        arrayWeekDate.add((TextView) findViewById(R.id.txtWeek5Date));
        arrayWeekDate.add((TextView) findViewById(R.id.txtWeek6Date));
        arrayWeekDate.add((TextView) findViewById(R.id.txtWeek7Date));
        arrayimgSignState.add((ImageView) findViewById(R.id.imgSignState1));
        arrayimgSignState.add((ImageView) findViewById(R.id.imgSignState2));
        arrayimgSignState.add((ImageView) findViewById(R.id.imgSignState3));
        arrayimgSignState.add((ImageView) findViewById(R.id.imgSignState4));
        arrayimgSignState.add((ImageView) findViewById(R.id.imgSignState5));
        arrayimgSignState.add((ImageView) findViewById(R.id.imgSignState6));
        arrayimgSignState.add((ImageView) findViewById(R.id.imgSignState7));
        arraySignInfo.add((TextView) findViewById(R.id.txtSignInfo1));
        arraySignInfo.add((TextView) findViewById(R.id.txtSignInfo2));
        arraySignInfo.add((TextView) findViewById(R.id.txtSignInfo3));
        arraySignInfo.add((TextView) findViewById(R.id.txtSignInfo4));
        arraySignInfo.add((TextView) findViewById(R.id.txtSignInfo5));
        arraySignInfo.add((TextView) findViewById(R.id.txtSignInfo6));
        arraySignInfo.add((TextView) findViewById(R.id.txtSignInfo7));
        for (TextView textView : arraySignInfo) {
            textView.setOnClickListener(onClickListener);
        }
        arrayDayNameOfWeek.add(getString(R.string.monday));
        arrayDayNameOfWeek.add(getString(R.string.tuesday));
        arrayDayNameOfWeek.add(getString(R.string.wednesday));
        arrayDayNameOfWeek.add(getString(R.string.thursday));
        arrayDayNameOfWeek.add(getString(R.string.firday));
        arrayDayNameOfWeek.add(getString(R.string.saturday));
        arrayDayNameOfWeek.add(getString(R.string.sunday));

        // Avatar and name come from the global user record, which must already be set when this
        // page opens.
        BitmapUtil.displayImage(CWGlobal.instance().getUser().HEAD_PORTRAIT, user_head_img, 1);
        txtUserName.setText(CWGlobal.instance().getUser().USER_NAME);
        showWaitDialog();
        HttpRequest.getUserSignInRecordForThisWeek(R.id.req_code_get_sign_in_this_week, this, this);
    }


    /**
     * 补签
     */
    private void repairNoSignState(int index, long signDate) {
        // The missed day's date, which the click handler passes on to the dialog.
        arraySignInfo.get(index).setTag(Long.valueOf(signDate));
        arraySignInfo.get(index).setVisibility(View.VISIBLE);
        arraySignInfo.get(index).setText(getString(R.string.retroactive));
        arraySignInfo.get(index).setTextColor(ContextCompat.getColor(this, R.color.white));
        arraySignInfo.get(index).setTextSize(Resolution.getInstance().px2sp(getResources().getDimension(R.dimen.sp_12)));
        arraySignInfo.get(index).setBackgroundResource(R.drawable.sign_in_rect_repair_check_selector);
        arrayimgSignState.get(index).setVisibility(View.GONE);
    }

    /**
     * 签到
     */
    private void normalNoSignState(int index) {
        // Tag 0 marks today's slot for a normal sign-in.
        arraySignInfo.get(index).setTag(Integer.valueOf(0));
        arraySignInfo.get(index).setVisibility(View.VISIBLE);
        arraySignInfo.get(index).setText(getString(R.string.sign_in));
        arraySignInfo.get(index).setTextColor(ContextCompat.getColor(this, R.color.white));
        arraySignInfo.get(index).setTextSize(Resolution.getInstance().px2sp(getResources().getDimension(R.dimen.sp_12)));
        arraySignInfo.get(index).setBackgroundResource(R.drawable.sign_in_rect_need_check_selector);
        arrayimgSignState.get(index).setVisibility(View.GONE);
    }

    /**
     * 显示未来时间的签到
     */
    private void futureNoSignState(int index) {
        // Tag -1 makes the slot inert; its text is the weekday name at the same index.
        arraySignInfo.get(index).setTag(Integer.valueOf(-1));
        arraySignInfo.get(index).setVisibility(View.VISIBLE);
        arraySignInfo.get(index).setText(arrayDayNameOfWeek.get(index));
        arraySignInfo.get(index).setTextColor(ContextCompat.getColor(this, R.color.cf5b4a0));
        arraySignInfo.get(index).setTextSize(Resolution.getInstance().px2sp(getResources().getDimension(R.dimen.sp_16)));
        arraySignInfo.get(index).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        arrayimgSignState.get(index).setVisibility(View.GONE);
    }


    @Override
    public void onSuccess(int requestCode, String data) {
        // Hides the dialog before parsing, whatever the request code.
        cancelWaitDialog();
        switch (requestCode) {
            case R.id.req_code_get_sign_in_this_week:
                SignWeekResponse response =  JSON.parseObject(data,SignWeekResponse.class);
                weekBean = response.getContent();
                // True until today's entry has been passed; it sorts unsigned days into past days
                // (retroactive), today (normal) and later days (weekday name).
                boolean isOldDay = true;
                txtTotalIntegration.setText(String.valueOf(weekBean.getTotalSignTimes()));
                txtWeekIntegration.setText(String.valueOf(weekBean.getThisWeekSignTimes()));
                txtRepairIntegration.setText(String.valueOf(weekBean.getThisWeekReSignedTimes()));
                // The list must hold at most seven entries in slot order. Example: Monday signed,
                // Tuesday unsigned, Wednesday today and unsigned, the rest later: Monday shows the
                // signed icon, Tuesday a retroactive button tagged with its date, Wednesday a
                // sign-in button tagged 0, Thursday to Sunday their names tagged -1.
                for (int i = 0; i < weekBean.getSignList().size(); i++) {
                    SignInForWeekBean.SginInForEveryday everyday = weekBean.getSignList().get(i);
                    arrayWeekDate.get(i).setText(DateUtil.ToMD_byPointDivide((weekBean.getSignList().get(i)).getSignInDate()));
                    // Default tag -1 for each slot, so a signed slot never opens the dialog; the
                    // unsigned branches overwrite it.
                    arraySignInfo.get(i).setTag(Integer.valueOf(-1));
                    //已经签到的状态
                    if (everyday.isAlreadySignIn()) {
                        if (everyday.isReSign()) {
                            arrayimgSignState.get(i).setImageResource(R.mipmap.retroactive_icon);
                        } else {
                            arrayimgSignState.get(i).setImageResource(R.mipmap.sign_icon);
                        }
                        arrayimgSignState.get(i).setVisibility(View.VISIBLE);
                        arraySignInfo.get(i).setVisibility(View.GONE);
                        //领取了抽奖机会
                        if (i == 6) {
                            imgLottery.setImageResource(R.mipmap.sign_lottery_already_obtain);
                        }
                    }//未签到的状态
                    else {
                        // Each of the three state helpers called below reverses these two lines,
                        // showing the text and hiding the icon.
                        arrayimgSignState.get(i).setVisibility(View.VISIBLE);
                        arraySignInfo.get(i).setVisibility(View.GONE);
                        if (isOldDay) {
                            if (everyday.isToday()) {
                                normalNoSignState(i);//普通签到
                                isOldDay = false;
                            } else {
                                repairNoSignState(i, everyday.getSignInDate());//补签
                            }
                        } else {
                            futureNoSignState(i);//未来时间显示星期名
                        }
                    }
                    // Handles a today that is already signed, which the unsigned branch never
                    // reaches, so the following slots still count as later days.
                    if (isOldDay && everyday.isToday()) {
                        isOldDay = false;
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        cancelWaitDialog();
    }
}
