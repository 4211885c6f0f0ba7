package com.dalbemex.base.model.im;

/**
 * An image of a family show push: its address (FamilyShowVideo adds a cover image).
 */
public class FamilyShowImage {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
