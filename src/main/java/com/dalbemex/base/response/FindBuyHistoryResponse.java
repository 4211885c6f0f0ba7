/*
 * Paged server answer whose content wraps a list of SuitEntity; the list getter spares callers a
 * null check on a missing list.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.SuitEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of SuitEntity items: content.dataList.
 */
public class FindBuyHistoryResponse extends BaseResponse {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<SuitEntity> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<SuitEntity> getDataList() {
            // The fallback is a new list on each call and is never stored, so adding to it leaves
            // the response unchanged; only setDataList fills it.
            return dataList == null ? new ArrayList<SuitEntity>() : dataList;
        }

        public void setDataList(List<SuitEntity> dataList) {
            this.dataList = dataList;
        }
    }
}
