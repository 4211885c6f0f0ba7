/*
 * Holds one category as four plain fields with no logic; setters store values unchanged and
 * getters return them.
 */
package com.dalbemex.base.model;

/**
 * A course category; hasChild tells that it has subcategories.
 */
public class CategoryEntity {

    private String categoryId;
    private String name;
    private String img;
    /**
     * A primitive boolean, so it reads as false until set; a category whose flag was never filled
     * looks the same as one without subcategories.
     */
    private boolean hasChild;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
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

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }
}
