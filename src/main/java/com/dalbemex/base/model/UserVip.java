/*
 * Membership card data. Several getters substitute a value for null instead of returning null: the
 * text fields give "", getVipType gives a fixed default label, getCardPrice gives zero, and
 * getCardNumber adds a prefix. Fields without such defaults are returned as stored.
 */
package com.dalbemex.base.model;

import java.math.BigDecimal;

public class UserVip {

    private BigDecimal cardPrice;
    private String cardNumber;//卡号
    private String vipTypeDescription;
    private String vipType;
    private long valedate;
    private long beginDate;
    /**
     * initMeasuerTimes is a String while gluMeasuerTimes is an int, so comparing the two requires
     * parsing this one first.
     */
    private String initMeasuerTimes;
    private boolean isGeraMember;
    private boolean vip;

    public String getBenefitHtml() {
        return benefitHtml == null ? "" : benefitHtml;
    }

    public void setBenefitHtml(String benefitHtml) {
        this.benefitHtml = benefitHtml;
    }

    public String getUsageHtml() {
        return usageHtml == null ? "" : usageHtml;
    }

    public void setUsageHtml(String usageHtml) {
        this.usageHtml = usageHtml;
    }

    /**
     * benefitHtml and usageHtml hold HTML text, and their getters return "" when the field is
     * null.
     */
    private String benefitHtml;
    private String usageHtml;

    /**
     * 降糖次数，本次测量的
     */
    private int gluMeasuerTimes;

    /**
     * vip 优惠百分比
     */
    private int vipOff = 100;

    /**
     * 会员卡名称
     */
    private String memberName;

    /**
     * Writes the same field as setGeraMember, so either setter has the same effect.
     */
    public void setIsGeraMember(boolean isGeraMember) {
        this.isGeraMember = isGeraMember;
    }

    public String getVipTypeDescription() {
        return vipTypeDescription == null ? "" : vipTypeDescription;
    }

    public void setVipTypeDescription(String vipTypeDescription) {
        this.vipTypeDescription = vipTypeDescription;
    }

    public String getInitMeasuerTimes() {
        return initMeasuerTimes;
    }

    public void setInitMeasuerTimes(String initMeasuerTimes) {
        this.initMeasuerTimes = initMeasuerTimes;
    }

    public boolean isGeraMember() {
        return isGeraMember;
    }

    public void setGeraMember(boolean geraMember) {
        isGeraMember = geraMember;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getVipType() {
        // A null type falls back to the fixed Chinese label. A set value is returned unchanged.
        return vipType == null ? "普通会员" : vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public long getValedate() {
        return valedate;
    }

    public void setValedate(long valedate) {
        this.valedate = valedate;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public int getGluMeasuerTimes() {
        return gluMeasuerTimes;
    }

    public void setGluMeasuerTimes(int gluMeasuerTimes) {
        this.gluMeasuerTimes = gluMeasuerTimes;
    }

    /**
     * Returns 100 unless setVipOff has changed it, because the field is initialised to 100.
     */
    public int getVipOff() {
        return vipOff;
    }

    public void setVipOff(int vipOff) {
        this.vipOff = vipOff;
    }

    public String getMemberName() {
        return memberName == null ? "" : memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getCardNumber() {
        // The prefix is added only on read. A stored "123456" comes back as "NO:123456", and null
        // gives "" with no prefix.
        return cardNumber == null ? "" : "NO:" + cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public BigDecimal getCardPrice() {
        // A null price reads as BigDecimal zero, so callers can add or compare without a null
        // check. setCardPrice(null) still stores null.
        return cardPrice == null ? BigDecimal.valueOf(0) : cardPrice;
    }

    public void setCardPrice(BigDecimal cardPrice) {
        this.cardPrice = cardPrice;
    }
}
