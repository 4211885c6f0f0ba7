/*
 * Wraps one page of cookbook show comments. Only the inner list getter guards against null.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of CookBookShowComment items: content.dataList.
 */
public class FindCookBookShowCommentPageResponse extends BaseResponse {

    /**
     * No default here: it returns null until it is set, so check it before reaching dataList.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<CookBookShowComment> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<CookBookShowComment> getDataList() {
            // A null list gives a fresh ArrayList each time, not stored back, so additions to it
            // vanish. A set list is returned itself, so changing it changes the page.
            return dataList == null ? new ArrayList<CookBookShowComment>() : dataList;
        }

        public void setDataList(List<CookBookShowComment> dataList) {
            this.dataList = dataList;
        }
    }
}
