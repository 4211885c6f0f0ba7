/*
 * Wraps one page of favourite cookbook entries. The list getter defaults to empty, but the content
 * getter does not.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of CookBookFav items: content.dataList.
 */
public class CookBookFavListResponse extends BaseResponse {

    /**
     * Null until it is set, so check it before calling getDataList.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<CookBookFav> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<CookBookFav> getDataList() {
            // The empty list is a new object on each call and is never stored, so items added to
            // it are lost. When dataList is set, the same list comes back and edits to it reach
            // this page.
            return dataList == null ? new ArrayList<CookBookFav>() : dataList;
        }

        public void setDataList(List<CookBookFav> dataList) {
            this.dataList = dataList;
        }
    }
}
