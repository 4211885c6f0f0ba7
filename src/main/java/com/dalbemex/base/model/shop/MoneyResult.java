/*
 * Carries several price figures and a success flag as plain float fields with accessors. Nothing
 * here computes finalPayPrice from the other amounts, so whatever fills the object must keep them
 * consistent. Unlike most shop models here, it is not Serializable.
 */
package com.dalbemex.base.model.shop;

public class MoneyResult {
    /**
     * All amounts are float and hold binary approximations; 0.1, for example, is stored as about
     * 0.1000000015, so sums done elsewhere may need rounding before display.
     */
    private float productsPrice;    //商品支付的费用
    private float expressPrice;    //运费
    private float couponPrice;    //使用优惠券减免的费用
    private float voucherPrice;    //消费券抵扣的费用
    private float finalPayPrice;    //最终支付的费用

    /**
     * Defaults to false, so an instance whose flag was never set reads as unsuccessful.
     */
    private boolean successStatusCode;    //操作是否成功


    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public float getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(float expressPrice) {
        this.expressPrice = expressPrice;
    }

    public float getFinalPayPrice() {
        return finalPayPrice;
    }

    public void setFinalPayPrice(float finalPayPrice) {
        this.finalPayPrice = finalPayPrice;
    }

    public float getProductsPrice() {
        return productsPrice;
    }

    public void setProductsPrice(float productsPrice) {
        this.productsPrice = productsPrice;
    }

    public float getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(float voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    public boolean isSuccessStatusCode() {
        return successStatusCode;
    }

    public void setSuccessStatusCode(boolean successStatusCode) {
        this.successStatusCode = successStatusCode;
    }
}
