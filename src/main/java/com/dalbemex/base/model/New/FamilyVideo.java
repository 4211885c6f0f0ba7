package com.dalbemex.base.model.New;

import java.io.Serializable;

/**
 * A video of a family post or wish: the video's address and the address of its cover picture.
 */
public class FamilyVideo implements Serializable {

    private String url;
    private String urlVideoImage;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlVideoImage() {
        return urlVideoImage;
    }

    public void setUrlVideoImage(String urlVideoImage) {
        this.urlVideoImage = urlVideoImage;
    }
}
