package com.dalbemex.tyhealthapp.util;

import android.media.MediaRecorder;

import com.dalbemex.tyhealthapp.CWApplication;

import java.io.File;
import java.util.UUID;

/**
 * Records one voice message at a time into the app's files (AMR), for the chat bar's
 * hold-to-talk button.
 */
public class RecordManager {

    private static RecordManager instance;

    private MediaRecorder mediaRecorder;
    private String currentFilePath;
    private boolean isPrepared;
    private AudioStateListener listener;

    public interface AudioStateListener {
        /** The recorder runs. */
        void DonePrepared();
    }

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    /**
     * Starts recording into a new file and tells the listener.
     */
    public void prepareAudio() {
        try {
            isPrepared = false;
            File dir = new File(CWApplication.getContext().getFilesDir(), "record");
            dir.mkdirs();
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            currentFilePath = file.getAbsolutePath();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(currentFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            isPrepared = true;
            if (listener != null) {
                listener.DonePrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loudness of the recording now, from 1 to maxLevel (1 when nothing records).
     */
    public int getVolumeLevel(int maxLevel) {
        if (isPrepared && mediaRecorder != null) {
            try {
                return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                // the recorder stopped meanwhile
            }
        }
        return 1;
    }

    /**
     * Stops the recorder; the file stays.
     */
    public void release() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound was taken
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        isPrepared = false;
    }

    /**
     * Stops the recorder and deletes what it recorded.
     */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
