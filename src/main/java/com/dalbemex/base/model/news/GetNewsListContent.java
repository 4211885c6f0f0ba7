/*
 * Holds one page of news results: a list of News plus paging counts kept as strings. Three getters
 * give defaults when a field was never set, so a caller reading an unfilled page gets an empty
 * list, an empty view index or a view size of "1" instead of null.
 */
package com.dalbemex.base.model.news;

import com.dalbemex.base.model.News;

import java.util.ArrayList;
import java.util.List;

public class GetNewsListContent {

    private List<News> dataList ;
    /** 获取的数据条目数 */
    private String listSize;

    private String pageCount;

    /** 起始页索引号 */
    private String viewIndex;

    private String viewSize;

    public List<News> getDataList() {
        // While the field is null, each call returns a new empty list that is not stored, so items
        // added to it are lost; use setDataList to keep a list.
        return dataList == null ? new ArrayList<News>() : dataList;
    }

    public void setDataList(List<News> dataList) {
        this.dataList = dataList;
    }

    public String getListSize() {
        return listSize;
    }

    public void setListSize(String listSize) {
        this.listSize = listSize;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getViewIndex() {
        return viewIndex == null ? "" : viewIndex;
    }

    public void setViewIndex(String viewIndex) {
        this.viewIndex = viewIndex;
    }

    public String getViewSize() {
        // Falls back to "1" when unset, while listSize and pageCount still return null.
        return viewSize == null ? "1" : viewSize;
    }

    public void setViewSize(String viewSize) {
        this.viewSize = viewSize;
    }

}
