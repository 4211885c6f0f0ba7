/*
 * Stands in for NiceVideoPlayerManager (com.xiao.nicevideoplayer), which no registry serves.
 * Working replacement, written from this app's callers: it knows the player that started last, so
 * that a screen can release it when it leaves.
 */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** Whether the player took the back press; this player has no full screen, so it never does. */
    public boolean onBackPressd() {
        return false;
    }
}
