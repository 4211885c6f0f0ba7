package com.dalbemex.base.model.family;

import java.io.Serializable;

/**
 * A gift sent with a wish: the id of the chosen WishGiftBean; the server fills in its picture
 * (url) when the wish is delivered.
 */
public class SendWishGiftBean implements Serializable {

    private String id;
    private String url;

    public SendWishGiftBean() {
    }

    public SendWishGiftBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
