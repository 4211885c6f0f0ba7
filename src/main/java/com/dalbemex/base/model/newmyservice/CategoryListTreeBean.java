/*
 * Carries the service category tree as the server returns it, with BaseResponse supplying the
 * common answer fields. Each category holds a list of categories of its own type, so the tree may
 * nest to any depth and must be walked recursively.
 */
package com.dalbemex.base.model.newmyservice;

import com.dalbemex.base.response.BaseResponse;
import java.util.List;

/**
 * The answer to the service category tree: the categories under content.
 */
public class CategoryListTreeBean extends BaseResponse {
    /**
     * Null when the answer carries no content, so callers check it before iterating.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * A service category: id, name, picture and side title, and its child categories.
     */
    public static class ContentBean {
        private String categoryId;
        private String name;
        private String imgUrl;
        private String sideTitle;
        /**
         * Has the same type as its parent, which makes the tree recursive. A leaf may hold null or
         * an empty list, so a walk must treat both as having no children.
         */
        private List<ContentBean> childList;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getSideTitle() {
            return sideTitle;
        }

        public void setSideTitle(String sideTitle) {
            this.sideTitle = sideTitle;
        }

        public List<ContentBean> getChildList() {
            return childList;
        }

        public void setChildList(List<ContentBean> childList) {
            this.childList = childList;
        }
    }
}
