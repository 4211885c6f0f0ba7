/*
 * A full-screen alarm screen for a due reminder. It reads the time, repeat days, text, ring id and
 * recording details from the Intent, shows them, and plays the chosen ring in a loop. setLayout
 * makes the window draw under transparent system bars. underCreate fills the views, starts the
 * sound through setRingType and play, and arms a one-minute timer that finishes the screen. Either
 * the close button or the timer ends it, and onDestroy cancels the timer and stops and releases
 * the player.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RemindNotifyActivity extends BaseActivity implements View.OnClickListener {
    private Button mBtnClose;
    private TextView tvTime;
    private TextView tvRepeat;
    private TextView tvRemindContent;
    private LinearLayout layoutRecord;
    private TextView tvRecordTime;
    private MediaPlayer mMediaPlayer;
    private Timer mTimer;
    /**
     * Same order as the alarm0001 to alarm0004 raw sounds chosen in setRingType.
     */
    private String[] ringIds = {"0001", "0002", "0003", "0004"};

    @Override
    public int setLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Status and navigation bar colors can only be set from API 21, so older devices keep the
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //获取Window对象
            Window window = getWindow();
            //移除状态栏或导航栏的背景色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //布局延伸到状态栏和导航栏下面，底色由父布局显示
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //添加该标志后，系统会对状态栏背景进行绘制。背景默认是半透明的，这时设置状态栏颜色设置就被忽略了。
            //所以如果想设置状态栏颜色，先添加该标志。
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//加入标记
            //设置状态栏底色颜色，Android5.0以上可用
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置底部导航栏为透明
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        return R.layout.activity_dial_plate;
    }

    @Override
    public void findView() {
        mBtnClose = (Button) findViewById(R.id.btnClose);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);
        tvRemindContent = (TextView) findViewById(R.id.tvRemindContent);
        layoutRecord = (LinearLayout) findViewById(R.id.layoutRecord);
        tvRecordTime = (TextView) findViewById(R.id.tvRecordTime);
    }

    @Override
    public void setListener() {
        mBtnClose.setOnClickListener(this);

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // 获取传递过来的数据
        Intent intent = getIntent();
        String remindDays = intent.getStringExtra("remindDays");
        String remindText = intent.getStringExtra("remindText");
        long remindTime = intent.getLongExtra("remindTime", 0L);
        String ringId = intent.getStringExtra("ringId");
        // Read here as an int extra, with 0 when absent.
        int voiceLenSeconds = intent.getIntExtra("voiceLenSeconds", 0);
        String voiceUrl = intent.getStringExtra("voiceUrl");

        tvTime.setText(DateUtil.ToHM(remindTime));
        tvRepeat.setText(getShowText(remindDays));
        tvRemindContent.setText(remindText);
        setRingType(ringId);
        // Only the recording's length is shown; this screen does not play the recording.
        if (!TextUtils.isEmpty(voiceUrl)) {
            layoutRecord.setVisibility(View.VISIBLE);
            tvRecordTime.setText(changeNumToTime(voiceLenSeconds));
        } else {
            layoutRecord.setVisibility(View.GONE);
        }

        // Scheduled once per display. The timer is cancelled when the screen is destroyed.
        setAutoCloseNotify();

    }

    /**
     * 设置自动关闭提醒
     */
    private void setAutoCloseNotify() {
        mTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                finish();
            }
        };

        // 60,000 ms. The task runs on the Timer's own background thread and calls finish from
        // there.
        mTimer.schedule(task, 60 * 1000);

    }

    /**
     * ringId must be non-null. An id outside ringIds plays no sound at all.
     */
    private void setRingType(String ringId) {
        if (ringId.equals(ringIds[0])) {
            play(R.raw.alarm0001);
        } else if (ringId.equals(ringIds[1])) {
            play(R.raw.alarm0002);
        } else if (ringId.equals(ringIds[2])) {
            play(R.raw.alarm0003);
        } else if (ringId.equals(ringIds[3])) {
            play(R.raw.alarm0004);
        }
    }


    /**
     * Same formatting as the detail screen: 59 gives "00:59", and 3600 gives "1:00:00".
     */
    private String changeNumToTime(int length) {
        String secondTime;
        if (length < 3600 && length > 0)
            secondTime = String.format("%1$02d:%2$02d", (length) / 60, (length) % 60);
        else
            secondTime = String.format("%1$d:%2$02d:%3$02d", (length) / 3600,
                    (length%3600)/60,
                    (length) % 60);
        return secondTime;
    }


    /**
     * MediaPlayer.create returns an already prepared player, so start can follow directly. The
     * completion listener restarts it, which keeps the ring looping until the screen is destroyed.
     */
    private void play(int res) {
        try {
            if (mMediaPlayer != null) {
                // The previous player is reset before the field is replaced by a new one.
                mMediaPlayer.reset();
            }
            mMediaPlayer = MediaPlayer.create(this, res);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaPlayer.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mMediaPlayer != null) {
            // stop is called only while playing, then release always follows.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * These are substring checks, so "0" anywhere means once. A string containing "1,2,3,4,5,6,7"
     * means every day, and exactly "1,2,3,4,5" means workdays. Otherwise each digit present
     * adds its day, e.g. "1,3" gives Monday and Wednesday. remindDays must not be null.
     */
    private String getShowText(String remindDays) {
        String remindDaysText = "";
        if (remindDays.contains("0"))
            remindDaysText = getString(R.string.once);
        else if (remindDays.contains("1,2,3,4,5,6,7"))
            remindDaysText = getString(R.string.remind_everyday);
        else if (remindDays.equals("1,2,3,4,5"))
            remindDaysText = getString(R.string.workday);
        else {
            if (remindDays.contains("1"))
                remindDaysText += getString(R.string.monday) + " ";
            if (remindDays.contains("2"))
                remindDaysText += getString(R.string.tuesday) + " ";
            if (remindDays.contains("3"))
                remindDaysText += getString(R.string.wednesday) + " ";
            if (remindDays.contains("4"))
                remindDaysText += getString(R.string.thursday) + " ";
            if (remindDays.contains("5"))
                remindDaysText += getString(R.string.firday) + " ";
            if (remindDays.contains("6"))
                remindDaysText += getString(R.string.saturday) + " ";
            if (remindDays.contains("7"))
                remindDaysText += getString(R.string.sunday);
        }

        return remindDaysText;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                finish();
                break;
        }
    }
}
