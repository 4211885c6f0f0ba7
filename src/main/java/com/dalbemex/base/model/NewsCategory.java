package com.dalbemex.base.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dalbemex.base.table.BaseTable;

/**
 * A news category, shown as a tab of the health news screen and kept so the tabs show at once
 * next time.
 */
@Table(name = "table_news_category")
public class NewsCategory extends BaseTable {
    @Column
    private String newsCategoryId;
    @Column
    private String categoryName;

    public String getNewsCategoryId() {
        return newsCategoryId;
    }

    public void setNewsCategoryId(String newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
