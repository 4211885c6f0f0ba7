/*
 * Wraps one page of food pairs shown under a suitable or restricted tab. The list getter defaults
 * to empty, but the content getter does not.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of ProperAndRestrictionTabData items: content.dataList.
 */
public class FindProperAndRestrictionTabDataResponse extends BaseResponse {

    /**
     * Null until it is set, and getContent adds no default, so callers check it first.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<ProperAndRestrictionTabData> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<ProperAndRestrictionTabData> getDataList() {
            // With no list stored, a new empty ArrayList comes back each time and is not saved, so
            // items put in it disappear. With a list stored, that very list is returned.
            return dataList == null ? new ArrayList<ProperAndRestrictionTabData>() : dataList;
        }

        public void setDataList(List<ProperAndRestrictionTabData> dataList) {
            this.dataList = dataList;
        }
    }
}
