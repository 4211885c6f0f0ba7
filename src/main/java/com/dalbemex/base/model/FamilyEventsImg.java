package com.dalbemex.base.model;

/**
 * One picture or video of a family event. For a video, imageUrl is the video's address and
 * imageUrlUrl the address of its cover picture.
 */
public class FamilyEventsImg {

    private String imageUrl;
    private String imageUrlUrl;
    /** position of the picture in the order the user picked them */
    private short imageOrder;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrlUrl() {
        return imageUrlUrl;
    }

    public void setImageUrlUrl(String imageUrlUrl) {
        this.imageUrlUrl = imageUrlUrl;
    }

    public short getImageOrder() {
        return imageOrder;
    }

    public void setImageOrder(short imageOrder) {
        this.imageOrder = imageOrder;
    }
}
