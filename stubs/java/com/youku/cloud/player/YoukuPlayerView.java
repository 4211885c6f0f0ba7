/*
 * Stands in for the Youku cloud player SDK's YoukuPlayerView (com.youku.cloud.player), a video
 * service that can't be had. Plain stand-in that lets the app's code run: it shows the id of the
 * Youku video asked for, keeps the playing, paused and full screen states the app switches, and
 * tells its PlayerListener when a video starts; it plays no video.
 */
package com.youku.cloud.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Most calls only set or read flags: goFullScreen and goSmallScreen change no layout,
 * setPreferVideoDefinition, setShowFullBtn, setShowBackBtn, showControllerView and onResume ignore
 * their input, getDuration is always 0, and only playYoukuVideo reaches the listener, so onAdBegin
 * and onComplete never fire.
 */
public class YoukuPlayerView extends FrameLayout {
    private final TextView label;
    private Activity activity;
    private PlayerListener playerListener;
    private YoukuUIListener uiListener;
    private boolean playing;
    private boolean fullScreen;

    public YoukuPlayerView(Context context) {
        this(context, null);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiListener != null) {
                    uiListener.onFullBtnClick();
                }
            }
        });
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPreferVideoDefinition(VideoDefinition definition) {
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setShowFullBtn(boolean show) {
    }

    public void setShowBackBtn(boolean show) {
    }

    public void setUIListener(YoukuUIListener uiListener) {
        this.uiListener = uiListener;
    }

    public void playYoukuVideo(String vid) {
        label.setText("优酷视频 " + vid);
        playing = true;
        if (playerListener != null) {
            playerListener.onStartRenderVideo();
        }
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return 0;
    }

    public void showControllerView() {
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void goFullScreen() {
        fullScreen = true;
    }

    public void goSmallScreen() {
        fullScreen = false;
    }

    public void hideSystemUI() {
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public void showSystemUI() {
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void onPause() {
        playing = false;
    }

    public void onResume() {
    }

    public void onDestroy() {
        playing = false;
    }
}
