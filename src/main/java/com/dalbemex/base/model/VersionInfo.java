package com.dalbemex.base.model;

/**
 * The newest app version the server offers: whether this install should update, the version
 * name, its description (HTML) and the address of the package.
 */
public class VersionInfo {

    private boolean needUpdate;
    private String versionName;
    private String description;
    private String downloadUrl;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
