package com.dalbemex.tyhealthapp.util;

import android.media.MediaPlayer;

import com.dalbemex.base.table.TableAudioCache;
import com.dalbemex.tyhealthapp.CWApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Plays the voice messages of the chats, one at a time, and keeps the received ones on the device
 * (TableAudioCache: the download address of a recording and the file it was saved to).
 */
public class MediaManager {

    private static MediaPlayer mediaPlayer;

    public interface PlayCompleteListener {
        void playComplete();
    }

    /**
     * Plays the file, stopping what played before; the listener hears when it has played out.
     */
    public static void playSound(String filePath, final PlayCompleteListener listener) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) listener.playComplete();
            }
        });
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (listener != null) listener.playComplete();
        }
    }

    /**
     * Pauses the playing message, if one plays.
     */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Downloads the recording at the cache row's audioKey into the app's cache folder and stores
     * the file in the row; a download under way is not started twice.
     */
    public static void downVoice(final TableAudioCache audioCache) {
        if (audioCache.getAudioKey() == null || audioCache.isDowning()) {
            return;
        }
        audioCache.setIsDowning(true);
        audioCache.save();
        String dir = new File(CWApplication.getContext().getCacheDir(), "voice").getAbsolutePath();
        String name = MD5Util.getMD5String(audioCache.getAudioKey()) + ".amr";
        OkHttpUtils.get().url(audioCache.getAudioKey()).build().execute(new FileCallBack(dir, name) {
            @Override
            public void onError(Call call, Exception e, int id) {
                audioCache.setIsDowning(false);
                audioCache.save();
            }

            @Override
            public void onResponse(File response, int id) {
                audioCache.setIsDowning(false);
                audioCache.setLocalUrl(response.getAbsolutePath());
                audioCache.save();
            }
        });
    }
}
