package com.dalbemex.base.model;

/**
 * One face of the chat bar: the code that stands for it in a message's text (content, e.g.
 * "[/3]") and its image (imageUri, a drawable resource).
 */
public class Emoji {
    private String content;
    private int imageUri;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImageUri() {
        return imageUri;
    }

    public void setImageUri(int imageUri) {
        this.imageUri = imageUri;
    }
}
