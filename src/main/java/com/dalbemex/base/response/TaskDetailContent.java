/*
 * Holds one service work order as plain fields: its ids, name and status, the customer and
 * address, the planned start and end, the product and supplier, and the pictures. It extends
 * nothing and has no behaviour beyond its getters and setters.
 */
package com.dalbemex.base.response;

import java.math.BigDecimal;
import java.util.List;

/**
 * A service task (work order) of a customer: the product booked, the customer, place and time, its status, whether it was rated, and its pictures.
 */
public class TaskDetailContent {
    /**
     * workOrderId, orderId and orderItemSeqId are independent strings; nothing here ties one to
     * another.
     */
    private String workOrderId;
    private String orderId;
    private String orderItemSeqId;
    private String workOrderName;
    /**
     * Status is free text, so code acting on it compares string values; nothing here lists the
     * values it can take.
     */
    private String currentStatus;
    private String customerName;
    /**
     * Kept as text, so leading zeros and signs survive as given.
     */
    private String customerPhone;
    private String taskAddress;
    /**
     * Both planned times are longs that read 0 when absent; nothing here checks that the end is
     * not before the start.
     */
    private long estimatedStartDate;
    private long estimatedEndDate;
    /**
     * This is a String, not a boolean, so it is tested by value and is null when absent.
     */
    private String isEvaluated;
    private String productName;
    private String productDescription;
    /**
     * BigDecimal keeps the price exact, so compare prices with compareTo: 10.0 and 10.00 are equal
     * by compareTo but not by equals.
     */
    private BigDecimal productPrice;
    private String supplierName;
    /**
     * A list of picture addresses despite the singular name; it is null when absent, so check it
     * before iterating.
     */
    private List<String> imageUrl;

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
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

    public String getWorkOrderName() {
        return workOrderName;
    }

    public void setWorkOrderName(String workOrderName) {
        this.workOrderName = workOrderName;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getTaskAddress() {
        return taskAddress;
    }

    public void setTaskAddress(String taskAddress) {
        this.taskAddress = taskAddress;
    }

    public long getEstimatedStartDate() {
        return estimatedStartDate;
    }

    public void setEstimatedStartDate(long estimatedStartDate) {
        this.estimatedStartDate = estimatedStartDate;
    }

    public long getEstimatedEndDate() {
        return estimatedEndDate;
    }

    public void setEstimatedEndDate(long estimatedEndDate) {
        this.estimatedEndDate = estimatedEndDate;
    }

    public String getIsEvaluated() {
        return isEvaluated;
    }

    public void setIsEvaluated(String isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }
}
