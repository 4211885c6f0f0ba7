/*
 * Carries the details of one service work order: status, rating, priority, planned and actual
 * times, address, customer, provider and product data, and a price. Every field has a plain getter
 * and setter with no checks. It implements Parcelable so an instance can be put in an Android
 * Parcel. However, writeToParcel and CREATOR move only the order id, the planned start time and
 * the order name. Any other field comes back from a parcel at its Java default.
 */
package com.dalbemex.base.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class ServiceTaskDetail implements Parcelable{
    /**
     * Package-private, like several fields below, so classes in this package can read or write it
     * without the setter.
     */
    String workOrderId; //任务id
    private String currentStatus; //执行状态
    private String workOrderName; //任务名称
    private String isEvaluated; //是否评价
    private short evaluation; //评价星级
    private String priorityEnumId; //优先级
    /**
     * The four long times carry no unit in this class, and one that was never set reads as 0.
     */
    private long estimatedStartDate; //计划开始时间
    private long estimatedEndDate; //计划结束时间
    private long actualStartDate; //实际开始时间
    private long actualSEndDate; //实际结束时间
    /**
     * Unlike the four long times, this is an object and stays null until set. It is not written to
     * a parcel.
     */
    private Timestamp lastStatusUpdate; //最后一次更新时间

    String productDescription;
    /**
     * May stay null, since setImageUrl accepts null and nothing sets a default.
     */
    private List<String> imageUrl;
    /**
     * Null until set and not carried through a parcel.
     */
    BigDecimal productPrice; //任务金额

    /**
     * When no list was set, this returns a new empty list, so adding to that result stores nothing
     * here. A list that was set is returned itself, so edits to it show up in this object.
     */
    public List<String> getImageUrl() {
        return imageUrl==null?new ArrayList<String>():imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }
    String taskAddress; //服务地点
    String customerName; //服务客户

    public String getTaskAddress() {
        return taskAddress;
    }

    public void setTaskAddress(String taskAddress) {
        this.taskAddress = taskAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getGeracomiumName() {
        return geracomiumName;
    }

    public void setGeracomiumName(String geracomiumName) {
        this.geracomiumName = geracomiumName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    String supplierName; //服务提供方（服务商）
    String geracomiumName; //服务提供方（公会）
    String productName; //商品名称
    String productCategory; //商品类别
    String customerPhone; //客户电话

    public Timestamp getLastStatusUpdate() {
        return lastStatusUpdate;
    }

    public void setLastStatusUpdate(Timestamp lastStatusUpdate) {
        this.lastStatusUpdate = lastStatusUpdate;
    }

    public String getPriorityEnumId() {
        return priorityEnumId;
    }

    public void setPriorityEnumId(String priorityEnumId) {
        this.priorityEnumId = priorityEnumId;
    }

    public String getWorkOrderName() {
        return workOrderName;
    }

    public void setWorkOrderName(String workOrderName) {
        this.workOrderName = workOrderName;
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

    public long getActualStartDate() {
        return actualStartDate;
    }

    public void setActualStartDate(long actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    public long getActualSEndDate() {
        return actualSEndDate;
    }

    public void setActualSEndDate(long actualSEndDate) {
        this.actualSEndDate = actualSEndDate;
    }

    public String getIsEvaluated() {
        return isEvaluated;
    }

    public void setIsEvaluated(String isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

    public short getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(short evaluation) {
        this.evaluation = evaluation;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract: createFromParcel reads string, long, string in the same
        // sequence. Adding a field here needs the matching read at the same position there, or
        // later values are read from the wrong place.
        dest.writeString(workOrderId);
        dest.writeLong(estimatedStartDate);
        dest.writeString(workOrderName);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a parcel and to
     * make typed arrays.
     */
    public static final Creator<ServiceTaskDetail> CREATOR = new Creator<ServiceTaskDetail>() {
        @Override
        public ServiceTaskDetail createFromParcel(Parcel source) {
            // Built with the implicit no-argument constructor, so every field not read below keeps
            // its default. For example, getImageUrl returns an empty list and getProductPrice
            // returns null.
            ServiceTaskDetail m = new ServiceTaskDetail();
            m.workOrderId = source.readString();
            m.estimatedStartDate = source.readLong();
            m.workOrderName = source.readString();
            return m;
        }

        @Override
        public ServiceTaskDetail[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new ServiceTaskDetail[size];
        }
    };
}
