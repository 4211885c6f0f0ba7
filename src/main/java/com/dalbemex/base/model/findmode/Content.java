package com.dalbemex.base.model.findmode;

/**
 * One category of family posts: its id and name, with one icon for the selected state (imgfull)
 * and one for the others (imgotherfull).
 */
public class Content {

    private String id;
    private String name;
    private String imgfull;
    private String imgotherfull;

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

    public String getImgfull() {
        return imgfull;
    }

    public void setImgfull(String imgfull) {
        this.imgfull = imgfull;
    }

    public String getImgotherfull() {
        return imgotherfull;
    }

    public void setImgotherfull(String imgotherfull) {
        this.imgotherfull = imgotherfull;
    }
}
