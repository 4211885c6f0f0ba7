/*
 * Server answer wrapping one page of NiaoReportEntity items under content.dataList, with plain
 * accessors and no defaults.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.NiaoReportEntity;
import java.util.List;

/**
 * The answer to findPersonRecentRecords: a person's latest urine tests.
 */
public class FindPersonRecentRecordsResponse extends BaseResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * One page of urine tests.
     */
    public static class Content {
        private List<NiaoReportEntity> dataList;

        /**
         * Returns null when the page carries no list; unlike the paged getter of FindFavResponse,
         * no empty list is supplied.
         */
        public List<NiaoReportEntity> getDataList() {
            return dataList;
        }

        public void setDataList(List<NiaoReportEntity> dataList) {
            this.dataList = dataList;
        }
    }
}
