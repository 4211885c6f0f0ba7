package com.dalbemex.base.model.family;

import java.io.Serializable;

/**
 * A gift of the wish centre (a birthday cake, ...): its picture (img) and, for a wish type, the
 * video that plays behind it. selected marks the gift picked on the wish screens.
 */
public class WishGiftBean implements Serializable {

    private String id;
    private String name;
    private String img;
    private String videos;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
