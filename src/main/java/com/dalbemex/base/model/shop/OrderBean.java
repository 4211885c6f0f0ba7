/*
 * Serializable order summary: identifiers, status, counts, a BigDecimal total, three permission
 * flags, a pickup address and a list of OrderItemVO lines. Two getters substitute defaults for
 * null fields, and getTotalCount sums per-line counts over that list, separately from the stored
 * productCount.
 */
package com.dalbemex.base.model.shop;

import com.dalbemex.base.model.OrderItemVO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 订单实体
 */
public class OrderBean implements Serializable {
    private String orderId;//订单ID
    private String orderNo;//订单编号
    private String statusId;//状态id
    private String   statuDescription;//状态描述
    private int productCount;//商品数量
    private BigDecimal totalPrice;//价格

    private boolean canCancel; //取消订单
    private boolean canComplete; //完成订单
    private boolean canDelete; //删除订单

    /**
     * 自提地址
     */
    private String   shipReceiverAddress;
    public String   getShipReceiverAddress() {
        return shipReceiverAddress;
    }

    public void setShipReceiverAddress(String shipReceiverAddress) {
        this.shipReceiverAddress = shipReceiverAddress;
    }


    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public boolean isCanComplete() {
        return canComplete;
    }

    public void setCanComplete(boolean canComplete) {
        this.canComplete = canComplete;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Package-private, unlike the other fields, so code in this package can read it directly and
     * see null, bypassing the getter's empty-list fallback.
     */
    List<OrderItemVO> serviceList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatuDescription() {
        return statuDescription;
    }

    public void setStatuDescription(String statuDescription) {
        this.statuDescription = statuDescription;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public BigDecimal getTotalPrice() {
        // A null total falls back to a zero BigDecimal, so callers can add or compare without a
        // null check; the field itself stays null.
        return totalPrice==null?BigDecimal.valueOf(0L):totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<OrderItemVO> getServiceList() {
        // On null this returns a new empty ArrayList that is not stored, so adding to it leaves
        // the bean unchanged; a non-null list is returned directly and edits to it do show.
        return serviceList==null?new ArrayList<OrderItemVO>():serviceList;
    }

    public void setServiceList(List<OrderItemVO> serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * Two lines with counts 2 and 3 give 5; with a null or empty list the loop never runs and the
     * result is 0. The int sum wraps on overflow.
     */
    public int getTotalCount() {
        int quality = 0;
        for (int i = 0; i < getServiceList().size(); i++) {
            quality = quality + getServiceList().get(i).getProductCount();
        }
        return quality;
    }
}
