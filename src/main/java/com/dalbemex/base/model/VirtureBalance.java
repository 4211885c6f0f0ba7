/*
 * Virtual-asset balance holding three amounts (government grant, old-age pension and loving cash),
 * each paired with its currently available amount, plus string flags for payment-password setup
 * and payment-mobile changes. The fields are protected, so subclasses can read them directly and
 * skip the getters' null defaults.
 */
package com.dalbemex.base.model;

import java.math.BigDecimal;

/**
 * 虚拟资产余额
 */

public class VirtureBalance {

    /**
     * 政府补贴金额（元）
     */
    protected BigDecimal goverGrantCash;
    /**
     * 老年金额（元）
     */
    protected BigDecimal oldAgePension;
    /**
     * 甜心币金额（元）
     */
    protected BigDecimal lovingCash;

    /**
     * 政府补贴当前可用值（元）
     */
    protected BigDecimal goverGrantCashAvailable;
    /**
     * 老年金额当前可用值（元）
     */
    protected BigDecimal oldAgePensionAvailable;
    /**
     * 甜心币当前可用值（元）
     */
    protected BigDecimal lovingCashAvailable;

    /**
     * 支付密码设置标志
     */
    protected String lovingPayPasswordSetFlag;

    /**
     * 支付手机号修改标志
     */
    protected String lovingPayMobileChanged;

    public String getLovingPayMobileChanged() {
        return lovingPayMobileChanged;
    }

    public void setLovingPayMobileChanged(String lovingPayMobileChanged) {
        this.lovingPayMobileChanged = lovingPayMobileChanged;
    }

    /**
     * The flag is a String rather than a boolean, and no value is interpreted in this class.
     */
    public String getLovingPayPasswordSetFlag() {
        return lovingPayPasswordSetFlag;
    }

    public void setLovingPayPasswordSetFlag(String lovingPayPasswordSetFlag) {
        this.lovingPayPasswordSetFlag = lovingPayPasswordSetFlag;
    }

    public BigDecimal getGoverGrantCash() {
        return goverGrantCash;
    }

    public void setGoverGrantCash(BigDecimal goverGrantCash) {
        this.goverGrantCash = goverGrantCash;
    }

    public BigDecimal getGoverGrantCashAvailable() {
        return goverGrantCashAvailable;
    }

    public void setGoverGrantCashAvailable(BigDecimal goverGrantCashAvailable) {
        this.goverGrantCashAvailable = goverGrantCashAvailable;
    }

    public BigDecimal getLovingCash() {
        // Only the two lovingCash getters turn null into zero. An unset lovingCash reads as 0
        // here, while the goverGrantCash and oldAgePension getters return null when unset, so code
        // that sums all balances must check those.
        return lovingCash == null ? BigDecimal.valueOf(0L) : lovingCash;
    }

    public void setLovingCash(BigDecimal lovingCash) {
        this.lovingCash = lovingCash;
    }

    public BigDecimal getLovingCashAvailable() {
        return lovingCashAvailable == null ? BigDecimal.valueOf(0L) : lovingCashAvailable;
    }

    public void setLovingCashAvailable(BigDecimal lovingCashAvailable) {
        this.lovingCashAvailable = lovingCashAvailable;
    }

    public BigDecimal getOldAgePension() {
        return oldAgePension;
    }

    public void setOldAgePension(BigDecimal oldAgePension) {
        this.oldAgePension = oldAgePension;
    }

    public BigDecimal getOldAgePensionAvailable() {
        return oldAgePensionAvailable;
    }

    public void setOldAgePensionAvailable(BigDecimal oldAgePensionAvailable) {
        this.oldAgePensionAvailable = oldAgePensionAvailable;
    }
}
