/*
 * Holds one page of ProductBean items; it extends nothing, and dataList stays null until set, with
 * no empty-list fallback.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.shop.ProductBean;

import java.util.List;

/**
 * One page of products.
 */
public class ProductListContent {

    private List<ProductBean> dataList;

    public List<ProductBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ProductBean> dataList) {
        this.dataList = dataList;
    }
}
