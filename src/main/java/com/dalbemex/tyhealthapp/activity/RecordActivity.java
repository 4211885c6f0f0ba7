/*
 * Lets the user record a voice clip by holding down a record image, showing elapsed time in mm:ss,
 * and returns the clip's path and length to the caller. A background thread posts a message each
 * second to the UI-thread handler, which increments mRecLen and refreshes the time label. The
 * touch listener starts recording on press and stops it on release. A release after more than one
 * second returns result 1002 with the file path, and a shorter hold just closes the screen.
 * mIsStart is shared by the touch listener, the ticker thread and the recorder helpers. It ends
 * the ticker loop and guards the stop call.
 */
package com.dalbemex.tyhealthapp.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.PermissionsChecker;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.io.IOException;

public class RecordActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = RecordActivity.class.getSimpleName();
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};
    /**
     * Tags the PermissionsActivity launch so onActivityResult can tell its reply apart.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    private TextView mTvTime;
    private ImageView mIvRecord;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Seconds counted while recording. The handler increments it and releaseRecord resets it to 0.
     */
    private int mRecLen = 0;
    private boolean mIsStart = false;
    private MediaRecorder mRecorder = null;
    private String mFileName = null;
    /**
     * Runs on the main thread, so ticks posted from MyThread can touch the TextView directly.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mRecLen++;
                    mTvTime.setText(changeNumToTime(mRecLen));
                    break;
            }
            super.handleMessage(msg);
        }
    };
    long pressTime = 0;

    /**
     * Below one hour the result is minutes and seconds, so 75 gives "01:15". Otherwise hours are
     * added, so 3725 gives "1:02:05". Zero fails the range test and falls into the hour branch,
     * giving "0:00:00".
     */
    private String changeNumToTime(int mRecLen) {

        String cTime = "";
        if (mRecLen < 3600 && mRecLen > 0) {
            cTime = String.format("%1$02d:%2$02d", mRecLen / 60/*分*/, mRecLen % 60/*秒*/);
        } else {
            int cHour = mRecLen / 3600/*时*/;
            int cM = mRecLen % 3600;//剩余的秒数
            cTime = String.format("%1$d:%2$02d:%3$02d", cHour, cM / 60/*分*/, mRecLen % 60/*秒*/);
        }
        return cTime;
    }


    @Override
    public int setLayout() {
        return R.layout.activity_record;
    }

    @Override
    public void findView() {
        mTvTime = (TextView) findViewById(R.id.tvTime);
        mIvRecord = (ImageView) findViewById(R.id.ivRecord);
    }

    @Override
    public void setListener() {

        ButtonListener b = new ButtonListener();
        mIvRecord.setOnClickListener(b);
        mIvRecord.setOnTouchListener(b);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

        // Every recording writes to the same fixed file at the external storage root, overwriting
        // the previous clip.
        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mFileName += "/audiorecordRemind.3gp";

    }

    /**
     * On KitKat and later, checks the app-op for audio recording each time the screen resumes. If
     * it is not allowed, the screen opens the permission screen and closes itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            int checkResult = appOpsManager.checkOpNoThrow("android:record_audio", Binder.getCallingUid(), getPackageName());

            boolean audioPermissionGranted = (checkResult == AppOpsManager.MODE_ALLOWED);
            if (!audioPermissionGranted) {
                startPermissionsActivity();
                finish();
            }
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, "android:record_audio");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode != PermissionsActivity.PERMISSIONS_GRANTED) {
                // 授权失败后关闭该界面
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sets the flag before starting the ticker thread, because the thread's loop exits as soon as
     * it sees mIsStart false. If prepare fails, startRecord clears the flag again and the ticker
     * stops.
     */
    public void openRecord() {
        mIsStart = true;
        new Thread(new MyThread()).start();
        // 开始录音
        startRecord();
        Log.d("RecordActivity", "start------------");
    }

    /**
     * Serves as both click and touch listener on the record image. Only the touch path drives
     * recording.
     */
    class ButtonListener implements View.OnClickListener, View.OnTouchListener {
        //重写OnClick事件
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivRecord:
                    Log.d("RecordActivity", "nothing------------");

                    break;
                default:
                    ;
            }

        }

        //重写onTouch事件
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (v.getId()) {
                case R.id.ivRecord:

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        pressTime = System.currentTimeMillis();

                        openRecord();
                    }
                    // A cancelled gesture discards the recorder and resets the counter without
                    // returning a result.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        releaseRecord();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        // mIsStart is false when prepare failed, which keeps stopRecord from
                        // calling stop on a null recorder.
                        if (mIsStart) {
                            Log.d("RecordActivity", "stop------------");
                            long upTime = System.currentTimeMillis();
                            stopRecord();
                            // The hold time is measured from ACTION_DOWN. An 800 ms press ends in
                            // the toast branch, and a 1500 ms press returns recordTime and
                            // recordUrl to the caller.
                            if ((upTime - pressTime) > 1000) {

                                Intent intent = new Intent();
                                intent.putExtra("recordTime", mRecLen);
                                intent.putExtra("recordUrl", mFileName);
                                setResult(1002, intent);
                                finish();
                            } else {

                                finish();

                                ToastUtils.getInstance().showToast(getString(R.string.record_time_short));

                            }
                        }


                    }


                    break;
                default:
                    ;
            }


            // Returning false leaves the view's own touch handling in place, so its click listener
            // still runs.
            return false;
        }


    }

    //录音期间每秒发送一次计时消息
    public class MyThread implements Runnable {
        @Override
        public void run() {

            // The flag is read only before each one-second sleep, so the loop ends on the first
            // check after mIsStart is cleared.
            while (mIsStart) {
                try {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Asks at runtime only for the audio permissions still denied, using request code 1. Recording
     * starts right away when none are denied.
     */
    public void judgePermission() {

        String[] deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(RecordActivity.this, PermissionGroup.PERMISSIONS_AUDIO);
        //如果存在拒绝权限
        if (deniedPermissions.length > 0) {
            //进行权限申请
            ActivityCompat.requestPermissions(RecordActivity.this, deniedPermissions, 1);
        } else {
            openRecord();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // One denied entry is enough to show the missing-permission dialog. Recording
                // starts only when every entry is granted. An empty result array shows a generic
                // error instead.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.please_give_voice_permissions));
                            return;
                        }
                    }
                    openRecord();
                } else {
                    Toast.makeText(this, getString(R.string.error_unknow), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void stopRecord() {

        try {
            // Blocks the calling thread for one second before stopping, so the clip keeps running
            // about one second past the release.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        mIsStart = false;
    }

    private void releaseRecord() {
        mIsStart = false;
        mRecLen = 0;
        if (mRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when stopped too soon after start.
                // Catching it lets release still run.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop() failed");
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Frees the recorder if the screen closes mid-recording. The null check makes this a no-op
     * after stopRecord.
     */
    @Override
    protected void onDestroy() {
        releaseRecord();
        super.onDestroy();
    }

    private void startRecord() {

        // MediaRecorder needs the source set before the format, and the format set before the
        // output file and encoder. Reordering these calls throws IllegalStateException.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
            mRecorder.release();
            mRecorder = null;
            mIsStart = false;
            return;
        }

        mRecorder.start();

    }

}
