/*
 * Carries one bound product entry: device identity and users, bound and health flags, images,
 * catalog ids and shop fields. It also has fields that BluetoothEquipmentEntity lacks: maxUserNum,
 * networkDevFlag, lastBindPhoneId, a button flag and dummyUserNames. Every method is a plain
 * getter or setter with no defaults or checks, so an unset reference reads as null and an unset
 * primitive as false or 0. Unlike BluetoothEquipmentEntity, this class does not implement
 * Serializable, and getImgUrl returns null when no list was set.
 */
package com.dalbemex.base.model;

import java.util.List;

/**
 * Not Serializable, so ObjectOutputStream throws NotSerializableException if asked to write an
 * instance directly.
 */
public class BoundProductBean {
    private String deviceRemarkName;
    private String androidDevName;
    private String appChannel;
    private String devIdentity;
    private String deviceId;
    /**
     * deviceBound and healthDevice are primitive flags and read false until set.
     */
    private boolean deviceBound;
    private String descriptionNoHtml;
    private List<DeviceUserBean> deviceUsers;
    private String healthDevType;
    private boolean healthDevice;
    /**
     * getImgUrl returns this exactly as stored, so callers must handle null, unlike the entity
     * version that substitutes an empty list.
     */
    private List<String> imgUrl;
    private String iosServId;
    private String longDescription;
    /**
     * Primitive, so it reads 0 until set. Nothing here compares it with the size of deviceUsers.
     */
    private int maxUserNum;
    private String networkDevFlag;
    private int orderSeq;
    private String primaryProductCategoryId;
    private String productId;
    private String productName;
    private String productStatusId;
    private String thirdPartyShopEnumId;
    private String thirdPartyShopFlag;
    private String thirdPartyShopUrl;
    private String usageTxt;
    private String lastBindPhoneId;
    /**
     * The field is named isButton while the accessors are isButton() and setButton(), so
     * bean-style introspection sees a property called button. Tools that map fields by name see
     * isButton instead.
     */
    private boolean isButton;
    /**
     * A separate string list, not derived from deviceUsers; nothing here keeps the two in step.
     */
    private List<String> dummyUserNames;

    public String getDeviceRemarkName() {
        return deviceRemarkName;
    }

    public void setDeviceRemarkName(String deviceRemarkName) {
        this.deviceRemarkName = deviceRemarkName;
    }

    public String getDescriptionNoHtml() {
        return descriptionNoHtml;
    }

    public void setDescriptionNoHtml(String descriptionNoHtml) {
        this.descriptionNoHtml = descriptionNoHtml;
    }

    public String getHealthDevType() {
        return healthDevType;
    }

    public void setHealthDevType(String healthDevType) {
        this.healthDevType = healthDevType;
    }

    public boolean isButton() {
        return isButton;
    }

    /**
     * Assigning without this works because the parameter is named button and does not shadow the
     * isButton field.
     */
    public void setButton(boolean button) {
        isButton = button;
    }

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

    public String getDevIdentity() {
        return devIdentity;
    }

    public void setDevIdentity(String devIdentity) {
        this.devIdentity = devIdentity;
    }

    public boolean isDeviceBound() {
        return deviceBound;
    }

    public void setDeviceBound(boolean deviceBound) {
        this.deviceBound = deviceBound;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<DeviceUserBean> getDeviceUsers() {
        return deviceUsers;
    }

    public void setDeviceUsers(List<DeviceUserBean> deviceUsers) {
        this.deviceUsers = deviceUsers;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it change this bean.
     * Reads null when never set.
     */
    public List<String> getDummyUserNames() {
        return dummyUserNames;
    }

    public void setDummyUserNames(List<String> dummyUserNames) {
        this.dummyUserNames = dummyUserNames;
    }

    public boolean isHealthDevice() {
        return healthDevice;
    }

    public void setHealthDevice(boolean healthDevice) {
        this.healthDevice = healthDevice;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIosServId() {
        return iosServId;
    }

    public void setIosServId(String iosServId) {
        this.iosServId = iosServId;
    }

    public String getLastBindPhoneId() {
        return lastBindPhoneId;
    }

    public void setLastBindPhoneId(String lastBindPhoneId) {
        this.lastBindPhoneId = lastBindPhoneId;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public int getMaxUserNum() {
        return maxUserNum;
    }

    public void setMaxUserNum(int maxUserNum) {
        this.maxUserNum = maxUserNum;
    }

    public String getNetworkDevFlag() {
        return networkDevFlag;
    }

    public void setNetworkDevFlag(String networkDevFlag) {
        this.networkDevFlag = networkDevFlag;
    }

    public int getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(int orderSeq) {
        this.orderSeq = orderSeq;
    }

    public String getPrimaryProductCategoryId() {
        return primaryProductCategoryId;
    }

    public void setPrimaryProductCategoryId(String primaryProductCategoryId) {
        this.primaryProductCategoryId = primaryProductCategoryId;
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

    public String getThirdPartyShopEnumId() {
        return thirdPartyShopEnumId;
    }

    public void setThirdPartyShopEnumId(String thirdPartyShopEnumId) {
        this.thirdPartyShopEnumId = thirdPartyShopEnumId;
    }

    public String getThirdPartyShopFlag() {
        return thirdPartyShopFlag;
    }

    public void setThirdPartyShopFlag(String thirdPartyShopFlag) {
        this.thirdPartyShopFlag = thirdPartyShopFlag;
    }

    public String getThirdPartyShopUrl() {
        return thirdPartyShopUrl;
    }

    public void setThirdPartyShopUrl(String thirdPartyShopUrl) {
        this.thirdPartyShopUrl = thirdPartyShopUrl;
    }

    public String getUsageTxt() {
        return usageTxt;
    }

    public void setUsageTxt(String usageTxt) {
        this.usageTxt = usageTxt;
    }
}
