package com.dalbemex.base.model;

/**
 * The body of an image message: the key of the uploaded file and its download address.
 */
public class ImageMsgBody {
    private String fileKey;
    private String fileUrl;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
