/*
 * Shows one saved reminder passed in through Intent extras, lets the user change its family
 * member, time, ring and repeat days, and plays its voice recording when one exists. underCreate
 * copies the extras into the m-prefixed fields and fills the views, and when the user is logged in
 * it requests the family list, whose first family's members feed the member selector. The
 * selector, time picker and repeat-screen result all write back into those same fields, which the
 * Save click sends unchanged as the update request. Network replies arrive through onSuccess and
 * onFailure, keyed by request code. A MediaPlayer is created when playback starts and released on
 * stop, completion, error or destroy.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.family.FamilyInfo;
import com.dalbemex.base.model.family.FamilyListResponse;
import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.SingleSelectorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for one existing reminder. Changing any field swaps the Delete button for Save. Save
 * sends an update and Delete sends a delete. Both post EventMsg code UpdateRemindList on success
 * and then close the screen.
 */
public class RemindDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private static final String TAG = RemindDetailActivity.class.getSimpleName();
    ImageView msgImg;
    TextView tvPersonName;
    TextView tvRemindTime;
    Button btnDelete;
    Button btnSave;
    TextView tvRemindText;
    TextView tvRemindType;
    TextView tvReminder;
    TextView tvTime;
    TextView tvRemindSound;
    TextView tvRepeat;
    /**
     * Epoch milliseconds from the last time-picker choice; it is copied straight into mRemindTime,
     * which is what the update sends.
     */
    private long timm = 0; // 提醒时间
    /**
     * Raw server list; only its first family is used.
     */
    private List<FamilyInfo> familyList;
    /**
     * Members of the first family; stays null until the family reply arrives, or if that reply has
     * no families. Its positions match memberNameList because both come from the same loop.
     */
    private List<MemberInfo> memberInfoList;
    RelativeLayout layoutReminder;
    RelativeLayout layoutTime;
    RelativeLayout layoutSound;
    RelativeLayout layoutRepeat;
    LinearLayout layoutRecord;
    ImageView ivStart;
    TextView tvRecordTime;
    /**
     * Overwritten only by a repeat-screen result and then copied into mRemindDays, which is the
     * value actually sent.
     */
    private String repeatDays = "0"; // 重复周期
    private String mRemindPartyImg;
    private String mRemindPartyPersonName;
    private String mRemindText;
    /**
     * Epoch milliseconds; 0 when the extra is missing. Sent as a decimal string in the update.
     */
    private Long mRemindTime;
    private String mRemindDaysText;
    private String mRemindDays;
    private String mRemindId; // 提醒ID
    /**
     * Expected to be one of ringIds; null or any other value is shown as the first ring.
     */
    private String mRingId; // 铃声ID
    private String mRemindPartyId; // 提醒人ID
    private String mReminderId; // 提醒人

    private SingleSelectorView selectorView;
    /**
     * Read by the shared selector's callback to decide which list the clicked position indexes, so
     * it must be set before showSelector is called.
     */
    private int currentSelectorView; // 选择器显示的项：1 提醒人，2 铃声
    /**
     * Display names parallel to memberInfoList; empty until the family list reply, so the member
     * selector has nothing to show before then.
     */
    private List<String> memberNameList = new ArrayList<>();
    private List<String> ringList = new ArrayList<>();
    private TimePickerView pvTime;
    /**
     * Set to true only in onActivityResult; onResume reads it to choose between the Save and
     * Delete buttons.
     */
    private boolean mIsChange = false; // 是否修改了
    /**
     * Same order as ringList, so selector position i maps to ringIds[i].
     */
    private String[] ringIds = {"0001", "0002", "0003", "0004"};

    private String mVoiceUrl; // 提醒录音地址
    private String mVoiceLenSeconds; // 提醒录音时长
    /**
     * True while the recording plays; reset by a stop click, a playback error, completion and
     * onDestroy.
     */
    private boolean mIsPlay = false;
    private MediaPlayer mPlayer = null;

    private LinearLayout lyTitleBar;

    @Override
    public int setLayout() {
        // The same "isAged" preference picks the title bar color in findView, so the theme and the
        // bar color stay paired.
        if (SharedPreUtil.getInstance().getBoolData("isAged")) {
            this.setTheme(R.style.AppOlderTheme);
        } else {
            this.setTheme(R.style.AppThemeBaby);
        }
        return R.layout.activity_remind_detail;
    }

    @Override
    public void findView() {

        msgImg = (ImageView) findViewById(R.id.msgImg);
        tvPersonName = (TextView) findViewById(R.id.tvPersonName);
        tvRemindTime = (TextView) findViewById(R.id.tvRemindTime);
        tvRemindText = (TextView) findViewById(R.id.tvRemindText);
        tvRemindType = (TextView) findViewById(R.id.tvRemindType);
        tvReminder = (TextView) findViewById(R.id.tvReminder);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvRemindSound = (TextView) findViewById(R.id.tvRemindSound);
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnSave = (Button) findViewById(R.id.btnSave);
        layoutReminder = (RelativeLayout) findViewById(R.id.layoutReminder);
        layoutTime = (RelativeLayout) findViewById(R.id.layoutTime);
        layoutSound = (RelativeLayout) findViewById(R.id.layoutSound);
        layoutRepeat = (RelativeLayout) findViewById(R.id.layoutRepeat);
        layoutRecord = (LinearLayout) findViewById(R.id.layoutRecord);
        ivStart = (ImageView) findViewById(R.id.ivStart);
        tvRecordTime = (TextView) findViewById(R.id.tvRecordTime);
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        if (SharedPreUtil.getInstance().getBoolData("isAged")) {
            lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c009694));
        } else {
            lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
        }
    }

    @Override
    public void setListener() {
        btnDelete.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        layoutReminder.setOnClickListener(this);
        layoutSound.setOnClickListener(this);
        layoutRepeat.setOnClickListener(this);
        layoutTime.setOnClickListener(this);
        layoutRecord.setOnClickListener(this);

        // Both pickers are built here, so they exist before any row can be clicked.
        initSelectViews();// 初始化选择器view
        initSelectTime();

    }

    /**
     * Fills ringList in the same order as ringIds and creates one selector shared by the member
     * row and the ring row; the callback uses currentSelectorView to decide which field the
     * position updates.
     */
    private void initSelectViews() {
        ringList.add(getString(R.string.remind_ring1));
        ringList.add(getString(R.string.remind_ring2));
        ringList.add(getString(R.string.remind_ring3));
        ringList.add(getString(R.string.remind_ring4));

        selectorView = new SingleSelectorView(this, findViewById(R.id.main));
        selectorView.setOnSelectorListener(new SingleSelectorView.onSelectorListener() {
            @Override
            public void onSelectorClick(int position) {
                switch (currentSelectorView) {
                    case 1: {
                        // The position indexes memberInfoList, but the shown labels may be remark
                        // names, so the text set here is the call name even when a remark name was
                        // listed. Only mRemindPartyId is sent in the update.
                        tvReminder.setText(memberInfoList.get(position).getFamilyCallName());
                        tvPersonName.setText(memberInfoList.get(position).getFamilyCallName());
                        mReminderId = memberInfoList.get(position).getPartyId();
                        mRemindPartyId = mReminderId;
                        break;
                    }
                    case 2: {
                        tvRemindSound.setText(ringList.get(position));
                        // For example, position 2 gives ring id "0003".
                        mRingId = ringIds[position];
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.remind_detail));

        // Missing string extras come back null, and a missing time comes back as 0.
        Intent intent = getIntent();
        mRemindPartyImg = intent.getStringExtra("remindPartyImg");
        mRemindPartyPersonName = intent.getStringExtra("remindPartyPersonName");
        mRemindText = intent.getStringExtra("remindText");
        mRemindTime = intent.getLongExtra("remindTime", 0L);
        mRemindDaysText = intent.getStringExtra("remindDaysText");
        mRemindDays = intent.getStringExtra("remindDays");
        mRemindId = intent.getStringExtra("remindId");
        mRingId = intent.getStringExtra("ringId");
        mRemindPartyId = intent.getStringExtra("remindPartyId");
        mVoiceUrl = intent.getStringExtra("voiceUrl");
        mVoiceLenSeconds = intent.getStringExtra("voiceLenSeconds");
        initViews();

        // Without a login the family list is never requested, and the member selector stays empty.
        if (MyUtils.getInstance().checkIsLogin(this, false)) {
            HttpRequest.queryFamilyList(false, R.id.req_code_query_family_list, this, this);
        }
    }


    /**
     * Shows the values as received. The header and the form rows get the same name, time and
     * repeat text, so later edits update both places.
     */
    private void initViews() {
        BitmapUtil.displayImage(mRemindPartyImg, msgImg, 1);
        tvPersonName.setText(mRemindPartyPersonName);
        tvRemindTime.setText(String.format("提醒时间:%s", DateUtil.ToHM(mRemindTime)));
        tvRemindText.setText(mRemindText);
        tvRemindType.setText(mRemindDaysText);
        tvReminder.setText(mRemindPartyPersonName);
        tvTime.setText(DateUtil.ToHM(mRemindTime));
        tvRemindSound.setText(getRingName(mRingId));
        tvRepeat.setText(mRemindDaysText);

        // A recording replaces the reminder text. voiceLenSeconds must then be a numeric string,
        // or parseInt throws.
        if (!TextUtils.isEmpty(mVoiceUrl)) {
            layoutRecord.setVisibility(View.VISIBLE);
            tvRemindText.setVisibility(View.GONE); // 当有录音文件时，提醒内容就不显示
            tvRecordTime.setText(changeNumToTime(Integer.parseInt(mVoiceLenSeconds)));
        }
    }

    /**
     * Lengths from 1 to 3599 seconds become mm:ss, and everything else becomes h:mm:ss. For
     * example, 75 gives "01:15", 3725 gives "1:02:05", and 0 falls to the second branch, giving
     * "0:00:00".
     */
    private String changeNumToTime(int length) {
        String recordTime;
        if (length < 3600 && length > 0) {
            recordTime = String.format("%1$02d:%2$02d", (length) / 60, (length) % 60);
        } else {
            recordTime = String.format("%1$d:%2$02d:%3$02d", (length) / 3600,
                    (length%3600)/60,
                    (length) % 60);
        }
        return recordTime;
    }

    /**
     * A null or unrecognized id maps to the first ring; for example, "0003" gives the third.
     */
    private String getRingName(String ringId) {
        return ringId == null ? getString(R.string.remind_ring1) :
                ringId.equals("0001") ? getString(R.string.remind_ring1) :
                        ringId.equals("0002") ? getString(R.string.remind_ring2) :
                                ringId.equals("0003") ? getString(R.string.remind_ring3) :
                                        ringId.equals("0004") ? getString(R.string.remind_ring4) :
                                                getString(R.string.remind_ring1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplied on every resume, so returning from the repeat screen, which sets mIsChange,
        // leaves Save showing.
        if (mIsChange) {
            btnSave.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
        } else {
            btnSave.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // A one-time reminder ("0") whose hour and minute are already past today is
                // refused. For example, set 08:30 with the time now 09:10 gives 8 < 9, so a toast
                // is shown and no request is sent. The same minute is allowed. This relies on ToHM
                // putting hour and minute before and after a colon.
                if ("0".equals(mRemindDays)) {
                    String[] setTime = DateUtil.ToHM(mRemindTime).split(":");
                    String[] currentTime = DateUtil.ToHM(System.currentTimeMillis()).split(":");
                    if (Integer.parseInt(setTime[0]) < Integer.parseInt(currentTime[0])
                            || (Integer.parseInt(setTime[0]) == Integer.parseInt(currentTime[0])
                            && Integer.parseInt(setTime[1]) < Integer.parseInt(currentTime[1]))) {
                        ToastUtils.getInstance().showToast(getString(R.string.remind_outmoded_tip));
                        break;
                    }
                }
                // Sends the fields as they are now held, including any picker or selector changes.
                HttpRequest.updateRemind(mRemindId, mRemindDays, mRemindPartyId, Long.toString(mRemindTime),
                        mRingId, mRemindText, R.id.req_code_update_remind, RemindDetailActivity.this, this);
                break;
            case R.id.layoutRecord:
                // The icon is switched before playback starts; startPlayRecord reverts it if
                // loading fails.
                if (mIsPlay) {
                    ivStart.setImageResource(R.mipmap.stop_icon);
                    mIsPlay = false;
                    stopPlayRecord();
                } else {
                    ivStart.setImageResource(R.mipmap.paly_icon);
                    mIsPlay = true;
                    startPlayRecord(mVoiceUrl);
                }
                break;
            case R.id.ivStart:
                if (mIsPlay) {
                    ivStart.setImageResource(R.mipmap.stop_icon);
                    mIsPlay = false;
                    stopPlayRecord();
                } else {
                    ivStart.setImageResource(R.mipmap.paly_icon);
                    mIsPlay = true;
                    startPlayRecord(mVoiceUrl);
                }
                break;
            case R.id.layoutReminder:
                currentSelectorView = 1;
                // Save is shown as soon as a picker opens, even if the user then picks nothing.
                selectorView.showSelector(memberNameList, tvReminder.getText().toString());
                btnSave.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.GONE);
                break;
            case R.id.layoutTime:
                // pvTime is normally built in setListener; this rebuilds it if it is absent.
                if (pvTime == null)
                    initSelectTime();
                pvTime.show();
                btnSave.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.GONE);
                break;
            case R.id.layoutSound:
                currentSelectorView = 2;
                selectorView.showSelector(ringList, tvRemindSound.getText().toString());
                btnSave.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.GONE);
                break;
            case R.id.layoutRepeat:
                // Request code 1; the chosen days come back in onActivityResult.
                startActivityForResult(new Intent(this, RemindRepeatActivity.class), 1);
                btnSave.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.GONE);
                break;
            case R.id.btnDelete:
                // Delete needs only the reminder id.
                HttpRequest.delRemind(mRemindId, R.id.req_code_del_remind, RemindDetailActivity.this, this);
                break;
        }

    }

    /**
     * The icon is already switched before this call. An IOException resets the icon and flag,
     * releases the player and shows a toast.
     */
    private void startPlayRecord(String path) {
        // prepare() is the synchronous form, so loading the recording path runs on the calling UI
        // thread.
        if (mPlayer == null)
            mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException ex) {
            LogUtils.e(TAG, "播放失败");
            ivStart.setImageResource(R.mipmap.stop_icon);
            mIsPlay = false;
            mPlayer.release();
            mPlayer = null;
            ToastUtils.getInstance().showToast("播放失败");
            return;
        }

        // The listener is attached only after a successful start; completion resets the icon and
        // flag and releases the player.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivStart.setImageResource(R.mipmap.stop_icon);
                mIsPlay = false;
                stopPlayRecord();
            }
        });
    }

    /**
     * The player is nulled after release, so the next play creates a fresh one.
     */
    private void stopPlayRecord() {
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
    }

    @Override
    protected void onDestroy() {
        // The player is released only if it is still held; stop and completion have already
        // released it otherwise.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mIsPlay = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mIsChange is set for any result, including a cancel, but only result code 1001 carries
        // new days and text.
        mIsChange = true;
        if (resultCode == 1001) {
            repeatDays = data.getStringExtra("remindDays");
            String remindDaysText = data.getStringExtra("remindText");
            tvRepeat.setText(remindDaysText);
            tvRemindType.setText(remindDaysText);
            mRemindDays = repeatDays;
        }
    }

    /**
     * Only hour and minute are picked, so the date part of the chosen Date comes from the picker's
     * starting date, which is now. The scroll range is limited to the current year.
     */
    private void initSelectTime() {
        Calendar calendar = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                timm = date.getTime();
                tvTime.setText(DateUtil.ToHM(timm));
                tvRemindTime.setText(String.format("提醒时间:%s", DateUtil.ToHM(timm)));
                mRemindTime = timm;
            }
        }).setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR))//设置可滚动区域。
                .setType(TimePickerView.Type.HOURS_MINS)
                .setDate(calendar)
                .build();
    }

    /**
     * Dispatches on the request code passed to each HttpRequest call.
     */
    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {
            case R.id.req_code_query_family_list:
                FamilyListResponse familyListResponse = JSONObject.parseObject(result, FamilyListResponse.class);
                familyList = familyListResponse.getContent();
                // An empty family list leaves memberInfoList null, so no names are added.
                if (familyList.size() > 0) {
                    memberInfoList = familyList.get(0).getMembers();
                }
                if (memberInfoList != null) {
                    for (int i = 0; i < memberInfoList.size(); i++) {
                        // A non-empty remark name takes precedence over the family call name.
                        if (!TextUtils.isEmpty(memberInfoList.get(i).getTvRemarkName())) {
                            memberNameList.add(memberInfoList.get(i).getTvRemarkName());
                        } else {
                            memberNameList.add(memberInfoList.get(i).getFamilyCallName());
                        }
                    }
                }
                break;
            // The update and delete replies are handled the same way: post code UpdateRemindList,
            // then close.
            case R.id.req_code_update_remind:
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.UpdateRemindList);
                EventBus.getDefault().post(eventMsg);
                finish();
                break;
            case R.id.req_code_del_remind:
                EventMsg eventMsg1 = new EventMsg();
                eventMsg1.setMsgCode(EventBusCode.UpdateRemindList);
                EventBus.getDefault().post(eventMsg1);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String message) {
        // A failure only closes the wait dialog; the screen stays open with its edits.
        cancelWaitDialog();
    }
}
