package com.dalbemex.base.model.newmyservice;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

/**
 * The answer to a search of the customer's service orders: one page of orders under
 * content.dataList.
 */
public class ServiceOrderListBean extends BaseResponse {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One order of the page.
         */
        public static class DataListBean extends EntityBean {
        }
    }
}
