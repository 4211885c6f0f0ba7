package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One message of a chat between the logged-in user (loginPartyId) and another user (toPartyId,
 * toTel): text, image or voice, sent or received.
 */
@Table(name = "_table_single_chat")
public class TableSingleChat extends BaseTable {

    /** 1 text, 2 image, 3 video, 4 voice */
    @Column
    private int contentType;

    /** 0 sent by the logged-in user, 1 received */
    @Column
    private int fromMe;

    /** party id of the other user */
    @Column
    private String toPartyId;

    /** login id of the other user */
    @Column
    private String toTel;

    /** name of the other user */
    @Column
    private String userName;

    /** portrait of the other user */
    @Column
    private String headImg;

    /** APP or TV */
    @Column
    private String userType;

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

    public String getToPartyId() {
        return toPartyId;
    }

    public void setToPartyId(String toPartyId) {
        this.toPartyId = toPartyId;
    }

    public String getToTel() {
        return toTel;
    }

    public void setToTel(String toTel) {
        this.toTel = toTel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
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
