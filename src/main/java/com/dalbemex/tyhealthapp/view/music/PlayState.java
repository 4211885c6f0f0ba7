/*
 * Keeps the current track's metadata and playback state in one process-wide object. Instance()
 * creates it lazily, either restoring it from a JSON string stored under PLAY_MUSIC in shared
 * preferences or starting empty. Every later caller gets that same object. Callers read and update
 * it through plain getters and setters, and several text getters turn null into an empty string.
 * Progress and duration are millisecond counts, formatted as m:ss for the progress label.
 */
package com.dalbemex.tyhealthapp.view.music;

import com.alibaba.fastjson.JSON;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import java.io.Serializable;

/**
 * 播放状态
 */

public class PlayState implements Serializable {

    /**
     * Built lazily by Instance() and then shared for the rest of the process.
     */
    private static PlayState instance;
    private int currentPosition;
    private boolean isPlaying;
    /**
     * Playback position in milliseconds, as shown by how getPlayProgressInfo formats it.
     */
    private int progress = 0;
    private int secondProgress;
    private boolean playInBackground;
    /**
     * Stays -1 until setMode is called; getMode returns whatever is stored.
     */
    private int mode = -1;
    private String playMusicName;
    private String recordsName;
    private String playMusicId;
    private String playMusicUrl;//音频地址
    private String lrcUrl;//lrc文件地址
    private String img;
    private String categoryId;
    private String singer;
    private String categoryName;//分类名称
    private int duration;
    private boolean hasCollect;

    /**
     * synchronized so that two first calls cannot each build an instance. The stored JSON is read
     * only on that first call, so later changes in preferences do not reach an instance that
     * already exists.
     */
    public static synchronized PlayState Instance() {
        if (instance == null) {
           String playMusic = SharedPreUtil.getInstance().getString(SharedPreUtil.PLAY_MUSIC,null);
           if(playMusic != null){
               instance = JSON.parseObject(playMusic,PlayState.class);
           }else{
               instance = new PlayState();
           }
        }
        return instance;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMode() {
        if (mode == -1) {
        }
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String getPlayMusicName() {
        // Returns an empty string rather than null, so callers can set text or compare without a
        // null check.
        return playMusicName == null ? "" : playMusicName;
    }

    public void setPlayMusicName(String playMusicName) {
        this.playMusicName = playMusicName;
    }

    /**
     * Example: progress 65000 and duration 240000 give "1:05/4:00"; a duration of 0 shows as
     * "0:00".
     */
    public String getPlayProgressInfo(){
        return getDurationText(progress) + "/" + getDurationText(duration);
    }

    public int getSecondProgress() {
        return secondProgress;
    }

    public void setSecondProgress(int secondProgress) {
        this.secondProgress = secondProgress;
    }


    /**
     * Converts milliseconds to m:ss and drops partial seconds: 125999 gives 125 s, which is 2 min
     * 5 s, so the result is "2:05". Minutes are not split into hours, so 3700000 gives "61:40".
     * Zero or negative input gives "0:00".
     */
    private String getDurationText(int mDuration) {
        String durationText = null;
        if (mDuration <= 0) {
            durationText = "0:00";
            return durationText;
        }
        int sec = mDuration / 1000;
        int min = sec / 60;
        sec = sec % 60;
        durationText = String.valueOf(min) + ":";
        // Seconds below 10 get a leading zero, so 5 s prints as "05".
        if (sec >= 10) {
            durationText += String.valueOf(sec);
        } else {
            durationText += "0" + String.valueOf(sec);
        }
        return durationText;
    }

    /**
     * Unlike the name, id, image and category getters, this getter and the URL getters may return
     * null.
     */
    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public boolean isPlayInBackground() {
        return playInBackground;
    }

    public void setPlayInBackground(boolean playInBackground) {
        this.playInBackground = playInBackground;
    }


    public String getPlayMusicId() {
        return playMusicId == null ? "" : playMusicId;
    }

    public void setPlayMusicId(String playMusicId) {
        this.playMusicId = playMusicId;
    }

    public String getPlayMusicUrl() {
        return playMusicUrl;
    }

    public void setPlayMusicUrl(String playMusicUrl) {
        this.playMusicUrl = playMusicUrl;
    }


    public String getRecordsName() {
        return recordsName == null ? "" : recordsName;
    }

    public void setRecordsName(String recordsName) {
        this.recordsName = recordsName;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCategoryId() {
        return categoryId == null ? "" : categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName == null ? "" : categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Lists only some fields; the audio and lyric URLs, image, singer and hasCollect are left out.
     */
    @Override
    public String toString() {
        return "PlayState{" +
                "currentPosition=" + currentPosition +
                ", isPlaying=" + isPlaying +
                ", progress=" + progress +
                ", secondProgress=" + secondProgress +
                ", playInBackground=" + playInBackground +
                ", mode=" + mode +
                ", playMusicName=" + playMusicName +
                ", recordsName=" + recordsName +
                ", playMusicId=" + playMusicId +
                ", categoryId=" + categoryId +
                ", categoryName=" + categoryName +
                ", duration=" + duration +
                '}';
    }
}
