/*
 * Carries one order line as a serializable value object: order and sequence ids, product details,
 * customer details, status flags and several prices. Every setter stores its value as given, and
 * no total or price is computed from the others. Some getters replace null: the product name and
 * both category strings become "", productPrice becomes zero, and imageUrl becomes a new empty
 * list.
 */
package com.dalbemex.base.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class OrderItemVO implements Serializable {
    private String orderId; // 订单号
    /**
     * This is held as a String, so sorting by it as text puts "10" before "2".
     */
    private String orderItemSeqId; // 订单条目ID 1,2,3
    private String productId; // 产品ID
    private String productName; // 产品名称
    /**
     * A primitive int, so it defaults to 0.
     */
    private int productCount; // 产品数量
    /**
     * Starts as BigDecimal zero with scale 0. Compare prices with compareTo, because equals treats
     * 0 and 0.00 as different.
     */
    private BigDecimal salePrice = BigDecimal.valueOf(0l); // 当前价格
    /**
     * Starts null, unlike the sale, actual and original prices. It is not computed from salePrice
     * times productCount.
     */
    private BigDecimal totalCost; // 总价
    private String customerName; // 客户名称
    private String customerPhone; // 客户电话
    private String customerAddress; // 客户地址
    private String geracomiumName; // 产品发货地
    private String itemStatus; // 条目订单状态
    private String itemStatusName;
    private Timestamp craeteTime; // 创造日期
    /**
     * canRefund and canChange say whether an action is allowed; refundStatus and changeStatus say
     * whether a request is in progress. Each is set on its own and defaults to false.
     */
    private boolean canRefund;
    private boolean canChange;
    private String title;
    private boolean refundStatus; // 正在申请退款
    private boolean changeStatus; // 正在申请换货
    private BigDecimal productPrice; // 产品价格，从产品里面带出来的
    private String productCategory; // 产品分类
    private String parentProductCategory; // 父产品分类
    private List<String> imageUrl; // 图片地址
    /**
     * Non-null defaults mean getActualPrice and getOriginalPrice return zero until set. A setter
     * called with null can still store null.
     */
    private BigDecimal actualPrice = BigDecimal.valueOf(0l); // 实际支付价格
    private BigDecimal originalPrice = BigDecimal.valueOf(0l); // 商品原价
    private String refundReasonDesc;// 退换货原因
    /**
     * Starts null and has no zero fallback in its getter, unlike productPrice.
     */
    private BigDecimal refundPrice;// 退款金额
    
    public String getRefundReasonDesc() {
        return refundReasonDesc;
    }

    public void setRefundReasonDesc(String refundReasonDesc) {
        this.refundReasonDesc = refundReasonDesc;
    }

    public BigDecimal getRefundPrice() {
        return refundPrice;
    }

    public void setRefundPrice(BigDecimal refundPrice) {
        this.refundPrice = refundPrice;
    }

    public BigDecimal getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(BigDecimal actualPrice) {
        this.actualPrice = actualPrice;
    }

    public boolean isChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(boolean changeStatus) {
        this.changeStatus = changeStatus;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public boolean isRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(boolean refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCanChange() {
        return canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public boolean isCanRefund() {
        return canRefund;
    }

    public void setCanRefund(boolean canRefund) {
        this.canRefund = canRefund;
    }

    public String getItemStatusName() {
        return itemStatusName;
    }

    public void setItemStatusName(String itemStatusName) {
        this.itemStatusName = itemStatusName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderItemSeqId() {
        return orderItemSeqId;
    }

    public void setOrderItemSeqId(String orderItemSeqId) {
        this.orderItemSeqId = orderItemSeqId;
    }

    public String getProductName() {
        // A null product name reads as "" for display.
        return productName == null ? "" : productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getGeracomiumName() {
        return geracomiumName;
    }

    public void setGeracomiumName(String geracomiumName) {
        this.geracomiumName = geracomiumName;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public Timestamp getCraeteTime() {
        // Returns the mutable Timestamp itself, so changes made by a caller reach this object.
        return craeteTime;
    }

    public void setCraeteTime(Timestamp craeteTime) {
        this.craeteTime = craeteTime;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public BigDecimal getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(BigDecimal totalCost) {
        this.totalCost = totalCost;
    }

    public String getProductCategory() {
        // Both category getters turn null into "", so category comparisons need no null check.
        return productCategory == null ? "" : productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getParentProductCategory() {
        return parentProductCategory == null ? "" : parentProductCategory;
    }

    public void setParentProductCategory(String parentProductCategory) {
        this.parentProductCategory = parentProductCategory;
    }

    public BigDecimal getProductPrice() {
        // A null productPrice reads as a new zero BigDecimal. The field itself stays null.
        return productPrice == null ? BigDecimal.valueOf(0l) : productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public List<String> getImageUrl() {
        // The empty list for a null field is new and is never stored; use setImageUrl to attach a
        // list that persists.
        return imageUrl == null ? new ArrayList<String>() : imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

}
