/*
 * Wraps one page of food search hits. The inner list getter never yields null, but getContent can.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of FindWikiBasePage items: content.dataList.
 */
public class FindWikiBasePageResponse extends BaseResponse {

    /**
     * Null until it is set, and it has no default, so callers guard it.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<FindWikiBasePage> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<FindWikiBasePage> getDataList() {
            // An unset list gives a new empty ArrayList each call, and that list is not stored, so
            // additions to it are lost. A set list is returned itself.
            return dataList == null ? new ArrayList<FindWikiBasePage>() : dataList;
        }

        public void setDataList(List<FindWikiBasePage> dataList) {
            this.dataList = dataList;
        }
    }
}
