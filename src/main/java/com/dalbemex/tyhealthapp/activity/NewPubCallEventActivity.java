/*
 * Builds the form that publishes a new call-to-gather event for the current user's family tree: a
 * title, content, a deadline and an optional vote. The base activity's hooks set up the screen.
 * findView binds the widgets, setListener wires clicks and text watchers, and underCreate
 * pre-fills the text, shows today's lunar date and builds the deadline picker. Picking a date
 * stores the deadline in timm, and the radio buttons store the vote choice in votePosition.
 * Publishing checks the input, serialises a CallEvent to JSON and sends it. onSuccess or onFailure
 * then closes the wait dialog, and success also closes the screen with RESULT_OK.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.model.CallEvent;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.debug.FriendExpandBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LunarCalendar;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CustomDatePicker;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 内容  召集活动（新）
 **/
public class NewPubCallEventActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    TextView tvPublish, tvDate, tvLunar;
    LinearLayout lyDate;
    EditText etTitle, etContent,etCustomVote;
    RadioGroup radioGroup;
    RadioButton radioBtn1, radioBtn2,radioBtnCustom;
    ScrollView scrollView;
    NoDataView noDataView;
    private TimePickerView pvTime;
    private CustomDatePicker customDatePicker1;
    private List<FriendExpandBean> friendExpandBeans;
    private List<Friend> friends;
    /**
     * Vote choice: 0 until a radio button is tapped, then 1, 2 or 3. Publishing treats 0 like 3,
     * so text typed in the custom box is sent even when no button was tapped.
     */
    private int votePosition;
    private List<RadioButton> radioButtons;
    private String familyId,title,content;
    /**
     * Deadline in epoch milliseconds. 0 means no date has been picked yet, and publishing is
     * refused while it stays 0.
     */
    private long timm;
    /**
     * Shared by the picker's start string and by parsing the picker's result, so both must keep
     * this exact pattern. It parses in the device's default time zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    @Override
    public int setLayout() {
        return R.layout.activity_new_pub_call_event;
    }

    @Override
    public void findView() {
        tvPublish = (TextView) findViewById(R.id.tvPublish_callevent);
        lyDate = (LinearLayout) findViewById(R.id.lyDate);
        tvDate = (TextView) findViewById(R.id.new_pub_tvDate);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etContent = (EditText) findViewById(R.id.etContent);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioBtn1 = (RadioButton) findViewById(R.id.radioBtn1);
        radioBtn2 = (RadioButton) findViewById(R.id.radioBtn2);
        radioBtnCustom = (RadioButton) findViewById(R.id.radioBtnCustom);
        etCustomVote = (EditText) findViewById(R.id.etCustomVote);
        tvLunar = (TextView) findViewById(R.id.tvLunar);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        noDataView=(NoDataView)findViewById(R.id.noDataView);

    }

    @Override
    public void setListener() {
        // This list is what onClick iterates to clear every button before checking the tapped one.
        // A new radio button must be added here too, or it would stay checked alongside the
        // others.
        radioButtons = new ArrayList<>();
        radioButtons.add(radioBtn1);
        radioButtons.add(radioBtn2);
        radioButtons.add(radioBtnCustom);
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setOnClickListener(this);
        }
        lyDate.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        etTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Consumes only a hardware Enter key event, so the title stays one line there. IME
                // actions arrive with a null event, are not consumed and keep their default
                // handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    flag = true;
                }
                return flag;
            }
        });
        //监听编辑
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the length lands exactly on 50; a paste that jumps past it gives
                // no toast. This watcher does not enforce the limit, and publishing applies its
                // own 2-25 rule.
                if (s.length() == 50) {
                    ToastUtils.getInstance().newNormalToast(NewPubCallEventActivity.this, "标题已达最大输入字数50");
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 300) {
                    ToastUtils.getInstance().newNormalToast(NewPubCallEventActivity.this, "内容已达最大输入字数300");
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // Read once here and sent as the family tree id of every event published from this screen.
        familyId = CWGlobal.instance().getUser().getFamilyTreeId();
        title=getIntent().getStringExtra("title");
        content=getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(title))etTitle.setText(title);
        if (!TextUtils.isEmpty(content))etContent.setText(content);
        scrollView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        // timm is still 0 on first creation, so the lunar label shows today's date until a
        // deadline is picked.
        int[] ymd = DateUtil.ToYMDint(timm == 0L ? System.currentTimeMillis() : timm);
        int[] lunarDate = LunarCalendar.solarToLunar(ymd[0], ymd[1], ymd[2]);
        tvLunar.setText("农历" + lunarDate[0] + "年" + lunarDate[1] + "月" + lunarDate[2] + "日");
        // Must run before the date row can be tapped, because the lyDate click calls
        // customDatePicker1 without a null check.
        settingCalender();
    }

    @Override
    public void onClick(View v) {
        MyUtils.getInstance().hintKbTwo(this);
        switch (v.getId()) {
            case R.id.imgBack:
                MyUtils.getInstance().hintKbTwo(this);
                finish();
                break;
            case R.id.radioBtn1:
                // Checked and selected states are both reset and then set, so the button's look
                // and its checked state stay in step. Each branch leaves exactly one of the three
                // buttons on.
                for (int i = 0; i < radioButtons.size(); i++) {
                    radioButtons.get(i).setChecked(false);
                    radioButtons.get(i).setSelected(false);
                }
                radioBtn1.setSelected(true);
                radioBtn1.setChecked(true);
                votePosition = 1;
                break;
            case R.id.radioBtn2:
                for (int i = 0; i < radioButtons.size(); i++) {
                    radioButtons.get(i).setChecked(false);
                    radioButtons.get(i).setSelected(false);
                }
                radioBtn2.setSelected(true);
                radioBtn2.setChecked(true);
                votePosition = 2;
                break;
            case R.id.radioBtnCustom:
                for (int i = 0; i < radioButtons.size(); i++) {
                    radioButtons.get(i).setChecked(false);
                    radioButtons.get(i).setSelected(false);
                }
                radioBtnCustom.setSelected(true);
                radioBtnCustom.setChecked(true);
                votePosition = 3;
                break;
            case R.id.lyDate:
                // Opens the picker at the date shown. That text is "yyyy-MM-dd" from
                // settingCalender until a pick replaces it with the full "yyyy-MM-dd HH:mm"
                // string.
                customDatePicker1.show(tvDate.getText().toString());
                break;
            case R.id.tvPublish_callevent://发布活动
                // Checks run in order, and the first failure focuses its field, shows a toast and
                // sends nothing. An empty title is reported before an empty content, and both
                // before any length rule.
                if (TextUtils.isEmpty(etTitle.getText())) {
                    etTitle.requestFocus();
                    ToastUtils.getInstance().newNormalToast(this, "请输入活动标题");
                } else if (TextUtils.isEmpty(etContent.getText())) {
                    etContent.requestFocus();
                    ToastUtils.getInstance().newNormalToast(this, "请输入活动内容");
                } else if (etTitle.getText().toString().length() < 2 || etTitle.getText().toString().length() > 25) {
                    etTitle.requestFocus();
                    ToastUtils.getInstance().newNormalToast(this, "标题字数为2-25");
                } else if (etContent.getText().toString().length() < 2 || etContent.getText().toString().length() > 200) {
                    etContent.requestFocus();
                    ToastUtils.getInstance().newNormalToast(this, "内容字数为2-200");
                } else {
                    CallEvent callEvent = new CallEvent();
                    callEvent.setFamilyTreeId(familyId);
                    callEvent.setActivityName(etTitle.getText().toString().trim());
                    callEvent.setActivityContent(etContent.getText().toString().trim());
                    Log.e("sadasda", timm + "sadasd");
                    // The deadline is checked only after the text checks pass, so a missing date
                    // is reported last.
                    if (0L == timm) {
                        ToastUtils.getInstance().showToast("请选择截止日期！");
                        return;
                    }
                    callEvent.setEndDate(timm);
                    callEvent.setIsNeedVote("Y");
                    // Every CallEvent starts with IsNeedVote "Y". It is switched to "N" only when
                    // neither preset is chosen and the custom box is empty after trimming.
                    if (votePosition == 1) {
                        callEvent.setVoteItem("参加,不参加");
                    } else if (votePosition == 2) {
                        callEvent.setVoteItem("赞成,不赞成");
                    } else if (TextUtils.isEmpty(etCustomVote.getText().toString().trim())){
                        callEvent.setIsNeedVote("N");
                    }else  {
                        // Splits on any run of ASCII commas, full-width commas and whitespace,
                        // then rejoins with ASCII commas, so "A，B  C" is sent as "A,B,C".
                        String regex="[,，\\s]+";
                        String[] strAry = etCustomVote.getText().toString().trim().split(regex);
                        StringBuilder sb = new StringBuilder();
                        // The text is trimmed first, so no leading empty item appears. Input made
                        // only of commas, such as ",,", splits into an empty array, and this guard
                        // then sends an empty vote string.
                        if(strAry.length > 0) {
                            for(int i = 0; i < strAry.length-1; i++) {
                                sb.append(strAry[i]+',');
                            }
                            sb.append(strAry[strAry.length-1]);
                        }
                        callEvent.setVoteItem(sb.toString());
                    }
                    // The dialog stays up until onSuccess or onFailure dismisses it.
                    showWaitDialog();
                    HttpRequest.creatFamilyActivity(JSON.toJSONString(callEvent), R.id.req_code_call_event, this, this);
                }
                break;
        }
    }

    private void settingCalender() {
        // Formats the current minute, for example "2024-05-01 09:30". The label shows only the
        // date part, while the full string is the picker's lower bound and starting time.
        String now = sdf.format(new Date());
        tvDate.setText(now.split(" ")[0]);
        // The picker's upper bound is a fixed date string, so deadlines after it cannot be chosen.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                tvDate.setText((time));
                Date date = null;
                try {
                    date = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The picked minute becomes the deadline. Publishing reads timm, not tvDate's
                // text.
                timm=date.getTime();
            }
        }, now, "2027-11-12 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动

    }
    private void initSelectTime() {
        Calendar selectedDate = Calendar.getInstance();
        // Builds a year-to-minute picker that covers the current year through ten years later. It
        // opens at now plus 72 hours minus 3 minutes.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // Moves the deadline to one minute before the same time on the next day. For
                // example, picking 10:00 on day D stores 09:59 on day D+1.
                timm = date.getTime() + 24 * 60 * 60 * 1000 - 60 * 1000;

                // If that shifted time is already in the past, DateUtil.getTimesnight() replaces
                // it. The picker, the date label and the lunar label are then all refreshed from
                // the corrected timm.
                if (timm < System.currentTimeMillis()) {
                    timm = DateUtil.getTimesnight();

                }
                pvTime.setDate(DateUtil.longToCalender(timm));
                tvDate.setText(DateUtil.ToYMDHM(timm));
                int[] ymdhm = DateUtil.ToYMDHMint(timm);
                int[] lunarDate = LunarCalendar.solarToLunar(ymdhm[0] - 1, ymdhm[1], ymdhm[2]);
                tvLunar.setText("农历" + lunarDate[0] + "年" + lunarDate[1] + "月" + lunarDate[2] + "日 " + ymdhm[3] + ":" + ymdhm[4]);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setRange(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.YEAR) + 10).setDate(DateUtil.longToCalender(System.currentTimeMillis() + 72 * 60 * 60 * 1000 - 3 * 60 * 1000)).build();

    }


    @Override
    public void onSuccess(int resCode, String result) {
        // Closes the dialog before the request code is matched, so it is dismissed for any code.
        cancelWaitDialog();
        switch (resCode) {
            case R.id.req_code_call_event:
                ToastUtils.getInstance().newNormalToast(this, "发布成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int resCode, String errorMsg) {
        // Only the dialog is dismissed. The form keeps its input, so the user can publish again.
        cancelWaitDialog();
    }
}
