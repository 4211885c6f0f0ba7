/*
 * Holds a flat record for one Bluetooth equipment product. It combines device fields (ids, remark
 * name, users, bound flag) with catalog fields (prices, descriptions, shop and category ids), all
 * reached through plain getters and setters. No method validates or derives data except getImgUrl,
 * which substitutes an empty list for null. The class is Serializable, so instances can be written
 * with Java serialization as long as every object they reference can be too. Most fields are
 * declared at the top, but healthDevice and imgUrl are declared between accessors.
 */
package com.dalbemex.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that value, and data serialized before such a change then fails to
 * deserialize with InvalidClassException.
 */
public class BluetoothEquipmentEntity implements Serializable {

    private String deviceRemarkName;
    private String deviceId;
    private String devIdentity;
    /**
     * Java serialization writes this list together with its elements, so the list implementation
     * and every DeviceUserBean in it must be serializable, or writeObject throws
     * NotSerializableException. Null is allowed, and the getter returns it as is.
     */
    private List<DeviceUserBean> deviceUsers;
    private String healthDevType;
    /**
     * Primitive flag, so a new instance reports false until setDeviceBound is called.
     */
    private boolean deviceBound;
    private String androidDevName;
    private String appChannel;
    private String appChannelName;
    /**
     * Prices are float, so decimal amounts are only approximated: 0.1f is stored as about
     * 0.100000001, and sums of many prices drift. Round or format them before showing or
     * comparing.
     */
    private float costPrice;
    private String description;
    private String descriptionNoHtml;
    private String geracomiuName;
    private String geracomiuPhone;
    private String geracomiumAddress;

    /**
     * The healthDevice field is declared further down, which Java allows for member access; it
     * defaults to false.
     */
    public boolean isHealthDevice() {
        return healthDevice;
    }

    public void setHealthDevice(boolean healthDevice) {
        this.healthDevice = healthDevice;
    }

    private boolean healthDevice;

    /**
     * Returns the stored list when one is set. When the field is null it returns a fresh empty
     * ArrayList that is not stored, so getImgUrl().add(url) on an entity with no images is lost,
     * and two calls return different lists. Callers never get null here.
     */
    public List<String> getImgUrl() {
        return imgUrl == null? new ArrayList<String>():imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        // Stores the reference passed in. Null is accepted and makes getImgUrl fall back to
        // unstored empty lists again.
        this.imgUrl = imgUrl;
    }

    private List<String> imgUrl;
    private String iosServId;
    private String longDescription;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int orderSeq;
    private String primaryProductCategoryId;
    private String productCategory;
    private String productId;
    private String productName;
    private String productStatu;
    /**
     * Kept as a separate field beside productStatu and never synchronized with it, so setting one
     * leaves the other unchanged.
     */
    private String productStatusId;
    private String productTopTypeId;
    /**
     * Float like costPrice, so the same rounding concerns apply.
     */
    private float salePrice;
    private String thirdPartyShopEnumId;
    private String thirdPartyShopFlag;
    private String thirdPartyShopName;
    private String thirdPartyShopUrl;
    private String usageTxt;

    public String getDeviceRemarkName() {
        return deviceRemarkName;
    }

    public void setDeviceRemarkName(String deviceRemarkName) {
        this.deviceRemarkName = deviceRemarkName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDevIdentity() {
        return devIdentity;
    }

    public void setDevIdentity(String devIdentity) {
        this.devIdentity = devIdentity;
    }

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

    public boolean isDeviceBound() {
        return deviceBound;
    }

    public void setDeviceBound(boolean deviceBound) {
        this.deviceBound = deviceBound;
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

    public String getAppChannelName() {
        return appChannelName;
    }

    public void setAppChannelName(String appChannelName) {
        this.appChannelName = appChannelName;
    }

    public float getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(float costPrice) {
        this.costPrice = costPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionNoHtml() {
        return descriptionNoHtml;
    }

    public void setDescriptionNoHtml(String descriptionNoHtml) {
        this.descriptionNoHtml = descriptionNoHtml;
    }

    public String getGeracomiuName() {
        return geracomiuName;
    }

    public void setGeracomiuName(String geracomiuName) {
        this.geracomiuName = geracomiuName;
    }

    public String getGeracomiuPhone() {
        return geracomiuPhone;
    }

    public void setGeracomiuPhone(String geracomiuPhone) {
        this.geracomiuPhone = geracomiuPhone;
    }

    public String getGeracomiumAddress() {
        return geracomiumAddress;
    }

    public void setGeracomiumAddress(String geracomiumAddress) {
        this.geracomiumAddress = geracomiumAddress;
    }


    public String getIosServId() {
        return iosServId;
    }

    public void setIosServId(String iosServId) {
        this.iosServId = iosServId;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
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

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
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

    public String getProductStatu() {
        return productStatu;
    }

    public void setProductStatu(String productStatu) {
        this.productStatu = productStatu;
    }

    public String getProductStatusId() {
        return productStatusId;
    }

    public void setProductStatusId(String productStatusId) {
        this.productStatusId = productStatusId;
    }

    public String getProductTopTypeId() {
        return productTopTypeId;
    }

    public void setProductTopTypeId(String productTopTypeId) {
        this.productTopTypeId = productTopTypeId;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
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

    public String getThirdPartyShopName() {
        return thirdPartyShopName;
    }

    public void setThirdPartyShopName(String thirdPartyShopName) {
        this.thirdPartyShopName = thirdPartyShopName;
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
