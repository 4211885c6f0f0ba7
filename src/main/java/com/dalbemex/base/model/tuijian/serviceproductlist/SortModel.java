/*
 * Describes one sort option: an id, a display name, a direction flag and a selection flag.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

public class SortModel {
    /**
     * 排序方式id
     */
    private String sortMethodId;
    /**
     * 排序方式名称
     */
    private String sortMethodName;
    /**
     * 排序方向  true 逆序   false 正序
     */
    private boolean	desc;
    /**
     * 是否选中  true 选中    false 未选中
     */
    private boolean isSelected;

    public String getSortMethodId() {
        return sortMethodId;
    }

    public void setSortMethodId(String sortMethodId) {
        this.sortMethodId = sortMethodId;
    }

    public String getSortMethodName() {
        return sortMethodName;
    }

    public void setSortMethodName(String sortMethodName) {
        this.sortMethodName = sortMethodName;
    }

    public boolean isDesc() {
        return desc;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this item's flag. Nothing here clears the flag on other SortModel items, so
     * keeping a single option selected is up to the code that holds the list.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
