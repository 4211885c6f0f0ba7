package com.dalbemex.tyhealthapp.music;

/**
 * Playback controls: play starts an audio URL and seekTo jumps to a position.
 */
public interface MusicInterface {
    void play(String url);//播放

    void pause();//暂停播放

    void continuePlay();//继续播放

    void seekTo(int position);//跳转到指定位置
}
