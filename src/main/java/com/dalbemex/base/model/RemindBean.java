/*
 * Holds one reminder: who is reminded and who created it, the text, type, period, time, days, ring
 * and voice data, and the message type. Most String getters return "" for null so display code can
 * use them directly. Getters for images, ring id, voice fields and the remark name still return
 * null when unset.
 */
package com.dalbemex.base.model;

public class RemindBean {

    private String remindId;// ID号
    private String remindPartyId;// 要被提醒的人的ID
    private String remindPartyPersonName;// 要被提醒人的姓名
    private String remindPartyImg;
    /**
     * remindPeriod and msgType are ints and read 0 until set.
     */
    private int remindPeriod;// 提醒的周期
    private String remindText;// 提醒的信息
    /**
     * remindTime and createTime are longs here, while RemindMsgResponse.Content keeps createTime
     * as a String.
     */
    private long remindTime;// 要提醒的时间
    private String remindType;// 提醒的类型
    private String remindTypeName;// 提醒的类型名称
    private long createTime;
    private String createPartyId;// 创建人的ID
    private String createPartyPersonName;// 创建人的姓名
    private String createPartyImg;
    private int msgType;
    /**
     * Read through getRemindDays, which turns null into "" but leaves the text itself as is.
     */
    private String remindDays;
    private String ringId;
    private String voiceFullUrl;
    /**
     * A String here, while RemindMsgResponse.Content keeps voiceLenSeconds as an int, so copying
     * between the two needs a conversion.
     */
    private String voiceLenSeconds;

    public String getTvRemarkName() {
        return tvRemarkName;
    }

    public void setTvRemarkName(String tvRemarkName) {
        this.tvRemarkName = tvRemarkName;
    }

    /**
     * Declared after its accessors; field order has no effect on behavior.
     */
    private String tvRemarkName;

    public String getVoiceLenSeconds() {
        return voiceLenSeconds;
    }

    public void setVoiceLenSeconds(String voiceLenSeconds) {
        this.voiceLenSeconds = voiceLenSeconds;
    }

    public String getRemindDays() {
        return remindDays==null?"":remindDays;
    }

    public void setRemindDays(String remindDays) {
        this.remindDays = remindDays;
    }

    public String getRingId() {
        // Returns null when unset, unlike the String getters that fall back to "".
        return ringId;
    }

    public void setRingId(String ringId) {
        this.ringId = ringId;
    }

    public String getVoiceFullUrl() {
        return voiceFullUrl;
    }

    public void setVoiceFullUrl(String voiceFullUrl) {
        this.voiceFullUrl = voiceFullUrl;
    }

    public String getCreatePartyImg() {
        // Both image getters return the stored value or null, with no "" fallback.
        return createPartyImg;
    }

    public void setCreatePartyImg(String createPartyImg) {
        this.createPartyImg = createPartyImg;
    }

    public String getRemindPartyImg() {
        return remindPartyImg;
    }

    public void setRemindPartyImg(String remindPartyImg) {
        this.remindPartyImg = remindPartyImg;
    }

    public String getCreatePartyId() {
        // This and the other id, name, text and type getters return "" for null, so "" is returned
        // both when the value was never set and when it was set to "".
        return createPartyId==null?"":createPartyId;
    }

    public void setCreatePartyId(String createPartyId) {
        this.createPartyId = createPartyId;
    }

    public String getCreatePartyPersonName() {
        return createPartyPersonName==null?"": createPartyPersonName;
    }

    public void setCreatePartyPersonName(String createPartyPersonName) {
        this.createPartyPersonName = createPartyPersonName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getRemindId() {
        return remindId==null?"":remindId;
    }

    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }

    public String getRemindPartyId() {
        return remindPartyId==null?"": remindPartyId;
    }

    public void setRemindPartyId(String remindPartyId) {
        this.remindPartyId = remindPartyId;
    }

    public String getRemindPartyPersonName() {
        return remindPartyPersonName==null?"":remindPartyPersonName;
    }

    public void setRemindPartyPersonName(String remindPartyPersonName) {
        this.remindPartyPersonName = remindPartyPersonName;
    }

    public int getRemindPeriod() {
        return remindPeriod;
    }

    public void setRemindPeriod(int remindPeriod) {
        this.remindPeriod = remindPeriod;
    }

    public String getRemindText() {
        return remindText==null?"" :remindText;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public String getRemindType() {
        return remindType==null? "":remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public String getRemindTypeName() {
        return remindTypeName==null?"":remindTypeName;
    }

    public void setRemindTypeName(String remindTypeName) {
        this.remindTypeName = remindTypeName;
    }
}
