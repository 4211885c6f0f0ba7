/*
 * Response stating whether a video chat is allowed and carrying its chat key. allow reads false
 * and chatKey reads null until they are set.
 */
package com.dalbemex.base.model;

public class VideoChatResp {

    private boolean allow;
    private String chatKey;

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public String getChatKey() {
        return chatKey;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }
}
