/*
 * Shows one device reminder passed in as an intent extra and lets the user change its category,
 * subcategory, time, repeat days and voice clip, then save it to or delete it from the server.
 * Category taps feed a popup for subcategories and a free-text dialog for custom names, and every
 * choice is written straight into the shared remindBean, which createRemind reads to build the
 * save request. Recording start, stop, upload and playback start run in submission order on one
 * single-thread executor. Each network reply arrives in onSuccess, switched on the request id its
 * call was given, and the uploaded file key becomes the bean's upfile.
 */
package com.dalbemex.tyhealthapp.activity.positioner.remind;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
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
import com.dalbemex.base.model.positioner.remind.RemindListBean;
import com.dalbemex.base.model.positioner.remind.RemindResult;
import com.dalbemex.base.model.positioner.remind.RemindType;
import com.dalbemex.base.model.positioner.remind.RemindTypeResponse;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PermissionsActivity;
import com.dalbemex.tyhealthapp.activity.RemindRepeatActivity;
import com.dalbemex.tyhealthapp.adapter.RemindTypeAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.HttpUtil;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PermissionsChecker;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.UIAlertViewNew;
import com.dalbemex.tyhealthapp.view.VideoControlView;
import com.dalbemex.tyhealthapp.view.popupwindow.TakeMedicineTypePopupWindow;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/***
 *  设备的提醒
 */

public class DeviceRemindDetailActivity extends BaseActivity implements ResponseListener {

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
    @Bind(R.id.iv_head)
    ImageView mIvHead;
    @Bind(R.id.tv_recording_again)
    TextView mTvRecordingAgain;
    @Bind(R.id.iv_recorded)
    ImageView mIvRecorded;
    @Bind(R.id.tv_recording)
    VideoControlView mTvRecording;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.iv3)
    ImageView iv3;
    @Bind(R.id.titleRight)
    TextView mTitleRight;
    @Bind(R.id.rl_remind_times)
    RelativeLayout mRlTimes;
    @Bind(R.id.rl_remind_time)
    RelativeLayout mRlTime;
    @Bind(R.id.rl_remind_object)
    RelativeLayout mRlObject;
    @Bind(R.id.tv_remind_save)
    TextView mTvRemindSave;
    @Bind(R.id.rl_recording)
    RelativeLayout rlRecording;
    @Bind(R.id.tv_recording_name)
    TextView tvRecordingName;

    public final String TAG = DeviceRemindDetailActivity.class.getSimpleName();
    //不同种类的物品
    private List<RemindType> remindType;
    //药品的二级列表弹出框
    private TakeMedicineTypePopupWindow mPopupWindow;
    /**
     * The category whose subcategory popup was last opened; the popup and the type 2 custom dialog
     * index its subcategory list with the position they receive.
     */
    private RemindType selectedRemindType;
    private String mTypeName;
    //item的间距
    private HorzontalItemDecoration horzontalItemDecoration = new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(10),
            Resolution.getInstance().getRateHeight(10));
    //提示规则的类型
    private RemindTypeAdapter remindTypeAdapter;
    //时间选择框
    private TimePickerView pvTime;
    /**
     * True from openRecord until stopRecord has finished.
     */
    private boolean mIsStart = false;
    private MediaRecorder mRecorder = null;
    /**
     * Holds the remote address of the saved clip after initView, and a local file path after a
     * re-record tap; playback and upload both read whatever it holds at that moment.
     */
    private String mFileName = null;
    /**
     * Cleared when the record-audio app op is not allowed, or when an activity launched here
     * returns a non-zero result code.
     */
    private boolean isAllowed = true;
    private MediaPlayer mPlayer = null;
    /**
     * Playback toggle state read by the iv_recorded click; set true before playback is queued, and
     * reset on stop, completion, failure or pause.
     */
    private boolean mIsPlay = false;
    /**
     * Created in underCreate. It runs on a single thread, so queued record, stop, upload and play
     * tasks run one at a time in the order they were queued.
     */
    private ExecutorService mExecutorService;
    //从服务器获取的录音key
    private String mVoiceUrl = "";
    //创建提示信息时需要的数据
    private String deviceId = "";
    private String categoryId = "";
    private String subCategoryId = "";
    /**
     * Time picked on this screen, in epoch milliseconds; 0 means none has been picked yet.
     */
    private long timm = 0;
    //哪一天提示（默认为一次性提示）
    private String repeatDays = "0";
    /**
     * The reminder being edited; every selection writes into it, and createRemind reads only it
     * and tvTypeName.
     */
    private RemindListBean.ContentBean remindBean;
    private String objectName;

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
    };

    /**
     * These are result codes, not request codes: onActivityResult compares resultCode against
     * them.
     */
    public static final int RESULTOBJECT = 1003;//选择提醒对象时的返回码
    public static final int RESULTCODEREPEAT = 1001;//调用重复界面时的返回码
    /**
     * Used by all three startActivityForResult calls here, so onActivityResult tells results apart
     * only by result code.
     */
    private static final int REQUEST_CODE = 0; // 请求码


    @Override
    public int setLayout() {
        return R.layout.activity_remind_detail_equipment;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

        mPlayer = new MediaPlayer();
        // Completion resets the toggle and releases the player, so the next tap on iv_recorded
        // makes a new one in startPlayRecord.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mIsPlay = false;
                stopPlayRecord();
            }
        });

        mTvRecording.setOnRecordListener(new VideoControlView.OnRecordListener() {
            @Override
            public void onShortClick() {
                Log.i(TAG, "点击事件");
            }

            @Override
            public void OnRecordStartClick() {
                mExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Releasing first frees any recorder left from an earlier take before a
                        // new one is made, and both steps run on the executor rather than the UI
                        // thread.
                        releaseRecorder();
                        openRecord();
                    }
                });
                Log.i(TAG, "开始录制");
            }

            // stopRecord is queued on the executor too, so it runs after openRecord even when the
            // start still waits there behind a playback.
            @Override
            public void OnFinish(int resultCode) {
                mExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        stopRecord();
                    }
                });
                // Code 1 is a completed take: playback and re-record controls replace the record
                // area, and the file is queued for upload. Code 0 is a too-short take: the record
                // area stays and nothing is uploaded. Any other code only queues the stop.
                switch (resultCode) {
                    case 1:
                        Log.i(TAG, "录音结束");
                        tvRecordingName.setText(getResources().getString(R.string.message_remind_recording_1));
                        rlRecording.setVisibility(View.GONE);
                        mTvRecordingAgain.setVisibility(View.VISIBLE);
                        mIvRecorded.setVisibility(View.VISIBLE);
                        //这里进行录音的上传
                        // Queued behind the stop, so the file is read once it is finished.
                        mExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtil.postFile(mFileName, R.id.req_code_upload_record, DeviceRemindDetailActivity.this);
                            }
                        });
                        break;
                    case 0:
                        Toast.makeText(getApplicationContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "录音时间过短");
                        tvRecordingName.setText(getResources().getString(R.string.message_remind_recording_1));
                        rlRecording.setVisibility(View.VISIBLE);
                        mTvRecordingAgain.setVisibility(View.GONE);
                        mIvRecorded.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    //创建初始化view
    @Override
    public void underCreate() {

        setAppTitle(getString(R.string.message_remind_remind_details));
        // Without this extra, initView and deviceId are skipped and the screen keeps the layout
        // defaults, but the category request below still goes out.
        remindBean = (RemindListBean.ContentBean) getIntent().getSerializableExtra("remindBean");
        if (remindBean != null){
            initView();
            deviceId = remindBean.getDeviceid();
            //不可编辑的提醒隐藏编辑相关的控件
            if (remindBean.getEditInfo().equals("N")) {
                // An editInfo of "N" makes the screen read-only.
                setView();
            }
        }

        // The title's right button deletes: after confirmation it sends the reminder's device and
        // info ids, and the reply under delAiqianguaAlert closes the screen on success.
        setRightBtnText(R.id.titleRight, getString(R.string.del), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIAlertViewNew dialog = new UIAlertViewNew(DeviceRemindDetailActivity.this, getString(R.string.tips),
                        getString(R.string.message_remind_del), getString(R.string.cancel), getString(R.string.confirm));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                        dialog.cancel();
                    }

                    @Override
                    public void doRight() {
                        //点击确定删除提醒信息
                        HttpRequest.delAiqianguaAlert(remindBean.getDeviceid(), remindBean.getInfoId(),
                                R.id.delAiqianguaAlert, DeviceRemindDetailActivity.this, this);
                        dialog.cancel();
                    }
                });
            }
        }, true);

        // Its reply builds the category grid in onSuccess.
        HttpRequest.getAlertCategoryList(R.id.request_remind_type, this, this);
        // The record and play handlers submit their work to this executor.
        mExecutorService = Executors.newSingleThreadExecutor();
        initPopupWindow();

        // 检查录音权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KITKAT and later the record-audio app op is checked for this app; outside an
            // incoming IPC call, Binder.getCallingUid returns the process's own uid. If the op is
            // not allowed, the permission screen opens and isAllowed is cleared.
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int checkOp = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_RECORD_AUDIO,
                    Binder.getCallingUid(), getPackageName());
            if (checkOp != AppOpsManager.MODE_ALLOWED) {
                startPermissionsActivity();
                isAllowed = false;
            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released and marked off when the screen leaves the foreground. A later tap
        // creates a new player.
        if (mPlayer != null) {
            mIsPlay = false;
            stopPlayRecord();
        }
    }

    //不可编辑时的布局
    private void setView() {
        // Read-only mode hides delete, the row arrows, re-record and save, and the three rows and
        // the grid stop taking clicks.
        mTitleRight.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        mRlTimes.setClickable(false);
        mRlTime.setClickable(false);
        mRlObject.setClickable(false);
        mRecyclerView.setClickable(false);
        mTvRecordingAgain.setVisibility(View.GONE);
        mTvRemindSave.setVisibility(View.GONE);
    }

    //显示提醒的内容
    private void initView() {

        //音频的地址
        mFileName = HttpInterfaceRequest.getFileDomain("https://dl.files.example/") + remindBean.getUpfile();
         //提醒者头像昵称设置
        mTvName.setText(remindBean.getDeviceName());
        BitmapUtil.displayImage(remindBean.getDeviceImg(),mIvHead,0);
        //提醒的类型名字
        tvTypeName.setText(remindBean.getName());
        //提醒时间显示
        mTvTimes.setText(getShowText(remindBean.getRemindDays()));
        // Any "0" in remindDays marks a one-time reminder, shown as full date and time; repeating
        // ones show hour and minute only. For example, "0" gives the date form and "1,3,5" gives
        // the hour-minute form. remindTime is parsed as epoch milliseconds, so a non-numeric value
        // throws here.
        if (remindBean.getRemindDays().contains("0")) {
            mTvTime.setText(DateUtil.ToYMDHM(Long.parseLong(remindBean.getRemindTime())));
        } else {
            mTvTime.setText(DateUtil.ToHM(Long.parseLong(remindBean.getRemindTime())));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //开启权限设置页面
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, AppOpsManager.OPSTR_RECORD_AUDIO);
    }

    //初始化里面详细规则的弹出选项
    private void initPopupWindow() {
        // The popup is built once and reused; each category tap refills it with setList before it
        // is shown.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_take_medicine_type, null);
        mPopupWindow = new TakeMedicineTypePopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        mPopupWindow.setOnItemClickLinsener(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                // With no category chosen yet, taps do nothing. A "其他" entry closes the popup and
                // opens the custom-name dialog as type 2. Any other entry stores its id as the
                // subcategory and shows its name.
                if (selectedRemindType != null) {
                    if (selectedRemindType.getSubcategorylist().get(position).getName().equals("其他")) {
                        //如果是其他说明已自定义类型
                        if (mPopupWindow.isShowing()) {
                            mPopupWindow.disMiss();
                        }
                        createCustomDialog(DeviceRemindDetailActivity.this, 2, position);
                    } else {
                        remindBean.setSubCategory(selectedRemindType.getSubcategorylist().get(position).getId());
                        //显示选择的类型
                        tvTypeName.setText(selectedRemindType.getSubcategorylist().get(position).getName());

                    }
                }
            }
        });

        // Any dismissal restores full opacity, undoing the 0.5 dim set when the popup opened.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复透明度
                MyUtils.getInstance().backgroundAlpha(DeviceRemindDetailActivity.this, 1);
            }
        });
    }

    @OnClick({R.id.rl_remind_time, R.id.rl_remind_times, R.id.iv_recorded, R.id.tv_recording_again,
            R.id.tv_remind_save, R.id.rl_remind_object})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_remind_time:
                //选择时间
                if (pvTime == null) {
                    // The picker is created on first use and reused afterwards.
                    initSelectTime();
                }
                pvTime.show();
                break;
            case R.id.rl_remind_times:
                //选择提醒的时间次数
                Intent intent = new Intent(this, RemindRepeatActivity.class);
                // The repeat screen's answer is recognised in onActivityResult by
                // RESULTCODEREPEAT.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_recorded:
                // Stop runs at once on the UI thread, while start is queued on the executor and so
                // waits behind any recording task still running.
                if (mIsPlay) {
                    mIsPlay = false;
                    stopPlayRecord();
                } else {
                    mIsPlay = true;
                    mExecutorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            startPlayRecord();
                        }
                    });
                }
                break;
            case R.id.tv_recording_again:
                //显示录音布局
                rlRecording.setVisibility(View.VISIBLE);
                mTvRecordingAgain.setVisibility(View.GONE);
                mIvRecorded.setVisibility(View.GONE);
                // Re-recording clears the uploaded key and points mFileName at one fixed file in
                // external storage, so each new take overwrites the last, and upload and playback
                // read that file.
                mVoiceUrl = "";
                mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
                mFileName = mFileName + "/audiorecordRemind.3gp";
                break;
            case R.id.rl_remind_object:
                startActivityForResult(new Intent(this, RemindObjectAddActivity.class), REQUEST_CODE);
                break;
            case R.id.tv_remind_save:
                //保存提醒信息内容
                if (!MyUtils.getInstance().isFastClick()) {
                    createRemind();

                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*
          处理重复设置和提醒对象的返回结果
         */
        if (resultCode == RESULTCODEREPEAT) {
            // The time text is reformatted with the new day rule only if a time was picked here,
            // since timm is still 0 otherwise.
            repeatDays = data.getStringExtra("remindDays");
            String remindText = data.getStringExtra("remindText");
            mTvTimes.setText(remindText);
            remindBean.setRemindDays(repeatDays);
            if (timm != 0) {
                if (repeatDays.contains("0")) {
                    mTvTime.setText(DateUtil.ToYMDHM(timm));
                } else {
                    mTvTime.setText(DateUtil.ToHM(timm));
                }
            }
        } else if (resultCode == RESULTOBJECT) {
            objectName = data.getStringExtra("name");
            mTvName.setText(objectName);
        }

        // Every launch here uses REQUEST_CODE, so any non-zero result from them, including 1001
        // and 1003, clears isAllowed.
        if (requestCode == REQUEST_CODE && resultCode != 0) {
            isAllowed = false;
        }
    }

    //设置时间的可选择范围
    private void initSelectTime() {
        // The picker shows hours and minutes and opens at the current time. The chosen Date goes
        // into timm, and into remindBean as a decimal string, and is formatted by the same "0"
        // rule as initView.
        Calendar calendar = Calendar.getInstance();

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选择时间的回调
                timm = date.getTime();

                if (remindBean.getRemindDays().contains("0")) {
                    mTvTime.setText(DateUtil.ToYMDHM(timm));
                } else {
                    mTvTime.setText(DateUtil.ToHM(timm));
                }
                remindBean.setRemindTime(Long.toString(timm));
            }
        })
                .setType(TimePickerView.Type.HOURS_MINS)
                .setDate(calendar)
                .setRangDate(calendar, calendar)
                .build();
    }

    //创建提醒信息
    private void createRemind() {
        // Checks run in order and stop at the first failure: category and type text, then the
        // uploaded voice key, then a non-zero time. Long.valueOf throws on a non-numeric
        // remindTime.
        if (TextUtils.isEmpty(remindBean.getCategory()) || TextUtils.isEmpty(tvTypeName.getText().toString())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_add_remind_content));
        } else if (TextUtils.isEmpty(remindBean.getUpfile())) {
            ToastUtils.getInstance().showToast(getString(R.string.please_add_remind_voice));
        } else if (Long.valueOf(remindBean.getRemindTime()) == 0) {
            ToastUtils.getInstance().showToast(getString(R.string.please_add_remind_time));
        } else {
            //如果不是循环天数，需要对提醒时间进行判断

            if ("0".equals(remindBean.getRemindDays()) || TextUtils.isEmpty(remindBean.getRemindDays())) {
                // For a one-time reminder (days "0" or empty), only hour and minute are compared
                // with now, and the date is ignored. For example, at 09:15 a reminder for 08:30
                // fails because 8 < 9, one for 09:10 fails on equal hours because 10 < 15, and one
                // for 09:15 passes.
                String[] remindHourMinute = DateUtil.ToHM(Long.parseLong(remindBean.getRemindTime())).split(":");
                String[] nowHourMinute = DateUtil.ToHM(System.currentTimeMillis()).split(":");

                if (Integer.parseInt(remindHourMinute[0]) < Integer.parseInt(nowHourMinute[0]) ||
                        (Integer.parseInt(remindHourMinute[0]) == Integer.parseInt(nowHourMinute[0]) && Integer.parseInt(remindHourMinute[1]) < Integer.parseInt(nowHourMinute[1]))) {
                    //选择的时间早于当前时间，提示提醒已过时
                    ToastUtils.getInstance().showToast(getString(R.string.remind_outmoded_tip));
                    return;
                }
            }

            //网络请求提醒
            boolean b = !remindBean.getRemindDays().equals("0") && !TextUtils.isEmpty(remindBean.getRemindDays());
            // b is true for repeating reminders, which send "0" for the two flags after the party
            // id; one-time reminders send "1". So "1,3,5" sends "0","0" and "0" sends "1","1". The
            // reply comes back under req_code_add_remind.
            HttpRequest.setAiqianguaAlert(deviceId, tvTypeName.getText().toString(), remindBean.getCategory(), remindBean.getSubCategory(),
                    SharedPreUtil.getInstance().getData("attentionPartyId"), b ? "0" : "1", b ? "0" : "1", "",
                    remindBean.getUpfile(), remindBean.getRemindDays(), remindBean.getRemindTime(),
                    2, remindBean.getInfoId(), String.valueOf(remindBean.getEnable()), R.id.req_code_add_remind, this, this);
        }
    }

    @Override
    public void onSuccess(int code, String result) {

        switch (code) {
            case R.id.req_code_upload_record:
                // The key from the upload reply becomes the bean's upfile, which createRemind
                // requires before it saves.
                PostFileResponse recordResponse = JSON.parseObject(result, PostFileResponse.class);
                mVoiceUrl = recordResponse.getKey();
                remindBean.setUpfile(mVoiceUrl);
                break;
            case R.id.req_code_add_remind:
                RemindResult bean = JSON.parseObject(result, RemindResult.class);
                // Status 0 is success: an UpdataDeviceRemind event is posted over EventBus and the
                // screen closes; any other status only shows a toast.
                if (bean.getStatusCode() == 0) {
                    EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataDeviceRemind));
                    finish();
                } else {
                    ToastUtils.getInstance().newNormalToast(getApplicationContext(), "修改提醒失败");
                }

                break;

            case R.id.request_remind_type:
                RemindTypeResponse response = JSON.parseObject(result, RemindTypeResponse.class);
                remindType = response.getContent();
                remindTypeAdapter = new RemindTypeAdapter(remindType, this);

                mRecyclerView.setNestedScrollingEnabled(false);
                // Removing the decoration first keeps the spacing from stacking if this reply
                // arrives more than once.
                mRecyclerView.removeItemDecoration(horzontalItemDecoration);
                mRecyclerView.addItemDecoration(horzontalItemDecoration);
                mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                mRecyclerView.setAdapter(remindTypeAdapter);

                //设置默认选择
                for (int i = 0; i < remindType.size(); i++) {
                    // Marks the category whose id matches the bean's; if several match, the last
                    // one stays selected.
                    if (remindBean.getCategory().equals(remindType.get(i).getId()))
                        remindTypeAdapter.setSelectPosition(i);
                }

                remindTypeAdapter.setOnItemClickLinsener(new OnItemClickLinsener() {
                    @Override
                    public void onItemClick(int position) {
                        remindTypeAdapter.setSelectPosition(position);
                        mTypeName = remindType.get(position).getName();

                        // A category with subcategories sets the category, shows its name and
                        // opens the popup. "自定义" without subcategories blanks the type text and
                        // opens the custom dialog as type 1, which sets the category only on save.
                        // Any other category is taken as it is, with no subcategory.
                        if (remindType != null && remindType.get(position).getSubcategorylist().size() > 0) {
                            //有二级列表
                            tvTypeName.setText(mTypeName);
                            // The category is set and the earlier subcategory cleared before the
                            // popup opens, so a "其他" choice inside it (type 2) only needs to set
                            // the subcategory.
                            remindBean.setCategory(remindType.get(position).getId());
                            remindBean.setSubCategory("");

                            selectedRemindType = remindType.get(position);
                            mPopupWindow.setList(selectedRemindType.getSubcategorylist());
                            // The popup anchors at the bottom of the view with id maptra_mian and
                            // dims the screen to half opacity until it is dismissed.
                            mPopupWindow.showAtLocation((View) findViewById(R.id.maptra_mian),
                                    Gravity.BOTTOM, 0, 0);
                            //背景变暗
                            MyUtils.getInstance().backgroundAlpha(DeviceRemindDetailActivity.this, 0.5f);

                        } else if (mTypeName.equals("自定义")) {
                            //没有二级列表，但是是自定义，需要弹出自定义提醒的框
                            tvTypeName.setText("");
                            createCustomDialog(DeviceRemindDetailActivity.this, 1, position);
                        } else {
                            //一级列表内容
                            remindBean.setSubCategory("");
                            remindBean.setCategory(remindType.get(position).getId());
                            tvTypeName.setText(mTypeName);
                        }

                    }
                });
                break;
            case R.id.delAiqianguaAlert:
                RemindResult deleteResult = JSON.parseObject(result, RemindResult.class);
                // Same status rule as saving: 0 posts the refresh event and closes the screen.
                if (deleteResult.getStatusCode() == 0) {
                    EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataDeviceRemind));
                    finish();
                } else {
                    ToastUtils.getInstance().newNormalToast(getApplicationContext(), "删除提醒失败");
                }
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {

    }

    //创建自定义提醒药品类别
    private void createCustomDialog(final Context context, final int type, final int position) {

        //对于二级弹出框，如果选择其他属于自定义的类型中的其中一个，需要重新设置categoryId 和 subCategoryId
        //对于一级弹出框，如果选择自定义，同样需要重新设置categoryId 和 subCategoryId
        final Dialog dialog = new Dialog(context);
        // Builds a full-width dialog at the bottom of the screen with a transparent background and
        // 0.7 dim; tapping outside it cancels without any change.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_medicine);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.7f;//背景变暗程度
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
                // Blank or whitespace-only input changes nothing, but the dialog still closes.
                // Type 1 takes the category from remindType at position and clears the
                // subcategory. Type 2 keeps the category set when the popup opened and sets only
                // the subcategory.
                String et = etCustomMedicine.getText().toString().trim();
                if (!TextUtils.isEmpty(et)) {
                    tvTypeName.setText(et);
                    if (type == 1) {
                        //一级列表 自定义的类型
                        remindBean.setCategory(remindType.get(position).getId());
                        remindBean.setSubCategory("");
                    } else {
                        //在二级列表 其他自定义的类型
                        remindBean.setSubCategory(selectedRemindType.getSubcategorylist().get(position).getId());
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 开始录音
     */
    public void openRecord() {
        // Within this class it runs only on the executor, right after releaseRecorder.
        mIsStart = true;
        startRecord();
    }

    /**
     * 结束录音
     */
    private void stopRecord() {
        // Runs on the executor after openRecord. stop() throws when no audio has come in yet, as
        // on a recording let go right after the start, or when prepare failed and it was never
        // started.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stop() failed");
        }
        // Release runs whether or not stop succeeded, so a failed take does not keep hold of the
        // recorder.
        releaseRecorder();
        mIsStart = false;
    }

    //获取音频文件
    private void startRecord() {
        // MediaRecorder needs this order: source, then output format, then limits, file and
        // encoder, then prepare and start. The recording ends on its own at 5000 ms or at 1024 *
        // 10 = 10240 bytes, whichever comes first.
        mRecorder = new MediaRecorder();
        //设置audio源为麦克风输入
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置输出格式为amr
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置超过5秒停止
        mRecorder.setMaxDuration(5000);
        //设置最大的文件大小
        mRecorder.setMaxFileSize(1024 * 10);
        //设置输出文件的路径
        mRecorder.setOutputFile(mFileName);
        //设置编码为amr_nb
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                switch (what) {
                    // Reaching the size limit is announced with a toast.
                    case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
                        ToastUtils.getInstance().showToast("录制文件的最大文件大小");
                        break;
                }
            }
        });

        // If prepare fails, mRecorder stays assigned but unstarted; stopRecord later catches the
        // failed stop and releases it.
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
            return;
        }

        mRecorder.start();
    }

    /**
     * 开始播放录音
     */
    private void startPlayRecord() {
        // Runs on the executor thread, and prepare blocks that thread until the source is ready,
        // whether it is the remote address or the local file.
        if (mPlayer == null)
            mPlayer = new MediaPlayer();
        if (mFileName != null) {
            try {
                mPlayer.setDataSource(mFileName);
                mPlayer.prepare();
                mPlayer.start();
            } catch (IOException e) {
                LogUtils.e(TAG, "播放失败");
                // Failure resets the toggle and frees the player; the toast is posted to the UI
                // thread because this code runs on the executor.
                mIsPlay = false;
                stopPlayRecord();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast("播放失败");
                    }
                });
            }
        }
    }

    /**
     * 停止播放录音
     */
    private void stopPlayRecord() {
        if (mPlayer != null) {
            // A released player cannot be reused, so the field is nulled and startPlayRecord makes
            // a fresh one next time.
            mPlayer.release();
            mPlayer = null;
        }
    }

    //释放录音资源
    private void releaseRecorder() {
        // The null check lets this run before every new recording even when no recorder exists.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Turns a comma-separated day list into display text. Only exactly "1,2,3,4,5" means
     * workdays. Any "0" means a one-time reminder. Example: "1,3,5" gives
     * the Monday, Wednesday and Friday strings, each followed by a space.
     */
    private String getShowText(String remindDays) {
        String weeks = "";
        if (remindDays.contains("0")) {
            weeks = getString(R.string.message_remind_once);
        } else if (remindDays.contains("1,2,3,4,5,6,7")) {
            weeks = getString(R.string.remind_everyday);
        } else if (remindDays.equals("1,2,3,4,5")) {
            weeks = getString(R.string.workday);
        } else {
            if (remindDays.contains("1")) {
                weeks = weeks + getString(R.string.monday) + " ";
            }
            if (remindDays.contains("2")) {
                weeks = weeks + getString(R.string.tuesday) + " ";
            }
            if (remindDays.contains("3")) {
                weeks = weeks + getString(R.string.wednesday) + " ";
            }
            if (remindDays.contains("4")) {
                weeks = weeks + getString(R.string.thursday) + " ";
            }
            if (remindDays.contains("5")) {
                weeks = weeks + getString(R.string.firday) + " ";
            }
            if (remindDays.contains("6")) {
                weeks = weeks + getString(R.string.saturday) + " ";
            }
            if (remindDays.contains("7")) {
                // Sunday, the last possible entry, gets no trailing space.
                weeks = weeks + getString(R.string.sunday);
            }
        }
        return weeks;
    }
}
