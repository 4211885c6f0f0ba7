/*
 * Stands in for TxVideoPlayerController (com.xiao.nicevideoplayer), which no registry serves.
 * Working replacement, written from this app's callers: the control laid over a NiceVideoPlayer,
 * a button that pauses and plays on, and the length shown until the video tells its own; it tells
 * its listener whenever the video starts or stops playing.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class TxVideoPlayerController extends FrameLayout implements View.OnClickListener {

    public interface AddPlayStateListener {
        void setPlayState(boolean playState);
    }

    private final AddPlayStateListener listener;
    private final TextView button;
    private final TextView length;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context, AddPlayStateListener listener) {
        super(context);
        this.listener = listener;
        button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#80000000"));
        button.setPadding(24, 12, 24, 12);
        button.setText("▶");
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        length = new TextView(context);
        length.setTextColor(Color.WHITE);
        addView(length, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** The length shown, in milliseconds, until the video is loaded. */
    public void setLenght(long millis) {
        long seconds = millis / 1000;
        length.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(int state) {
        boolean playing = state == NiceVideoPlayer.STATE_PLAYING;
        button.setText(playing ? "❚❚" : "▶");
        if (playing && player != null && player.getDuration() > 0) {
            setLenght(player.getDuration());
        }
        if (listener != null) {
            listener.setPlayState(playing);
        }
    }

    @Override
    public void onClick(View v) {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.restart();
        }
    }
}
