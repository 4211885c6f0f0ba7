/*
 * Collects a new service order's inputs as string fields with getters and setters, and checks none
 * of them. Every value, the numeric ones included, is text, so the caller formats numbers before
 * setting them and the receiving side parses them. Fields left unset stay null.
 */
package com.dalbemex.base.model.newmyservice;

/**
 * A new service order as the app sends it (as JSON): service, time (epoch milliseconds as text), place, contact, price and quantity, and optionally the worker wanted, the kind of order and a note.
 */
public class createServiceOrderBean {
    private String serviceId;
    /**
     * Held as text, unlike EntityBean.ServiceTasksBean.appointmentDate, which is a long. For
     * example, String.valueOf(86400000L) gives "86400000".
     */
    private String appointmentDate;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String address1;
    private String contactsName;
    private String contactsPhone;
    /**
     * Held as text, while EntityBean.ItemsBean.price is a double. String.valueOf(25.5) gives
     * "25.5", but 0.1 + 0.2 gives "0.30000000000000004", so the digits depend on how the caller
     * formats the value.
     */
    private String price;
    /**
     * Held as text, mirroring the int quantity of EntityBean.ItemsBean.
     */
    private String quantity;
    /**
     * Optional, like orderServiceType and comments. It stays null when the caller never sets it.
     */
    private String servicePersonalId;
    private String orderServiceType;
    private String comments;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getServicePersonalId() {
        return servicePersonalId;
    }

    public void setServicePersonalId(String servicePersonalId) {
        this.servicePersonalId = servicePersonalId;
    }

    public String getOrderServiceType() {
        return orderServiceType;
    }

    public void setOrderServiceType(String orderServiceType) {
        this.orderServiceType = orderServiceType;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
