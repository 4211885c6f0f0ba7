package com.dalbemex.tyhealthapp.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.CurrentTime;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.New.FamilyAudio;
import com.dalbemex.base.model.music.MusicSongListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.music.PlayState;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The elderly mode's music player: a bound service that plays one song list through a
 * MediaPlayer. It plays a song of the list, pauses, resumes, stops, seeks, steps to the next or
 * previous song by the play mode (0 all loops, 1 single cycle, 2 random; kept under "mode"), goes
 * on by itself when a song ends, ticks its progress to the registered listeners and tells its
 * listeners when it starts, pauses or changes song. Each song it starts is added to the user's
 * recently played music. What it plays is mirrored in the persisted PlayState. In the elderly mode
 * it also plays the song of a family show, which it mirrors in the family shows' PlayState and
 * announces with EventMsg(MusicPlayUpdate), as music.MusicService does in the family mode.
 */
public class PlayMusicSevice extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, ResponseListener {

    /** Kind of the play records of music. */
    private static final String BIZ_TYPE_MUSIC = "60";
    private static final int PROGRESS_INTERVAL = 500;

    private MediaPlayer mp;
    private List<MusicSongListContent> list = new ArrayList<>();
    private int current = -1;
    /** True until the first song is started (and again after stop), so a play button starts one. */
    private boolean frist = true;
    /** Whether the player should be playing: set by play and resume, cleared by pause and stop. */
    private boolean playing;
    private boolean prepared;
    private boolean needNetPermission = true;
    private String familyShowId;
    /** The family show song playing (its bizId), or null while a song of the list plays. */
    private String audioId;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, OnProgressListener> progressListeners = new LinkedHashMap<>();
    private OnPlayStatueListener onPlayStatueListener;
    private OnPlayChangeListener onPlayChangeListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            notifyProgress();
            if (playing) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        PlayState.Instance().setMode(SharedPreUtil.getInstance().getIntData("mode", 0));
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(ticker);
        playing = false;
        saveState();
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    public class PlayBinder extends Binder {
        public PlayMusicSevice getPlayService() {
            return PlayMusicSevice.this;
        }
    }

    /** Replaces the song list (a copy is kept); the song playing plays on. */
    public void refreshPlayList(List<MusicSongListContent> songs) {
        list = songs == null ? new ArrayList<MusicSongListContent>() : new ArrayList<>(songs);
    }

    public List<MusicSongListContent> getList() {
        return list;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isFrist() {
        return frist;
    }

    /** Starts the song at the position of the list from its beginning. */
    public void play(int position) {
        if (position < 0 || position >= list.size() || mp == null) {
            return;
        }
        current = position;
        endAudio();
        MusicSongListContent song = list.get(position);
        load(song.getUrl());
        PlayState state = PlayState.Instance();
        state.setCurrentPosition(position);
        state.setPlayMusicId(song.getMusicId());
        state.setPlayMusicName(song.getName());
        state.setPlayMusicUrl(song.getUrl());
        state.setLrcUrl(song.getLyric());
        state.setImg(song.getImg());
        state.setSinger(song.getAuthor());
        state.setRecordsName(song.getRecordsName());
        state.setHasCollect(song.isHasFavorite());
        state.setProgress(0);
        state.setDuration(0);
        saveState();
        if (!TextUtils.isEmpty(song.getMusicId())) {
            CurrentTime time = new CurrentTime();
            time.setCreateTime(System.currentTimeMillis());
            HttpRequest.addHistoryRecord(BIZ_TYPE_MUSIC, song.getMusicId(), JSON.toJSONString(time),
                    R.id.req_code_fource, this, this);
        }
        notifyStatue();
    }

    /**
     * Plays the song of a family show; the song playing already is paused or played on instead.
     * Its title holds "|"-separated fields: the name second, the singer third.
     */
    public void play(FamilyAudio familyAudio) {
        if (mp == null) {
            return;
        }
        if (familyAudio.getBizId() != null && familyAudio.getBizId().equals(audioId)) {
            if (playing) {
                pause();
            } else {
                resumePlay();
            }
            return;
        }
        audioId = familyAudio.getBizId();
        com.dalbemex.base.model.PlayState state = com.dalbemex.base.model.PlayState.getInstance();
        state.setMusicId(familyAudio.getBizId());
        state.setMusicUrl(familyAudio.getUrl());
        state.setMusicTitle(MyUtils.getInstance().getSplitText(familyAudio.getTitle(), "\\|", 1));
        state.setSinger(MyUtils.getInstance().getSplitText(familyAudio.getTitle(), "\\|", 2));
        load(familyAudio.getUrl());
        notifyStatue();
    }

    /** Loads the address and plays it from its beginning as soon as it is prepared. */
    private void load(String url) {
        frist = false;
        prepared = false;
        playing = true;
        handler.removeCallbacks(ticker);
        mp.reset();
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            playing = false;
            endAudio();
        }
    }

    /** The family show song, if one plays, is over: its PlayState says nothing plays. */
    private void endAudio() {
        if (audioId != null) {
            audioId = null;
            com.dalbemex.base.model.PlayState.getInstance().setPlaying(false);
            com.dalbemex.base.model.PlayState.getInstance().setMusicId(null);
            EventBus.getDefault().post(new EventMsg(EventBusCode.MusicPlayUpdate));
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        if (prepared) {
            mp.pause();
        }
        handler.removeCallbacks(ticker);
        saveState();
        notifyStatue();
    }

    /** Plays on from where the song was paused; before the first song it starts the first one. */
    public void resumePlay() {
        if ((current < 0 && audioId == null) || frist) {
            play(Math.max(current, 0));
            return;
        }
        if (playing) {
            return;
        }
        playing = true;
        if (prepared) {
            mp.start();
            startTicker();
        }
        saveState();
        notifyStatue();
    }

    /** Stops the song; the next start plays it again from its beginning. */
    public void stop() {
        playing = false;
        frist = true;
        handler.removeCallbacks(ticker);
        if (mp != null && prepared) {
            mp.stop();
        }
        prepared = false;
        saveState();
        notifyStatue();
        endAudio();
    }

    public void playNext() {
        if (audioId != null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        int next = PlayState.Instance().getMode() == 2 ? randomPosition() : (current + 1) % list.size();
        play(next);
        if (onPlayChangeListener != null) {
            onPlayChangeListener.onPlayNext(next, list);
        }
    }

    public void playPre() {
        if (audioId != null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        int pre = PlayState.Instance().getMode() == 2 ? randomPosition() : (current - 1 + list.size()) % list.size();
        play(pre);
        if (onPlayChangeListener != null) {
            onPlayChangeListener.onPlayPre(pre, list);
        }
    }

    private int randomPosition() {
        if (list.size() == 1) {
            return 0;
        }
        int position;
        do {
            position = random.nextInt(list.size());
        } while (position == current);
        return position;
    }

    /** The position in the song in milliseconds. */
    public int getCurrentPosition() {
        return prepared ? mp.getCurrentPosition() : 0;
    }

    /** The length of the song in milliseconds; 0 until it is loaded. */
    public int getDuration() {
        return prepared ? mp.getDuration() : 0;
    }

    public void seekTo(int position) {
        if (prepared) {
            mp.seekTo(position);
            notifyProgress();
        }
    }

    /** 0 all loops, 1 single cycle, 2 random; kept for the next start. */
    public void setCurrentMode(int mode) {
        PlayState.Instance().setMode(mode);
        SharedPreUtil.getInstance().putData("mode", mode);
        saveState();
    }

    public void setNeedNetPermission(boolean needNetPermission) {
        this.needNetPermission = needNetPermission;
    }

    /** The family show the song was started from. */
    public void setFamilyShowId(String familyShowId) {
        this.familyShowId = familyShowId;
    }

    public String getFamilyShowId() {
        return familyShowId;
    }

    public void registerProgress(String key, OnProgressListener listener) {
        progressListeners.put(key, listener);
    }

    public void unRegisterProgress(String key) {
        progressListeners.remove(key);
    }

    public void setOnPlayStatueListener(OnPlayStatueListener onPlayStatueListener) {
        this.onPlayStatueListener = onPlayStatueListener;
    }

    public void setOnPlayChangeListener(OnPlayChangeListener onPlayChangeListener) {
        this.onPlayChangeListener = onPlayChangeListener;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        PlayState.Instance().setDuration(player.getDuration());
        if (playing) {
            player.start();
            startTicker();
        }
        saveState();
        notifyStatue();
    }

    /** A song that ends is followed by the next one of the mode: the same one in single cycle. */
    @Override
    public void onCompletion(MediaPlayer player) {
        if (audioId != null) {
            playing = false;
            prepared = false;
            endAudio();
            saveState();
            notifyStatue();
            return;
        }
        if (!prepared || list.isEmpty()) {
            return;
        }
        int next;
        int mode = PlayState.Instance().getMode();
        if (mode == 1) {
            next = current;
        } else if (mode == 2) {
            next = randomPosition();
        } else {
            next = (current + 1) % list.size();
        }
        SharedPreUtil.getInstance().putData("historyPosition", next);
        play(next);
        if (onPlayChangeListener != null) {
            onPlayChangeListener.onPlayNext(next, list);
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        playing = false;
        prepared = false;
        handler.removeCallbacks(ticker);
        player.reset();
        saveState();
        notifyStatue();
        return true;
    }

    private void startTicker() {
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    private void notifyProgress() {
        int position = getCurrentPosition();
        PlayState.Instance().setProgress(position);
        for (OnProgressListener listener : new ArrayList<>(progressListeners.values())) {
            listener.onProgress(position);
        }
    }

    private void notifyStatue() {
        if (audioId != null) {
            com.dalbemex.base.model.PlayState.getInstance().setPlaying(playing);
            EventBus.getDefault().post(new EventMsg(EventBusCode.MusicPlayUpdate));
        }
        if (onPlayStatueListener != null) {
            onPlayStatueListener.onPlaySatue();
        }
    }

    private void saveState() {
        PlayState state = PlayState.Instance();
        state.setIsPlaying(playing);
        SharedPreUtil.getInstance().putData(SharedPreUtil.PLAY_MUSIC, JSON.toJSONString(state));
    }

    @Override
    public void onSuccess(int code, String result) {
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    /** Told when the player starts, pauses or stops. */
    public interface OnPlayStatueListener {
        void onPlaySatue();
    }

    /** Told the position in the song, in milliseconds, twice a second while it plays. */
    public interface OnProgressListener {
        void onProgress(int currentPosition);
    }

    /** Told the position in the list of the song the player moved to, and the list. */
    public interface OnPlayChangeListener {
        void onPlayNext(int position, List<MusicSongListContent> playList);

        void onPlayPre(int position, List<MusicSongListContent> playList);
    }
}
