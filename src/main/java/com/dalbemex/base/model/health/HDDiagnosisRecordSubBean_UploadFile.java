package com.dalbemex.base.model.health;

import java.io.Serializable;

/**
 * A file attached to a question for a doctor: its key on the file server, where it lies on the phone, and for a recording its length in seconds.
 */
public class HDDiagnosisRecordSubBean_UploadFile implements Serializable {
    private String key;
    private String localPath;
    private int timeLength;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public HDDiagnosisRecordSubBean_UploadFile() {
    }

    public HDDiagnosisRecordSubBean_UploadFile(String key, String localPath) {
        this.key = key;
        this.localPath = localPath;
    }

    /** The key, as the question sends a list of files joined by commas. */
    @Override
    public String toString() {
        return key;
    }
}
