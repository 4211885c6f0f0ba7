/*
 * ActiveAndroid table that maps an audio cache key to a local file path, with a flag for a
 * download in progress.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**<br/>类描述: 本地音频缓存表
 */
@Table(name = "table_local_audio")
public class TableAudioCache extends BaseTable {
    /**
     * 本地音频缓存key
     */
    @Column(onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String audioKey;
    /**
     * 本地音频存储地址
     */
    @Column
    private String localUrl ;
    /**
     * 是否正在下载本地音频
     */
    @Column
    private boolean isDowning;

    public String getAudioKey() {
        return audioKey;
    }

    /**
     * audioKey is a unique column with REPLACE, so saving a second row with the same key replaces
     * the first row instead of adding one.
     */
    public void setAudioKey(String audioKey) {
        this.audioKey = audioKey;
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

    public void setIsDowning(boolean isDowning) {
        this.isDowning = isDowning;
    }
}
