package com.dalbemex.base.response;

/**
 * Reply of the file server to an upload: the key the file is stored under (appended to the
 * download prefix to show it) and, for images, its size in pixels. reqseq is set by the app to
 * tell several uploads apart.
 */
public class PostFileResponse extends BaseResponse {

    private String key;
    private int imageWidth;
    private int imageHeight;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
