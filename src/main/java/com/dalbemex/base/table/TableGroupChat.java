package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One message of a group chat or of a family group (familyGroupId), within a family activity
 * (familyActivityId) or not; msg* describe its sender.
 */
@Table(name = "_table_group_chat")
public class TableGroupChat extends BaseTable {

    /** 1 text, 2 image, 3 video, 4 voice */
    @Column
    private int contentType;

    /** 0 sent by the logged-in user, 1 received */
    @Column
    private int fromMe;

    @Column
    private String familyGroupId;

    @Column
    private String familyGroupName;

    /** portrait of the group */
    @Column
    private String familyGroupHead;

    @Column
    private String familyActivityId;

    @Column
    private String familyActivityName;

    /** party id of the sender */
    @Column
    private String msgPartyId;

    /** login id of the sender */
    @Column
    private String msgTel;

    /** name of the sender */
    @Column
    private String msgUserName;

    /** portrait of the sender */
    @Column
    private String msgHeadImg;

    @Column
    private String text;

    /** the name the TV set gave the sender */
    @Column
    private String tvRemarkName;

    /** download address of the image */
    @Column
    private String imgUrl;

    /** file of an image picked on this device */
    @Column
    private String localImgUrl;

    /** download address of the recording */
    @Column
    private String audioUrl;

    /** file of a recording made on this device */
    @Column
    private String localAudioUrl;

    /** length of the recording */
    @Column
    private float durationSeconds;

    /** whether the server took the message */
    @Column
    private boolean sendSuccess;

    /** whether a send is under way; not stored, so a message left unsent is sent again when shown */
    private boolean sending;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getFromMe() {
        return fromMe;
    }

    public void setFromMe(int fromMe) {
        this.fromMe = fromMe;
    }

    public String getFamilyGroupId() {
        return familyGroupId;
    }

    public void setFamilyGroupId(String familyGroupId) {
        this.familyGroupId = familyGroupId;
    }

    public String getFamilyGroupName() {
        return familyGroupName;
    }

    public void setFamilyGroupName(String familyGroupName) {
        this.familyGroupName = familyGroupName;
    }

    public String getFamilyGroupHead() {
        return familyGroupHead;
    }

    public void setFamilyGroupHead(String familyGroupHead) {
        this.familyGroupHead = familyGroupHead;
    }

    public String getFamilyActivityId() {
        return familyActivityId;
    }

    public void setFamilyActivityId(String familyActivityId) {
        this.familyActivityId = familyActivityId;
    }

    public String getFamilyActivityName() {
        return familyActivityName;
    }

    public void setFamilyActivityName(String familyActivityName) {
        this.familyActivityName = familyActivityName;
    }

    public String getMsgPartyId() {
        return msgPartyId;
    }

    public void setMsgPartyId(String msgPartyId) {
        this.msgPartyId = msgPartyId;
    }

    public String getMsgTel() {
        return msgTel;
    }

    public void setMsgTel(String msgTel) {
        this.msgTel = msgTel;
    }

    public String getMsgUserName() {
        return msgUserName;
    }

    public void setMsgUserName(String msgUserName) {
        this.msgUserName = msgUserName;
    }

    public String getMsgHeadImg() {
        return msgHeadImg;
    }

    public void setMsgHeadImg(String msgHeadImg) {
        this.msgHeadImg = msgHeadImg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTvRemarkName() {
        return tvRemarkName;
    }

    public void setTvRemarkName(String tvRemarkName) {
        this.tvRemarkName = tvRemarkName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public float getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(float durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public boolean isSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(boolean sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * The length of the recording as the chat shows it, in whole seconds: 3.4 gives 3".
     */
    public String getKindlySeconds() {
        return Math.round(durationSeconds) + "\"";
    }

}
