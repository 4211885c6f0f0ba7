package com.dalbemex.base.model.New;

import java.io.Serializable;

/**
 * A piece of music of a family post or gift. title is "|"-separated, with the song name at index
 * 1 and the singer at index 2; bizId identifies the track to the player.
 */
public class FamilyAudio implements Serializable {

    private String bizId;
    private String title;
    private String url;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
