package com.dalbemex.base.model;

/**
 * What the family-show audio player (music.MusicService) is playing: the piece, its title and
 * singer, whether it plays, its length and how much of it is buffered. One for the process.
 */
public class PlayState {
    private static PlayState instance;

    private boolean playing;
    private String musicId;
    private String musicUrl;
    private String musicTitle;
    private String singer;
    private int duration;
    private int buffer;

    public static synchronized PlayState getInstance() {
        if (instance == null) instance = new PlayState();
        return instance;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The buffered share of the piece, in percent.
     */
    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }
}
