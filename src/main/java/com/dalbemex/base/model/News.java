/*
 * Persists news items in the ActiveAndroid table "table_news" through the @Column fields.
 * collectByMyself and isRead have no @Column, so they exist only in memory. The getters for the
 * brief, title and content derive display text. getNewsBrife falls back to content or title and
 * adds a lead-in prefix, writing the result back into its own column field.
 */
package com.dalbemex.base.model;

import android.text.TextUtils;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.dalbemex.base.table.BaseTable;
import com.dalbemex.base.util.SimpleUtil;

@Table(name = "table_news")
public class News extends BaseTable {

    @Column
    private String newsId;
    @Column
    private String newsOrigUrl;
    @Column
    private String newsSourceId; // "newsSourceId": "NEWS_SOURCE_TCM39",
    @Column
    private long newsTime;
    @Column
    private String newsTitle;
    @Column
    private String newsTypeId; // "newsTypeId": "COMPOSITE",
    @Column
    private String newsBrife;
    @Column
    private String newsNowUrl;
    @Column
    private String newsContent;
    @Column
    private String titleImageUrl;
    /**
     * This is a stored column, while collectByMyself below is not, so the two flags can differ
     * after a reload.
     */
    @Column
    private boolean hasFavorite; // 是否收藏过
    @Column
    private String categoryId;
    private boolean collectByMyself; // 是否收藏过
    private boolean isRead; // 是否阅读过

    public boolean isCollectByMyself() {
        return collectByMyself;
    }

    public void setCollectByMyself(boolean collectByMyself) {
        this.collectByMyself = collectByMyself;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsOrigUrl() {
        return newsOrigUrl;
    }

    public void setNewsOrigUrl(String newsOrigUrl) {
        this.newsOrigUrl = newsOrigUrl;
    }

    public String getNewsSourceId() {
        return newsSourceId;
    }

    public void setNewsSourceId(String newsSourceId) {
        this.newsSourceId = newsSourceId;
    }

    public long getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(long newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsTitle() {
        // A null title reads as "". getNewsBrife relies on this when it falls back to the title.
        return newsTitle == null ? "" : newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTypeId() {
        return newsTypeId;
    }

    public void setNewsTypeId(String newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public String getNewsBrife() {
        // An empty brief is filled from the content, using getNewsContent and its HTML removal, or
        // from the title when the content is empty. The result is assigned to the field, so this
        // getter changes the object.
        if (TextUtils.isEmpty(newsBrife)) {
            newsBrife = TextUtils.isEmpty(newsContent) ? getNewsTitle() : getNewsContent();
        }
        // Only the first four characters (or fewer) are checked for "导读". Once the prefix is added
        // and stored, later calls find it and do not add it again. Example: brief null, content
        // empty, title "ABC" gives "ABC", then "导读：ABC".
        if (!newsBrife.substring(0, Math.min(4, newsBrife.length())).contains("导读")) {
            newsBrife = "导读：" + newsBrife;
        }
        return newsBrife;
    }

    public void setNewsBrife(String newsBrife) {
        this.newsBrife = newsBrife;
    }

    public String getNewsNowUrl() {
        return newsNowUrl;
    }

    public void setNewsNowUrl(String newsNowUrl) {
        this.newsNowUrl = newsNowUrl;
    }

    public String getNewsContent() {
        // With empty content this returns the raw newsTitle field, which can be null, rather than
        // getNewsTitle(). Otherwise it returns the content passed through SimpleUtil.delHTMLTag.
        return TextUtils.isEmpty(newsContent) ? newsTitle : SimpleUtil.delHTMLTag(newsContent);
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.titleImageUrl = titleImageUrl;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * The setter is named setIsRead to pair with the isRead() accessor.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

}
