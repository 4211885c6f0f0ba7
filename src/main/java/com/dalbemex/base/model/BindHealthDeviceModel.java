/*
 * Describes a health device product and its binding state for display: names, descriptions, ids,
 * type, image URLs, usage text and the users attached to the device. It is a plain bean; every
 * getter returns its field as stored, so unset strings and lists are null. No setter validates its
 * input or keeps related fields in step.
 */
package com.dalbemex.base.model;

import java.util.List;

public class BindHealthDeviceModel {

    private String androidDevName;
    private String appChannel;
    private String descriptionNoHtml;
    private String devIdentity;
    //设备是否已经被绑定
    private boolean deviceBound;
    private String deviceId;
    private String deviceRemarkName;
    private List<DeviceUserBean> deviceUsers;
    private String healthDevType;
    private boolean healthDevice;
    private List<String> imgUrl;
    private String productId;
    private String productName;
    private String productStatusId;
    private String subTitlePromo;
    private String thirdPartyShopFlag;
    private String usageTxt;

    public String getAndroidDevName() {
        return androidDevName;
    }

    public void setAndroidDevName(String androidDevName) {
        this.androidDevName = androidDevName;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    /**
     * Returned as stored; the class does not strip markup itself.
     */
    public String getDescriptionNoHtml() {
        return descriptionNoHtml;
    }

    public void setDescriptionNoHtml(String descriptionNoHtml) {
        this.descriptionNoHtml = descriptionNoHtml;
    }

    public String getDevIdentity() {
        return devIdentity;
    }

    public void setDevIdentity(String devIdentity) {
        this.devIdentity = devIdentity;
    }

    /**
     * Independent of deviceUsers: the flag is never derived from whether that list is empty, so
     * the two can disagree if set inconsistently.
     */
    public boolean isDeviceBound() {
        return deviceBound;
    }

    public void setDeviceBound(boolean deviceBound) {
        this.deviceBound = deviceBound;
    }

    /**
     * deviceId, devIdentity and productId are separate strings with no link enforced between them.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceRemarkName() {
        return deviceRemarkName;
    }

    public void setDeviceRemarkName(String deviceRemarkName) {
        this.deviceRemarkName = deviceRemarkName;
    }

    /**
     * Returns the stored list itself, or null if it was never set; changes made through it show up
     * in this object.
     */
    public List<DeviceUserBean> getDeviceUsers() {
        return deviceUsers;
    }

    public void setDeviceUsers(List<DeviceUserBean> deviceUsers) {
        this.deviceUsers = deviceUsers;
    }

    public String getHealthDevType() {
        return healthDevType;
    }

    public void setHealthDevType(String healthDevType) {
        this.healthDevType = healthDevType;
    }

    /**
     * Separate from healthDevType; setting one leaves the other unchanged.
     */
    public boolean isHealthDevice() {
        return healthDevice;
    }

    public void setHealthDevice(boolean healthDevice) {
        this.healthDevice = healthDevice;
    }

    /**
     * Same as deviceUsers: the stored list reference, or null.
     */
    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductStatusId() {
        return productStatusId;
    }

    public void setProductStatusId(String productStatusId) {
        this.productStatusId = productStatusId;
    }

    public String getSubTitlePromo() {
        return subTitlePromo;
    }

    public void setSubTitlePromo(String subTitlePromo) {
        this.subTitlePromo = subTitlePromo;
    }

    /**
     * Kept as a String rather than a boolean, so it holds whatever value the source supplies;
     * nothing here parses it.
     */
    public String getThirdPartyShopFlag() {
        return thirdPartyShopFlag;
    }

    public void setThirdPartyShopFlag(String thirdPartyShopFlag) {
        this.thirdPartyShopFlag = thirdPartyShopFlag;
    }

    /**
     * usageTxt, like the other text fields, has no empty-string default and may be null.
     */
    public String getUsageTxt() {
        return usageTxt;
    }

    public void setUsageTxt(String usageTxt) {
        this.usageTxt = usageTxt;
    }
}
