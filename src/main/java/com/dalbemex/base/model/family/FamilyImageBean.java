package com.dalbemex.base.model.family;

/**
 * One of the house pictures a family home can pick as its image: its id and address.
 */
public class FamilyImageBean {

    private String id;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
