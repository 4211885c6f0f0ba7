/*
 * Builds a reminder for a device from the user's choices and sends it to the server. The category
 * grid is filled from a request sent in underCreate. Tapping a category, a subcategory in the
 * bottom popup, or saving a typed custom name sets categoryId, subCategoryId and the label in
 * tvTypeName. A voice clip is recorded to one fixed file through a single-thread executor, so
 * start, stop and upload run in the order they were queued, and the upload's reply sets mVoiceUrl.
 * createRemind checks every choice before posting, and onSuccess dispatches each reply by its
 * request id.
 */
package com.dalbemex.tyhealthapp.activity.positioner.remind;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.positioner.remind.RemindResult;
import com.dalbemex.base.model.positioner.remind.RemindType;
import com.dalbemex.base.model.positioner.remind.RemindTypeResponse;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PermissionsActivity;
import com.dalbemex.tyhealthapp.activity.RemindRepeatActivity;
import com.dalbemex.tyhealthapp.adapter.RemindTypeAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.HttpUtil;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.PermissionsChecker;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.VideoControlView;
import com.dalbemex.tyhealthapp.view.popupwindow.TakeMedicineTypePopupWindow;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class RemindAddActivity extends BaseActivity implements ResponseListener {
    public static final String TAG = RemindAddActivity.class.getSimpleName();
    /**
     * Result code the repeat screen answers with; only then does onActivityResult read remindDays
     * and remindText from the returned data.
     */
    public static final int RESULTCODEREPEAT = 1001;
    public static final int RESULTOBJECT = 1003;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_type_name)
    TextView tvTypeName;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_times)
    TextView mTvTimes;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_recording)
    VideoControlView mTvRecording;
    @Bind(R.id.tv_recording_again)
    TextView mTvRecordingAgain;
    @Bind(R.id.iv_recorded)
    ImageView mIvRecorded;
    @Bind(R.id.rl_recording)
    RelativeLayout rlRecording;
    @Bind(R.id.tv_recording_name)
    TextView tvRecordingName;
    /**
     * Chosen reminder time in epoch milliseconds. 0 means none has been picked yet, and
     * createRemind then refuses to save.
     */
    private long timm = 0;
    private TimePickerView pvTime;
    private String mTypeName;
    /**
     * Repeat-day text returned by the repeat screen. The default "0" is the one-off case in
     * createRemind and picks the full date-time display.
     */
    private String repeatDays = "0";
    private List<RemindType> remindType;
    /**
     * One decoration instance is kept so onSuccess can remove it before adding it again.
     */
    private HorzontalItemDecoration horzontalItemDecoration = new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(10), Resolution.getInstance().getRateHeight(10));
    private RemindTypeAdapter remindTypeAdapter;
    private TakeMedicineTypePopupWindow mPopupWindow;
    private RemindType selectedRemindType;
    private String deviceId;
    @Bind(R.id.iv_head)
    ImageView mIvHead;
    private String deviceName;
    private String imgUrl;
    private List<PersonDetailContent> remindDatas;
    private boolean mIsStart = false;
    private MediaRecorder mRecorder = null;
    /**
     * Set in underCreate. Recording writes this file, and both playback and upload read it.
     */
    private String mFileName = null;
    private PermissionsChecker mPermissionsChecker;
    private boolean isAllowed = true;

    private MediaPlayer mPlayer = null;
    private boolean mIsPlay = false;
    /**
     * Has a single worker thread, so a queued recorder start, stop and upload never overlap and
     * always run in queue order.
     */
    private ExecutorService mExecutorService;
    /**
     * Key from the clip-upload reply. It stays empty until that reply arrives and is cleared again
     * by record-again; createRemind refuses to save while it is empty.
     */
    private String mVoiceUrl = "";
    private String categoryId = "";//类别id
    private String subCategoryId = "";//二级类别id
    private static final int REQUEST_CODE = 0; // 请求码

    static final String[] PERMISSIONS = new String[]{
            "android.permission.RECORD_AUDIO",
            "android.permission.MODIFY_AUDIO_SETTINGS"
    };

    @Override
    public int setLayout() {
        return R.layout.activity_remind_add;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // This player is released and set to null on pause or when playback completes;
        // startPlayRecord makes a new one when it finds null.
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mIsPlay = false;
                stopPlayRecord();
            }
        });
        // The recorder work is queued on mExecutorService, while the label and visibility changes
        // run directly in these callbacks.
        mTvRecording.setOnRecordListener(new VideoControlView.OnRecordListener() {
            @Override
            public void onShortClick() {
                Log.i(TAG, "点击事件");
            }

            @Override
            public void OnRecordStartClick() {
                tvRecordingName.setText(getResources().getString(R.string.message_remind_recording));
                // Releasing first frees any recorder left from an earlier attempt before
                // openRecord builds a new one. Both run on the executor thread, not the UI thread.
                mExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        releaseRecorder();
                        openRecord();
                    }
                });
                Log.i(TAG, "开始录制");
            }

            @Override
            public void OnFinish(int type) {
                // The stop is queued on the executor behind the start, which may not have run
                // yet. Then the outcome is handled: type 0 is a too-short clip, type 1 is a
                // finished one.
                mExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        stopRecord();
                    }
                });
                switch (type) {
                    case 0://录音时间过短
                        Toast.makeText(getApplicationContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
                        tvRecordingName.setText(getResources().getString(R.string.message_remind_recording_1));
                        rlRecording.setVisibility(View.VISIBLE);
                        mTvRecordingAgain.setVisibility(View.GONE);
                        mIvRecorded.setVisibility(View.GONE);
                        Log.i(TAG, "录音时间过短");
                        break;
                    case 1://录音结束
                        Log.i(TAG, "录音结束");
                        tvRecordingName.setText(getResources().getString(R.string.message_remind_recording_1));
                        rlRecording.setVisibility(View.GONE);
                        mTvRecordingAgain.setVisibility(View.VISIBLE);
                        mIvRecorded.setVisibility(View.VISIBLE);
                        // Only a finished clip is uploaded, once the recorder has stopped. The reply
                        // sets mVoiceUrl in onSuccess, and until then saving is refused.
                        mExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtil.postFile(mFileName, R.id.req_code_upload_record, RemindAddActivity.this);
                            }
                        });
                        break;
                }
            }
        });
    }


    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.message_remind_title_add));
        deviceId = getIntent().getStringExtra("deviceId");
        deviceName = getIntent().getStringExtra("deviceName");
        imgUrl = getIntent().getStringExtra("imgUrl");
        // The reply returns to onSuccess under request_remind_type and fills the category grid.
        HttpRequest.getAlertCategoryList(R.id.request_remind_type, this, this);
        // Every recording goes to this same path on external storage, so a new clip overwrites the
        // previous one.
        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mFileName += "/audiorecordRemind.3gp";//保存录音的文件位置
        initPopupWindow();
        // The recording callbacks queue their work here, so the executor has to exist before the
        // user can start a recording.
        mExecutorService = Executors.newSingleThreadExecutor();
        mTvName.setText(deviceName);
        BitmapUtil.displayImage(imgUrl, mIvHead, 4);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 检查录音权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_RECORD_AUDIO, Binder.getCallingUid(), getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED) {
                startPermissionsActivity();
                isAllowed = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released on pause and playing is marked off, so the next tap plays with a
        // new one.
        if (mPlayer != null) {
            mIsPlay = false;
            stopPlayRecord();
        }

    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, AppOpsManager.OPSTR_RECORD_AUDIO);
    }

    /**
     * The popup is built once here. Its list is replaced each time a category with subcategories
     * is tapped.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_take_medicine_type, null);
        mPopupWindow = new TakeMedicineTypePopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOnItemClickLinsener(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                if (selectedRemindType != null) {
                    // A subcategory named "其他" closes the popup and opens the custom-name dialog
                    // as type 2, so typed text becomes the label and subCategoryId comes from that
                    // entry. Any other entry sets subCategoryId and the label at once, and
                    // categoryId keeps the value set by the category tap.
                    if (selectedRemindType.getSubcategorylist().get(position).getName().equals("其他")) {
                        if (mPopupWindow.isShowing()) {
                            mPopupWindow.disMiss();
                        }
                        createCustomDialog(RemindAddActivity.this, 2, position);
                    } else {
                        subCategoryId = selectedRemindType.getSubcategorylist().get(position).getId();
                        tvTypeName.setText(selectedRemindType.getSubcategorylist().get(position).getName());
                    }
                }
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full background alpha that was lowered to 0.5 when the popup was
                // shown.
                MyUtils.getInstance().backgroundAlpha(RemindAddActivity.this, 1f);
            }
        });
    }

    @OnClick({R.id.rl_remind_time, R.id.rl_remind_times, R.id.tv_remind_save, R.id.iv_recorded, R.id.tv_recording_again, R.id.rl_remind_object})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_remind_time://时间
                // The picker is built on the first tap and reused afterwards with the same
                // listener.
                if (pvTime == null) {
                    initSelectTime();
                }
                pvTime.show();

                break;
            case R.id.rl_remind_times:
                Intent intent = new Intent(this, RemindRepeatActivity.class);
                // RemindRepeatActivity answers with RESULTCODEREPEAT, which onActivityResult
                // handles.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_recorded:
                // mIsPlay toggles playback: a tap while playing releases the player, and otherwise
                // the saved clip file is played with a player created if needed.
                if (mIsPlay) {
                    mIsPlay = false;
                    stopPlayRecord();
                } else {
                    mIsPlay = true;
                    startPlayRecord();
                }
                break;
            case R.id.tv_recording_again:
                // Shows the record panel again and clears mVoiceUrl, so saving is refused until a
                // new clip has been uploaded.
                rlRecording.setVisibility(View.VISIBLE);
                mTvRecordingAgain.setVisibility(View.GONE);
                mIvRecorded.setVisibility(View.GONE);
                mVoiceUrl = "";
                break;
            case R.id.tv_remind_save:
                // A tap that MyUtils reports as too soon after the last one is ignored, so one
                // burst of taps sends a single add request.
                if (!MyUtils.getInstance().isFastClick()) {
                    createRemind();
                }

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The time label is redrawn only if a time was already picked. Any repeatDays text
        // containing "0" shows year through minute; otherwise only hour and minute are shown.
        if (resultCode == RESULTCODEREPEAT) {
            repeatDays = data.getStringExtra("remindDays");
            String remindText = data.getStringExtra("remindText");
            mTvTimes.setText(remindText);
            if (timm != 0) {
                if (repeatDays.contains("0")) {
                    mTvTime.setText(DateUtil.ToYMDHM(timm));
                } else {
                    mTvTime.setText(DateUtil.ToHM(timm));
                }
            }

        }
        if (requestCode == REQUEST_CODE) {
            if (resultCode != 0) {
                isAllowed = false;
            }
        }
    }

    private void initSelectTime() {
        final Calendar calendar = Calendar.getInstance();
        // The picker shows hours and minutes only, and its start date and both range ends come
        // from the same current Calendar. On select, timm takes the picked date's epoch
        // milliseconds and the label format follows repeatDays.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                timm = date.getTime();
                if (repeatDays.contains("0")) {
                    mTvTime.setText(DateUtil.ToYMDHM(timm));
                } else {
                    mTvTime.setText(DateUtil.ToHM(timm));
                }
                LogUtils.i(TAG, "time=" + timm);
            }
        })
                .setType(TimePickerView.Type.HOURS_MINS)
                .setDate(calendar)
                .setRangDate(calendar, calendar)
                .build();
    }

    /**
     * Checks run in this order, and the first failure shows its toast and returns: category and
     * label, an uploaded voice key, a chosen time, and then, for a one-off reminder, a time not
     * already past today.
     */
    private void createRemind() {
        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(tvTypeName.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_add_remind_content));
            return;
        }
        if (TextUtils.isEmpty(mVoiceUrl)) {
            ToastUtils.getInstance().showToast(getString(R.string.please_add_remind_voice));
            return;
        }
        if (timm == 0) {
            ToastUtils.getInstance().showToast(getString(R.string.please_add_remind_time));
            return;
        }
        if("0".equals(repeatDays)){
            // Hour and then minute of the chosen time and of now are compared, each parsed from
            // the text split at ":". For example, chosen 08:30 at 09:15 is refused since 8 < 9,
            // and chosen 09:10 at 09:15 is refused since the hours match and 10 < 15. Chosen 09:15
            // at 09:15 passes.
            String[] setTime = DateUtil.ToHM(timm).split(":");
            String[] currentTime = DateUtil.ToHM(System.currentTimeMillis()).split(":");
            if(Integer.parseInt(setTime[0])<Integer.parseInt(currentTime[0]) || (Integer.parseInt(setTime[0])==Integer.parseInt(currentTime[0])&&(Integer.parseInt(setTime[1])<Integer.parseInt(currentTime[1])))){
                ToastUtils.getInstance().showToast(getString(R.string.remind_outmoded_tip));
                return;
            }
        }
        // Two arguments are "1" when repeatDays is "0" and "0" otherwise, and timm is sent as its
        // decimal text. The reply comes back to onSuccess under req_code_add_remind.
        HttpRequest.setAiqianguaAlert(deviceId, tvTypeName.getText().toString(), categoryId, subCategoryId, SharedPreUtil.getInstance().getData("attentionPartyId"), repeatDays.equals("0") ? "1" : "0", repeatDays.equals("0") ? "1" : "0", "", mVoiceUrl, repeatDays, Long.toString(timm), 1, "", "1", R.id.req_code_add_remind, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_add_remind:
                RemindResult bean = JSON.parseObject(result, RemindResult.class);
                // statusCode 0 is success. EventMsg(UpdataDeviceRemind) is posted on the default
                // EventBus before the screen closes.
                if (bean.getStatusCode() == 0) {
                    EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataDeviceRemind));
                    finish();
                } else {
                    ToastUtils.getInstance().newNormalToast(getApplicationContext(), "添加提醒失败");
                }
                break;
            case R.id.request_remind_type:
                // Each reply rebuilds the adapter from the content list in a three-column grid.
                // The decoration is removed before it is added, so a repeated reply does not stack
                // the spacing twice.
                RemindTypeResponse response = JSON.parseObject(result, RemindTypeResponse.class);
                // Kept for taps on the grid and for a type-1 custom dialog, which reads the entry
                // by position when it saves.
                remindType = response.getContent();
                remindTypeAdapter = new RemindTypeAdapter(remindType, this);
                mRecyclerView.setNestedScrollingEnabled(false);
                mRecyclerView.removeItemDecoration(horzontalItemDecoration);
                mRecyclerView.addItemDecoration(horzontalItemDecoration);
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                mRecyclerView.setAdapter(remindTypeAdapter);
                remindTypeAdapter.setOnItemClickLinsener(new OnItemClickLinsener() {
                    @Override
                    public void onItemClick(int position) {
                        remindTypeAdapter.setSelectPosition(position);
                        mTypeName = remindType.get(position).getName();
                        // With no subcategories, a category is selected directly, except "自定义": it
                        // clears the label and opens the custom-name dialog (type 1), and
                        // categoryId is set only when that dialog saves text. A category with
                        // subcategories sets categoryId at once, clears any earlier subcategory,
                        // and opens the popup over a 0.5-dimmed background.
                        if ((remindType == null || remindType.get(position).getSubcategorylist().size() <= 0)) {

                            if (mTypeName.equals("自定义")) {
                                tvTypeName.setText("");
                                createCustomDialog(RemindAddActivity.this, 1, position);
                            } else {
                                subCategoryId = "";
                                categoryId = remindType.get(position).getId();
                                tvTypeName.setText(mTypeName);
                            }

                        } else {
                            tvTypeName.setText(mTypeName);
                            categoryId = remindType.get(position).getId();
                            subCategoryId = "";
                            selectedRemindType = remindType.get(position);
                            mPopupWindow.setList(selectedRemindType.getSubcategorylist());
                            mPopupWindow.showAtLocation((View) findViewById(R.id.maptra_mian), Gravity.BOTTOM, 0, 0);
                            MyUtils.getInstance().backgroundAlpha(RemindAddActivity.this, 0.5f);
                        }
                    }
                });
                break;
            case R.id.req_code_upload_record:
                PostFileResponse recordResponse = JSON.parseObject(result, PostFileResponse.class);
                // This is the only place mVoiceUrl gets a non-empty value, which is what lets
                // createRemind pass its voice check.
                mVoiceUrl = recordResponse.getKey();
                LogUtils.i(TAG, "mVoiceUrl=" + mVoiceUrl);
                break;
        }
    }

    /**
     * Type 1 names the top-level category at postion in remindType and clears subCategoryId. Any
     * other type takes the subcategory at postion of selectedRemindType and keeps categoryId. The
     * typed text always becomes the label.
     */
    private void createCustomDialog(Context context, int type, int postion) {
        // Shown as a bottom sheet: no title, full width, wrapped height, transparent background, a
        // 0.5 dim behind it, and cancelled by a touch outside.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setContentView(R.layout.dialog_custom_medicine);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        final EditText etCustomMedicine = (EditText) dialog.findViewById(R.id.et_custom_medicine);
        TextView btnSave = (TextView) dialog.findViewById(R.id.btn_save);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, and blank text changes nothing: the dialog simply closes.
                // For type 1 the label was cleared before the dialog opened, so a blank save
                // leaves it empty and createRemind refuses to save.
                String et = etCustomMedicine.getText().toString().trim();
                if (!TextUtils.isEmpty(et)) {
                    tvTypeName.setText(et);
                    if (type == 1) {
                        // remindType and selectedRemindType are read when Save is tapped, not when
                        // the dialog opened.
                        categoryId = remindType.get(postion).getId();
                        subCategoryId = "";
                    } else {
                        subCategoryId = selectedRemindType.getSubcategorylist().get(postion).getId();
                    }

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A failed reply changes no state. A failed upload leaves mVoiceUrl empty, so saving stays
     * refused.
     */
    @Override
    public void onFailure(int code, String msg) {

    }


    /**
     * 打开录音
     */
    public void openRecord() {
        // mIsStart marks a recording as running until stopRecord clears it.
        mIsStart = true;
        startRecord();
    }

    /**
     * Requests, with request code 1, only the audio permissions that NewPermissionsChecker reports
     * missing. When none are missing, recording starts right away.
     */
    public void judgePermission() {
        String[] permission = NewPermissionsChecker.getInstance().checkPermissions(RemindAddActivity.this, PermissionGroup.PERMISSIONS_AUDIO);
        if (permission.length > 0) {
            ActivityCompat.requestPermissions(RemindAddActivity.this, permission, 1);
        } else {
            openRecord();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Recording starts only if every result is granted. The first denial shows the
                // missing-permission dialog and returns, and an empty result array shows an
                // unknown-error toast instead.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(RemindAddActivity.this, getString(R.string.please_give_voice_permissions));
                            return;
                        }
                    }
                    openRecord();
                } else {
                    Toast.makeText(this, getString(R.string.error_unknow), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    private void stopRecord() {
        // Stops, then releases; mRecorder is null afterwards. stop() throws when no audio has
        // come in yet, as on a clip let go right after the start, or when prepare failed and it
        // was never started.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop() failed");
        }
        releaseRecorder();
        mIsStart = false;
    }


    private void startRecord() {
        // A new recorder is built on each start, so any earlier one must already have been
        // released, as OnRecordStartClick does first.
        mRecorder = new MediaRecorder();
        //音频输入源  
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置输出格式  
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置录制的最大限制  
        mRecorder.setMaxFileSize(10 * 1024);
        //设置输出文件的路径  
        mRecorder.setOutputFile(mFileName);

        //设置音频编码  
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                switch (what) {
                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                        ToastUtils.getInstance().showToast("录制文件的最大文件大小");

                        break;
                }

            }
        });
        try {
            // If prepare fails, start is skipped but mRecorder stays assigned, so the later
            // stopRecord still releases it.
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
            return;
        }


        mRecorder.start();
    }


    private void startPlayRecord() {
        // stopPlayRecord leaves mPlayer null, so each play after a stop creates a new player here.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        try {
            LogUtils.i(TAG, mFileName);
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            LogUtils.e(TAG, "播放失败");
        }
    }

    private void stopPlayRecord() {
        // mPlayer must be non-null. onPause checks it, and the other callers run only after a
        // player was made in setListener or startPlayRecord.
        mPlayer.release();
        mPlayer = null;
    }

    private void releaseRecorder() {
        // Does nothing when no recorder is held, so it can run before every new recording.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

}
