/*
 * ActiveAndroid table that maps an image cache key to a local file path, with a flag for a
 * download in progress.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**<br/>类描述: 本地图片缓存表
 */
@Table(name = "table_local_image")
public class TableImageCache extends BaseTable {
    /**
     * 本地图片缓存key
     */
    @Column
    private String imgKey;
    /**
     * 本地图片存储地址
     */
    @Column
    private String localUrl;
    /**
     * 是否正在下载本地图片
     */
    @Column
    private boolean isDowning;

    public String getImgKey() {
        return imgKey;
    }

    /**
     * Unlike audioKey in the audio cache table, imgKey has no unique constraint, so saving two new
     * rows with one key leaves two rows.
     */
    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public boolean isDowning() {
        return isDowning;
    }

    public void setDowning(boolean downing) {
        isDowning = downing;
    }
}
