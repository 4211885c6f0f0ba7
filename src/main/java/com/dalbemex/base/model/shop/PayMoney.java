/*
 * Carries the payment data the server returns for an order, as nine strings passed through get/set
 * unchanged. Fields the reply leaves out stay null, so a caller should check the ones its payment
 * path needs before using them.
 */
package com.dalbemex.base.model.shop;

/**
 * What the server gives back to pay an order: the order id, the signed order string for Alipay
 * (orderInfoSign), and the fields of a WeChat pay request (appid, partnerid, prepayid,
 * packageName, noncestr, timestamp, sign).
 */
public class PayMoney {

    private String orderId;
    /**
     * One opaque string; pass it on whole, since editing or re-encoding it would change what was
     * signed.
     */
    private String orderInfoSign;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageName;
    private String noncestr;
    /**
     * Text, not a number, so it is passed on exactly as received without reformatting.
     */
    private String timestamp;
    /**
     * Kept as received; altering any other WeChat field here after receipt would leave this
     * signature out of step with it.
     */
    private String sign;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderInfoSign() {
        return orderInfoSign;
    }

    public void setOrderInfoSign(String orderInfoSign) {
        this.orderInfoSign = orderInfoSign;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
