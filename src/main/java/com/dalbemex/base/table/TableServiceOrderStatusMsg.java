/*
 * ActiveAndroid table of service-order status messages, with BaseTable adding the user id and
 * creation time. Each row holds the order id, service name and description, appointment time,
 * title and subtitle, two message type fields and the matched technician count. Column names are
 * the field names. No column is unique, so several rows may share one order id.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "table_order_status")
public class TableServiceOrderStatusMsg extends BaseTable {
    /**
     * 订单号
     */
    @Column
    private String orderId;

    /**
     * 申请时间
     */
    @Column
    private long appointmentDate;

    /**
     * 服务名
     */
    @Column
    private String serviceName;

    /**
     * 是否正在显示
     */
    @Column
    private boolean isShowing;

    /**
     * 消息类型
     */
    @Column
    private int  messageContentType;

    /**
     * 消息主类型
     */
    @Column
    private String  messageType;

    /**
     * 通知标题
     */
    @Column
    private String title;

    /**
     * 通知子标题
     */
    @Column
    private String subTitle;

    /**
     * 服务匹配技师数
     */
    @Column
    private int  serviceOrderMatchTaskCount;

    /**
     * 服务简介
     */
    @Column
    private String  serviceSimpleDesc;


    public String getServiceSimpleDesc() {
        return serviceSimpleDesc;
    }

    public void setServiceSimpleDesc(String serviceSimpleDesc) {
        this.serviceSimpleDesc = serviceSimpleDesc;
    }

    public int getServiceOrderMatchTaskCount() {
        return serviceOrderMatchTaskCount;
    }

    /**
     * This is a plain int with no range check. Zero is also what a row holds when the count was
     * never set.
     */
    public void setServiceOrderMatchTaskCount(int serviceOrderMatchTaskCount) {
        this.serviceOrderMatchTaskCount = serviceOrderMatchTaskCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getAppointmentDate() {
        return appointmentDate;
    }

    /**
     * The value is stored as a raw long, with no conversion or check.
     */
    public void setAppointmentDate(long appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * This changes only the in-memory flag. Other code sees it once the instance is saved.
     */
    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public int getMessageContentType() {
        return messageContentType;
    }

    /**
     * messageContentType is an int and messageType is a String. They are separate columns, set
     * independently.
     */
    public void setMessageContentType(int messageContentType) {
        this.messageContentType = messageContentType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
