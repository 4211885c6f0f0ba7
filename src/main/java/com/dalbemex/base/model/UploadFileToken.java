package com.dalbemex.base.model;

/**
 * Where and with which token files are uploaded, and the prefix that turns a stored key into
 * the file's download address. Kept on the logged-in user.
 */
public class UploadFileToken {

    private String uploadToken;
    private String uploadUrl;
    private String downloadUrlPrefix;

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getDownloadUrlPrefix() {
        return downloadUrlPrefix;
    }

    public void setDownloadUrlPrefix(String downloadUrlPrefix) {
        this.downloadUrlPrefix = downloadUrlPrefix;
    }
}
