package com.dalbemex.tyhealthapp.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * The ringing of a call screen: rings from the moment the screen binds until the call is answered
 * or ends, and sounds a short tone when a call ends.
 */
public class WaitVideoChatService extends Service {

    private final AudioBinder binder = new AudioBinder();
    private Ringtone ringtone;

    public class AudioBinder extends Binder {
        public WaitVideoChatService getService() {
            return WaitVideoChatService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) ringtone.play();
        return binder;
    }

    /** Stops the ringing. */
    public void stopRing() {
        if (ringtone != null && ringtone.isPlaying()) ringtone.stop();
    }

    /** Stops the ringing and sounds the tone of an ended call. */
    public void playErrorRing() {
        stopRing();
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
        tone.startTone(ToneGenerator.TONE_PROP_NACK, 300);
        // Released once the tone has sounded: the call screen may unbind as it starts.
        new Handler(Looper.getMainLooper()).postDelayed(tone::release, 500);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        stopRing();
        return super.onUnbind(intent);
    }
}
