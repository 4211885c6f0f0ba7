/*
 * Describes one song as a row of the ActiveAndroid table table_music_song_list, and adds no
 * behaviour beyond getters and setters. Every field marked @Column is stored and read back under a
 * column named after the field. Rows for different lists share the table and are told apart by
 * parentId, so loading or clearing one list means selecting by that column. Fields without @Column
 * live only in memory and come back at their default after a reload.
 */
package com.dalbemex.base.model.music;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dalbemex.base.table.BaseTable;

/**
 * A song of a song list, kept under the id of the list it was loaded for (parentId: a category
 * id, "-1" for the recommended song, "QINBANSONG" for the hall's own song) so the last played
 * list can be played again after a restart. selected marks it in an edit mode and is not kept.
 */
@Table(name = "table_music_song_list")
public class MusicSongListContent extends BaseTable {
    @Column
    private String musicId;
    /**
     * Filters the shared table. Queries for one list must match this value exactly, because it is
     * a String compared as text.
     */
    @Column
    private String parentId;
    @Column
    private String name;
    @Column
    private String author;
    @Column
    private String recordsName;
    @Column
    private String img;
    @Column
    private String url;
    @Column
    private String urlSource;
    @Column
    private String lyric;
    @Column
    private String lyricMargin;
    /**
     * Stored as a plain int, and this class does not fix its unit, so callers must agree on the
     * unit before formatting a time from it.
     */
    @Column
    private int duration;
    /**
     * An int, so it cannot hold a size above 2147483647.
     */
    @Column
    private int fileSize;
    @Column
    private String fileType;
    @Column
    private String musicQuality;
    /**
     * Stored as a boolean column, so a song saved before its favourite state is known reads false.
     */
    @Column
    private boolean hasFavorite;
    @Column
    private String payment;
    @Column
    private String paymentName;
    @Column
    private String pinyin;
    /**
     * Stored as a double column. An unset price reads 0.0, which is the same as a free song.
     */
    @Column
    private double price;
    @Column
    private String remarks;
    @Column
    private String status;
    @Column
    private String statusName;
    @Column
    private int years;
    @Column
    private int reades;
    /**
     * A stored boolean like hasFavorite, so an unset value reads false.
     */
    @Column
    private boolean search;
    private boolean selected;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRecordsName() {
        return recordsName;
    }

    public void setRecordsName(String recordsName) {
        this.recordsName = recordsName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlSource() {
        return urlSource;
    }

    public void setUrlSource(String urlSource) {
        this.urlSource = urlSource;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getLyricMargin() {
        return lyricMargin;
    }

    public void setLyricMargin(String lyricMargin) {
        this.lyricMargin = lyricMargin;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMusicQuality() {
        return musicQuality;
    }

    public void setMusicQuality(String musicQuality) {
        this.musicQuality = musicQuality;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getReades() {
        return reades;
    }

    public void setReades(int reades) {
        this.reades = reades;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
