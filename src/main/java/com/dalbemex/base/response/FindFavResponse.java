/*
 * Paged server answer whose content wraps a list of ProductBean; getDataList turns a missing list
 * into an empty one.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.shop.ProductBean;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of ProductBean items: content.dataList.
 */
public class FindFavResponse extends BaseResponse {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<ProductBean> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<ProductBean> getDataList() {
            // A missing list yields a fresh empty list on every call that is not kept, so changes
            // to it are lost; setDataList is the only way to store items.
            return dataList == null ? new ArrayList<ProductBean>() : dataList;
        }

        public void setDataList(List<ProductBean> dataList) {
            this.dataList = dataList;
        }
    }
}
