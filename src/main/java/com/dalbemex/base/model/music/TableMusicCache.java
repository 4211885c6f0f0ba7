/*
 * ActiveAndroid table of cached music: each row ties a key to a music id, a local URL string and
 * the isDowning flag.
 */
package com.dalbemex.base.model.music;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dalbemex.base.table.BaseTable;

@Table(name = "table_local_music")
public class TableMusicCache extends BaseTable {
    /**
     * Unique with REPLACE on conflict, so saving a second row with an existing musicKey replaces
     * the old row instead of failing.
     */
    @Column(onUniqueConflict = Column.ConflictAction.REPLACE,unique = true)
     private String musicKey;
    @Column
     private String musicId;
    @Column
     private String localUrl;
    @Column
     private boolean isDowning;


    public String getMusicKey() {
        return musicKey;
    }

    public void setMusicKey(String musicKey) {
        this.musicKey = musicKey;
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

    /**
     * Stores its argument, named isLocal, into isDowning.
     */
    public void setIsDowning(boolean isLocal) {
        this.isDowning = isLocal;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }
}
