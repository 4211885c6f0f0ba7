/*
 * Stands in for the Youku cloud player SDK's PlayerListener (com.youku.cloud.player), which can't
 * be had. Plain stand-in: the events a YoukuPlayerView reports; each does nothing unless
 * overridden.
 */
package com.youku.cloud.player;

public class PlayerListener {

    public void onAdBegin(int count) {
    }

    public void onStartRenderVideo() {
    }

    public void onComplete() {
    }
}
