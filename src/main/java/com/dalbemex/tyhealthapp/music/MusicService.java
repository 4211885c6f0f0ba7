/*
 * Plays one audio stream at a time for every client that binds and obtains the service through
 * MusicController. play(FamilyAudio) either toggles the current track, when its id matches the one
 * in PlayState, or resets the player, records the new metadata in PlayState, and prepares it
 * asynchronously. Playback then begins only in the prepared callback. The prepared flag stops
 * playOrPause from starting a source that is still loading. Completion, stop and destruction clear
 * the stored id, so the next play of the same item starts afresh rather than toggling.
 */
package com.dalbemex.tyhealthapp.music;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.FamilyAudio;
import com.dalbemex.base.model.PlayState;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Bound service owning a single MediaPlayer. Playback state is mirrored into the PlayState
 * singleton, and every change is announced by posting EventMsg(MusicPlayUpdate) on EventBus.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener{

    private MediaPlayer mp;
    /**
     * Only set and read through the accessors at the end of the class; playback never consults it.
     */
    private String familyShowId;
    /**
     * Lowered in play before the new source is set and raised in onPrepared; playOrPause will not
     * start the player while it is false.
     */
    private boolean prepared;


    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is returned per bind, but each one hands back this same service, so all
        // clients share one MediaPlayer.
        return new MusicController();
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Log.i("xlc","播放完成");
        PlayState.getInstance().setPlaying(false);
        // With the id cleared, tapping the same item again goes through a full play instead of
        // playOrPause.
        PlayState.getInstance().setMusicId(null);
        EventBus.getDefault().post(new EventMsg(EventBusCode.MusicPlayUpdate));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        // Stored without posting an event, so listeners see the new percentage only with the next
        // MusicPlayUpdate.
        PlayState.getInstance().setBuffer(percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {

        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
        {
            Log.i("xlc", "MEDIA_ERROR_SERVER_DIED");
        }
        else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK)
        {
            ToastUtils.getInstance().showToast("播放发生了未知错误");
        }
        else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
        {
            ToastUtils.getInstance().showToast("播放发生了未知错误");
        }
        // Reset returns the player to idle after any error. Returning false makes MediaPlayer also
        // call onCompletion, which clears PlayState and posts the update.
        mp.reset();
        return false;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("xlc","mp初始化");
        //创建一个MediaPlayer
        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

        //设置监听事件
        mp.setOnCompletionListener(this);
        mp.setOnBufferingUpdateListener(this);
        mp.setOnErrorListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The id is cleared first, so PlayState no longer names a track once the player is
        // released.
        PlayState.getInstance().setMusicId(null);
        if(mp != null)
        {
            mp.stop();
            mp.release();
            mp = null;
        }
        Log.i("xlc","音乐服务被销毁");
    }

    public int getCurrentProgress()
    {
        // Returns 0 whenever the player is paused or idle, not the paused position.
        if (mp != null && mp.isPlaying())
        {
            return mp.getCurrentPosition();
        }
        return 0;
    }

    /**
     * MusicController
     * bind与MusicService交流的枢纽
     */
    public class MusicController extends Binder
    {
        public MusicService getPlayService()
        {
            return MusicService.this;
        }
    }



    public void stop()
    {
        // Does nothing unless audio is playing, so a paused track keeps its id and paused state.
        if (mp != null && mp.isPlaying())
        {
            mp.stop();
            PlayState.getInstance().setPlaying(false);
            PlayState.getInstance().setMusicId(null);
            //刷新主界面播放状态
            EventBus.getDefault().post(new EventMsg(EventBusCode.MusicPlayUpdate));
        }
    }

    public void pause()
    {
        if (mp != null && mp.isPlaying())
        {
            mp.pause();
            PlayState.getInstance().setPlaying(false);
            //刷新主界面播放状态
            EventBus.getDefault().post(new EventMsg(EventBusCode.MusicPlayUpdate));
        }
    }

    public void playOrPause()
    {
        //刷新主界面播放状态
        if(mp != null)
        {
            if (mp.isPlaying())//正在播放
            {
                PlayState.getInstance().setPlaying(false);
                mp.pause();
            }
            else if (prepared)
            {
                // Resumes from the paused position, or restarts after completion, since prepared
                // stays true until the next play.
                PlayState.getInstance().setPlaying(true);
                mp.start();
            }
            // Posted even when neither branch ran, for example while the source is still
            // preparing.
            EventBus.getDefault().post(new EventMsg(EventBusCode.MusicPlayUpdate));
        }
    }

    public void play(FamilyAudio familyAudio)
    {
        String currentMusicId = PlayState.getInstance().getMusicId();
        // Same item as the current one: tapping a playing item pauses it, and tapping it again
        // resumes.
        if (currentMusicId != null && currentMusicId.equals(familyAudio.getBizId()))
        {
            playOrPause();
            return;
        }
        // The title is split on a literal pipe (escaped because the separator is a regex). The
        // pieces at indexes 1 and 2 are used as the name and the singer.
        String audioName = MyUtils.getInstance().getSplitText(familyAudio.getTitle(), "\\|", 1);
        String singer = MyUtils.getInstance().getSplitText(familyAudio.getTitle(), "\\|", 2);
        // PlayState takes the new id before preparation, so a second tap while loading reaches
        // playOrPause, which only posts an event because prepared is false.
        PlayState.getInstance().setMusicId(familyAudio.getBizId());
        PlayState.getInstance().setMusicUrl(familyAudio.getUrl());
        PlayState.getInstance().setSinger(singer);
        PlayState.getInstance().setMusicTitle(audioName);
        try
        {
            // Reset is needed before setDataSource on a player that has already played or failed.
            mp.reset();
            prepared = false;
            mp.setDataSource(familyAudio.getUrl());
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration is only valid once prepared, which is why it is read here rather
                    // than in play.
                    prepared = true;
                    PlayState.getInstance().setDuration(mp.getDuration());
                    //开始播放音频
                    mp.start();
                    PlayState.getInstance().setPlaying(true);
                    //刷新主界面播放状态
                    EventBus.getDefault().post(new EventMsg(EventBusCode.MusicPlayUpdate));
                }
            });
        }
        catch (IOException e)
        {
            // Clearing the id lets the same item be retried as a fresh play; title, singer and URL
            // keep the new values.
            PlayState.getInstance().setMusicId(null);
            e.printStackTrace();
        }

    }

    /**
     * 保存从哪个专辑播放过来的
     */
    public void setFamilyShowId(String familyShowId) {
        this.familyShowId = familyShowId;
    }

    /**
     * 获取从哪个专辑播放过来的
     */
    public String getFamilyShowId() {
        return familyShowId;
    }
}
