/*
 * Plays a network video full screen from the url intent extra in a VideoView with standard media
 * controls. A wait dialog covers loading until the player is prepared or reports an error. A play
 * button reappears when playback completes so the user can start again. When the screen is
 * created, the background music player of the current home screen is paused.
 */
package com.dalbemex.tyhealthapp.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

public class PlayNetVideoActivity extends BaseActivity {
    VideoView vvPlayVideo;
    ImageView ivPlay;

    String url;

    @Override
    public int setLayout() {
        return R.layout.activity_play_net_video;
    }

    @Override
    public void findView() {
        vvPlayVideo = (VideoView) findViewById(R.id.vvPlayVideo);
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
    }

    @Override
    public void setListener() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Stays up until onPrepared or onError fires.
        showWaitDialog();
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vvPlayVideo.start();
                ivPlay.setVisibility(View.GONE);
            }
        });
        // The caller must supply the url extra; it is parsed as is and handed to the VideoView.
        url= getIntent().getStringExtra("url");
        Uri URI=Uri.EMPTY;
        Uri uri = Uri.parse(url);
        vvPlayVideo.setVideoURI(uri);
        // 创建一个MediaController，供用户控制视频.
        MediaController mc = new MediaController(this);
        // 建立MediaController与VideoView的关联
        vvPlayVideo.setMediaController(mc);
        vvPlayVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                cancelWaitDialog();
            }
        });
        vvPlayVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                cancelWaitDialog();
                // Returning false leaves the VideoView's own error handling in place once the
                // dialog is gone.
                return false;
            }
        });
        vvPlayVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                ivPlay.setVisibility(View.VISIBLE);
            }
        });

        // start() is called right after the URI is set; VideoView begins playback once preparation
        // finishes.
        vvPlayVideo.start();
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // The isAged preference picks which static player is paused, OlderHallActivity's or
        // MainActivity's, and the chosen one must already have been set by its screen.
        if (SharedPreUtil.getInstance().getBoolData("isAged")) {
            OlderHallActivity.playMusicSevice.pause();
        } else {
            MainActivity.ps.pause();
        }

    }

}
