/*
 * Carries the price parts of an order: product total, express, coupon and voucher amounts, the
 * final amount to pay, and whether a coupon or voucher card was used. Nothing here derives
 * finalPayPrice from the other amounts; callers set each value themselves.
 */
package com.dalbemex.base.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceInfoVO implements Serializable{
	/**
	 * The only amount that starts non-null. getProductsPrice returns zero before any set, while
	 * the other BigDecimal getters return null until assigned.
	 */
	private BigDecimal productsPrice = BigDecimal.valueOf(0);
	private BigDecimal expressPrice;
	private BigDecimal couponPrice;
	
	private BigDecimal finalPayPrice;//最终实付价

	/**
	 * Both card flags default to false and are not tied to couponPrice or voucherPrice, so a price
	 * can be set while its flag stays false.
	 */
	private boolean couponCardUsed;
	
	private boolean voucherCardUsed;
	private BigDecimal voucherPrice;
	
	public boolean isCouponCardUsed() {
		return couponCardUsed;
	}

	public void setCouponCardUsed(boolean couponCardUsed) {
		this.couponCardUsed = couponCardUsed;
	}

	public BigDecimal getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(BigDecimal couponPrice) {
		this.couponPrice = couponPrice;
	}

	public BigDecimal getExpressPrice() {
		return expressPrice;
	}

	public void setExpressPrice(BigDecimal expressPrice) {
		this.expressPrice = expressPrice;
	}


	public BigDecimal getFinalPayPrice() {
		return finalPayPrice;
	}

	public void setFinalPayPrice(BigDecimal finalPayPrice) {
		this.finalPayPrice = finalPayPrice;
	}
	
	public BigDecimal getProductsPrice() {
		return productsPrice;
	}
	
	public void setProductsPrice(BigDecimal productsPrice) {
		this.productsPrice = productsPrice;
	}

	public boolean isVoucherCardUsed() {
		return voucherCardUsed;
	}

	public void setVoucherCardUsed(boolean voucherCardUsed) {
		this.voucherCardUsed = voucherCardUsed;
	}

	public BigDecimal getVoucherPrice() {
		return voucherPrice;
	}

	public void setVoucherPrice(BigDecimal voucherPrice) {
		this.voucherPrice = voucherPrice;
	}
	
}
