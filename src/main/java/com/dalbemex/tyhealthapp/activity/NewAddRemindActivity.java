/*
 * Builds and submits a new reminder: the user picks who is reminded, a time of day, a ring, a
 * repeat pattern, and either typed text or a recorded voice clip. Person and ring choices both go
 * through one shared SingleSelectorView, and currentSelectorView tells its callback which of the
 * two lists is showing. Repeat and recording results come back from child activities through
 * onActivityResult. A recorded clip is uploaded at once, and the returned key in mVoiceUrl later
 * decides whether createRemind sends a text or a voice reminder. Server replies arrive in
 * onSuccess keyed by request id, and a successful add posts an EventBus update and closes the
 * screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.CanRemindListResponse;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.HttpUtil;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.SingleSelectorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewAddRemindActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private static final String TAG = NewAddRemindActivity.class.getSimpleName();
    /**
     * Epoch milliseconds of the time chosen in the time picker; 0 means no time has been chosen
     * yet, and createRemind rejects that.
     */
    private long timm = 0;
    private TimePickerView pvTime;
    /**
     * Display names of remindable members, filled in onSuccess in the same order as remindDatas,
     * so one selector position indexes both lists.
     */
    private List<String> memberNameList = new ArrayList<>();
    //ring
    private List<String> ringList = new ArrayList<>();
    /**
     * Repeat pattern sent with the reminder, as returned by RemindRepeatActivity; createRemind
     * treats "0" as a one-time reminder that must not lie in the past.
     */
    private String repeatDays = "0";
    private SingleSelectorView selectorView;
    /**
     * Set to 1 while the person list is shown in selectorView and 2 while the ring list is shown;
     * read by the selector callback.
     */
    private int currentSelectorView;
    /**
     * Stays null until the can-remind list reply arrives in onSuccess.
     */
    private List<PersonDetailContent> remindDatas;
    /**
     * Ring ids sent to the server, parallel to ringList: position 2 picks the third ring label and
     * the id "0003".
     */
    private String[] ringIds = {"0001", "0002", "0003", "0004"};
    /**
     * Result code that onActivityResult matches for the repeat screen; it branches on result code,
     * not on request code.
     */
    public static final int RESULTCODEREPEAT = 1001;

    /**
     * Short-lived player for ring previews, kept apart from mPlayer, which plays the recorded
     * clip.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    public int setLayout() {
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_new_add_remind;
    }

    EditText etAddContent;
    RelativeLayout layoutReminder, layoutTime, layoutSound, layoutRepeat;
    Button btnSave;
    TextView tvReminder, tvRemindSound, tvTime, tvRepeat, tvRecordTime;
    ImageView ivRecord, ivStart, ivClose;
    LinearLayout layoutRecord;

    @Override
    public void findView() {
        etAddContent = (EditText) findViewById(R.id.etAddContent);
        layoutReminder = (RelativeLayout) findViewById(R.id.layoutReminder);
        layoutTime = (RelativeLayout) findViewById(R.id.layoutTime);
        layoutSound = (RelativeLayout) findViewById(R.id.layoutSound);
        layoutRepeat = (RelativeLayout) findViewById(R.id.layoutRepeat);
        btnSave = (Button) findViewById(R.id.btnSave);

        tvReminder = (TextView) findViewById(R.id.tvReminder);
        tvRemindSound = (TextView) findViewById(R.id.tvRemindSound);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);

        ivRecord = (ImageView) findViewById(R.id.ivRecord);
        ivStart = (ImageView) findViewById(R.id.ivStart);
        tvRecordTime = (TextView) findViewById(R.id.tvRecordTime);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        layoutRecord = (LinearLayout) findViewById(R.id.layoutRecord);
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
    }

    private LinearLayout lyTitleBar;

    @Override
    public void setListener() {
        // The four ring labels are added in the same order as ringIds and the alarm0001 to
        // alarm0004 raw files, so one position selects all three.
        ringList.add(getString(R.string.remind_ring1));
        ringList.add(getString(R.string.remind_ring2));
        ringList.add(getString(R.string.remind_ring3));
        ringList.add(getString(R.string.remind_ring4));
        // The picker is built up front; onClick rebuilds it only if pvTime is null.
        initSelectTime();
        layoutReminder.setOnClickListener(this);
        layoutSound.setOnClickListener(this);
        layoutRepeat.setOnClickListener(this);
        layoutTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivStart.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        selectorView = new SingleSelectorView(this, findViewById(R.id.main));
        selectorView.setOnSelectorListener(new SingleSelectorView.onSelectorListener() {
            @Override
            public void onSelectorClick(int position) {
                // onClick sets currentSelectorView just before showSelector, so position refers to
                // memberNameList in case 1 and to ringList in case 2.
                switch (currentSelectorView) {
                    case 1:
                        tvReminder.setText(remindDatas.get(position).getFamilyCallName());
                        // The party id at the same index as the chosen name becomes the reminder
                        // target sent by createRemind.
                        mReminderId = remindDatas.get(position).getPartyId();
                        break;
                    case 2:
                        tvRemindSound.setText(ringList.get(position));
                        mRingId = ringIds[position];
                        // Choosing a ring also plays a preview of it through play().
                        if (position == 0) {
                            play(R.raw.alarm0001);
                        }
                        if (position == 1) {
                            play(R.raw.alarm0002);
                        }
                        if (position == 2) {
                            play(R.raw.alarm0003);
                        }
                        if (position == 3) {
                            play(R.raw.alarm0004);
                        }
                        break;
                }
            }
        });
        // Player for the recorded clip; on completion it resets the icon and releases itself
        // through stopPlayRecord, leaving mPlayer null so startPlayRecord builds a new one.
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mIsPlay = false;
                ivStart.setImageResource(R.mipmap.stop_icon);
                stopPlayRecord();
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.add_remind));
        // The list of members the user may remind is fetched only when logged in; its reply fills
        // remindDatas and memberNameList.
        if (MyUtils.getInstance().checkIsLogin(this, false))
            HttpRequest.canRemindList(R.id.req_code_can_remind_list, this, this);
        Intent intent = getIntent();
        String familyCallNameStr = intent.getStringExtra("familyCallName");
        String partyIdStr = intent.getStringExtra("partyId");
        // The default target is the user's own id, with the label meaning self.
        tvReminder.setText("自己");
        mReminderId = CWGlobal.instance().getUser().USER_ID;
        // Intent extras override the default only when both are non-empty and the party id is not
        // the user's own, so opening from another member's page preselects that member.
        if (!TextUtils.isEmpty(familyCallNameStr) && !TextUtils.isEmpty(partyIdStr) && !mReminderId.equals(partyIdStr)) {
            tvReminder.setText(familyCallNameStr);
            mReminderId = partyIdStr;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // isFastClick keeps a double tap from submitting the same reminder twice.
                if (!MyUtils.getInstance().isFastClick())
                    createRemind();
                break;
            case R.id.ivStart:
                // mIsPlay toggles playback of the recorded clip; the icon shows stop_icon when
                // idle and paly_icon while playing.
                if (mIsPlay) {
                    ivStart.setImageResource(R.mipmap.stop_icon);
                    mIsPlay = false;
                    stopPlayRecord();
                } else {
                    ivStart.setImageResource(R.mipmap.paly_icon);
                    mIsPlay = true;
                    startPlayRecord();
                }
                break;
            case R.id.ivClose:
                // Discarding the clip brings back the text field and clears mVoiceUrl, so
                // createRemind falls back to text content.
                layoutRecord.setVisibility(View.GONE);
                etAddContent.setVisibility(View.VISIBLE);
                mVoiceUrl = "";
                break;
            case R.id.ivRecord:
                if (!MyUtils.getInstance().isFastClick())
                    startActivityForResult(new Intent(this, RecordActivity.class), 1);
                break;
            case R.id.layoutReminder:
                currentSelectorView = 1;
                // The current label is passed along with the list; memberNameList stays empty
                // until the can-remind list reply arrives.
                selectorView.showSelector(memberNameList, tvReminder.getText().toString());
                break;
            case R.id.layoutTime:
                if (pvTime == null)
                    initSelectTime();
                pvTime.show();
                break;
            case R.id.layoutSound:
                currentSelectorView = 2;
                selectorView.showSelector(ringList, tvRemindSound.getText().toString());
                break;
            case R.id.layoutRepeat:
                startActivityForResult(new Intent(this, RemindRepeatActivity.class), 0);
                break;
            default:
                break;
        }
    }

    private MediaPlayer mPlayer = null;

    /**
     * Plays mRecordFile from the start; a fresh player is built whenever stopPlayRecord has
     * released the last one and set it to null.
     */
    private void startPlayRecord() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mIsPlay = false;
                    ivStart.setImageResource(R.mipmap.stop_icon);
                    stopPlayRecord();
                }
            });
        }
        try {
            mPlayer.setDataSource(mRecordFile);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            LogUtils.e(TAG, "播放失败");
        }
    }

    /**
     * Releases the clip player and nulls it so the next startPlayRecord builds a new instance;
     * both the play toggle and the completion listener call it.
     */
    private void stopPlayRecord() {
        //停止播放
        mPlayer.release();
        mPlayer = null;
    }

    public static final int RESULTCODERECORD = 1002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULTCODEREPEAT) {
            // Repeat result: remindDays is what gets sent to the server, while remindText is only
            // displayed.
            repeatDays = data.getStringExtra("remindDays");
            String remindText = data.getStringExtra("remindText");
            tvRepeat.setText(remindText);
        } else if (resultCode == RESULTCODERECORD) {
            // Recording result: the clip length and local path are kept, the recording row
            // replaces the text field, and the upload starts; mVoiceUrl is set only when the
            // upload reply reaches onSuccess.
            layoutRecord.setVisibility(View.VISIBLE);
            mRecordTime = data.getIntExtra("recordTime", 0);
            mRecordFile = data.getStringExtra("recordUrl");
            tvRecordTime.setText(changeNumToTime(mRecordTime));
            etAddContent.setVisibility(View.GONE);
            //开始上传声音文件
            HttpUtil.postFile(mRecordFile, R.id.req_code_upload_record, this);
        }
    }

    /**
     * Formats a length in seconds: 1 to 3599 gives mm:ss, so 75 gives "01:15"; anything else gives
     * h:mm:ss, so 3725 gives "1:02:05" and 0 gives "0:00:00".
     */
    private String changeNumToTime(int length) {
        String timeStr;
        if (length < 3600 && length > 0) {
            timeStr = String.format("%1$02d:%2$02d", length / 60, length % 60);
        } else {
            timeStr = String.format("%1$d:%2$02d:%3$02d", length / 3600, length % 3600 / 60, length % 60);
        }
        return timeStr;
    }

    /**
     * Local path of the recorded clip, played by startPlayRecord and uploaded from
     * onActivityResult.
     */
    private String mRecordFile;
    private int mRecordTime;
    private String mReminderId;
    private String mRingId;
    private boolean mIsPlay = false;
    /**
     * Server key of the uploaded clip; an empty value means there is no voice content, so
     * createRemind sends text instead.
     */
    private String mVoiceUrl = "";

    /**
     * Checks content, person, time and ring in that order and shows a toast for the first one
     * missing; a request is sent only when all four are present.
     */
    private void createRemind() {
        // Content counts as present with either non-blank text or an uploaded clip key.
        if (TextUtils.isEmpty(etAddContent.getText().toString().trim()) && TextUtils.isEmpty(mVoiceUrl)) {
            ToastUtils.getInstance().showToast(getString(R.string.please_add_remind_content));
        } else if (TextUtils.isEmpty(mReminderId)) {
            ToastUtils.getInstance().showToast(getString(R.string.please_add_remind_person));
        } else if (timm == 0) {
            ToastUtils.getInstance().showToast(getString(R.string.please_add_remind_time));
        } else if (TextUtils.isEmpty(mRingId)) {
            ToastUtils.getInstance().showToast(getString(R.string.please_add_remind_ring));
        } else {
            // For a one-time reminder the chosen hour:minute must not be earlier than now: 08:30
            // chosen at 09:15 is rejected, and 09:15 chosen at 09:15 is accepted. Only hours and
            // minutes are compared, not the date held in timm.
            if ("0".equals(repeatDays)) {
                String[] setTime = DateUtil.ToHM(timm).split(":");
                String[] currentTime = DateUtil.ToHM(System.currentTimeMillis()).split(":");
                if (Integer.parseInt(setTime[0]) < Integer.parseInt(currentTime[0])
                        || ((Integer.parseInt(setTime[0]) == Integer.parseInt(currentTime[0])) &&
                        Integer.parseInt(setTime[1]) < Integer.parseInt(currentTime[1]))) {
                    ToastUtils.getInstance().showToast(getString(R.string.remind_outmoded_tip));
                    return;
                }
            }
            // Text and voice reminders use different requests but share req_code_add_remind, so
            // onSuccess handles both the same way; the voice request also sends mRecordTime in
            // seconds.
            if (TextUtils.isEmpty(mVoiceUrl))
                HttpRequest.addRemind(repeatDays, etAddContent.getText().toString().trim(),
                        mReminderId, Long.toString(timm), mRingId, R.id.req_code_add_remind, this, this);
            else
                HttpRequest.addRemindRecord(repeatDays, mVoiceUrl, mRecordTime + "", mReminderId, Long.toString(timm),
                        mRingId, R.id.req_code_add_remind, this, this);
        }
    }

    /**
     * The picker offers hours and minutes only, is limited to the current year and opens on the
     * present moment; the full Date that is picked is stored in timm.
     */
    private void initSelectTime() {
        Calendar selectedDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                timm = date.getTime();
                tvTime.setText(DateUtil.ToHM(timm));
            }
        })
                .setRange(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.YEAR))
                .setType(TimePickerView.Type.HOURS_MINS)
                .setDate(selectedDate)
                .build();
    }

    /**
     * Previews one raw ring resource with a new MediaPlayer each time; that player is stopped when
     * it completes and released by the next preview or in onDestroy.
     */
    private void play(int sound) {
        try {
            // Releases the previous preview before creating the next one, so rings don't overlap.
            if (mMediaPlayer != null)
                mMediaPlayer.release();
            mMediaPlayer = MediaPlayer.create(this, sound);
            mMediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer player) {
                mMediaPlayer.stop();
            }
        });
    }

    /**
     * Releases the ring preview player and the recorded clip player.
     */
    protected void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mMediaPlayer != null) {
            // The ring preview is stopped first if it is still playing, then released.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_add_remind:
                EventMsg eventMsg = new EventMsg();
                // After a successful add, EventMsg UpdateRemindList goes to EventBus subscribers
                // and the screen closes.
                eventMsg.setMsgCode(EventBusCode.UpdateRemindList);
                EventBus.getDefault().post(eventMsg);
                finish();
                break;
            case R.id.req_code_can_remind_list:
                CanRemindListResponse remindListResponse = JSON.parseObject(result, CanRemindListResponse.class);
                // Each entry adds one name, the remark name when set and otherwise the family call
                // name, so positions stay aligned with remindDatas.
                remindDatas = remindListResponse.getContent();
                for (int i = 0; i < remindDatas.size(); i++) {
                    if (!TextUtils.isEmpty(remindDatas.get(i).getTvRemarkName()))
                        memberNameList.add(remindDatas.get(i).getTvRemarkName());
                    else
                        memberNameList.add(remindDatas.get(i).getFamilyCallName());
                }
                break;
            case R.id.req_code_upload_record:
                PostFileResponse recordResponse = JSON.parseObject(result, PostFileResponse.class);
                // The upload key becomes the voice content that createRemind sends.
                mVoiceUrl = recordResponse.getKey();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Any failed request, the clip upload included, only closes the wait dialog; mVoiceUrl
        // keeps its earlier value.
        cancelWaitDialog();
    }
}
