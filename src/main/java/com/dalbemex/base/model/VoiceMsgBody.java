package com.dalbemex.base.model;

/**
 * The body of a voice message: the download address of the recording and its length in seconds.
 */
public class VoiceMsgBody {
    private String fileUrl;
    private float durationSeconds;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public float getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(float durationSeconds) {
        this.durationSeconds = durationSeconds;
    }
}
