/*
 * Video message payload naming the receiver and carrying a CaasCfg configuration object, a mode
 * and a chat key.
 */
package com.dalbemex.base.model;

/**
 * video 消息
 */

public class VideoContent {

    private String receiverCaasUserName;
    private CaasCfg caasCfg;
    /**
     * mode and chatKey start as empty strings, so their getters return non-null values unless a
     * setter passes null. receiverCaasUserName and caasCfg start as null.
     */
    private String mode = "";

    private String chatKey = "";

    public String getReceiverCaasUserName() {
        return receiverCaasUserName;
    }

    public void setReceiverCaasUserName(String receiverCaasUserName) {
        this.receiverCaasUserName = receiverCaasUserName;
    }

    public CaasCfg getCaasCfg() {
        return caasCfg;
    }

    public void setCaasCfg(CaasCfg caasCfg) {
        this.caasCfg = caasCfg;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getChatKey() {
        return chatKey;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }
}
