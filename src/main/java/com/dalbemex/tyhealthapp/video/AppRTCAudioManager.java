package com.dalbemex.tyhealthapp.video;

import android.content.Context;
import android.media.AudioManager;

/**
 * The sound of a call; closing it gives the device back its ordinary sound mode.
 */
public class AppRTCAudioManager {
    private final AudioManager audioManager;

    public AppRTCAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void close() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
