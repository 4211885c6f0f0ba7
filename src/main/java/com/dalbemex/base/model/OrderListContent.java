/*
 * Holds one page of orders plus a count, as plain fields.
 */
package com.dalbemex.base.model;

import com.dalbemex.base.model.shop.OrderBean;
import java.util.List;

/**
 * A page of the user's orders.
 */
public class OrderListContent {
    /**
     * Null until set; unlike FamilyShowCommentContent, this getter makes no empty list.
     */
    private List<OrderBean> dataList;
    private int total;

    public List<OrderBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<OrderBean> dataList) {
        this.dataList = dataList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
