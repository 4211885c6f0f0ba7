package com.dalbemex.base.response;

/**
 * One hot search entry: the keyword shown as a tag and searched for when the tag is tapped.
 */
public class FindHotSearchContent {

    private String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
