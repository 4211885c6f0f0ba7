/*
 * Holds one store category as three strings, with no behaviour of its own beyond its getters and
 * setters.
 */
package com.dalbemex.base.response;

/**
 * One product category of a store; an empty parentCategoryId marks the local "recommended" entry.
 */
public class ProductCategoryContent {
    private String categoryId;
    private String categoryName;
    /**
     * Starts as null; null and the empty string that marks the recommended entry are different
     * values here, and nothing in this class turns one into the other.
     */
    private String parentCategoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }
}
