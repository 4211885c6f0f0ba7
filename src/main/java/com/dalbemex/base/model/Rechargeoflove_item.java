package com.dalbemex.base.model;

/**
 * Holds one payment row as three strings: title, time and amount. None of them is parsed or
 * checked.
 */
public class Rechargeoflove_item {

	/**
	 * The fields have package access, so classes in this package can read and write them without
	 * the accessors.
	 */
	String Paymenttitle;
	String Paymenttime;
	String AmountofPayment;

	public String getPaymenttitle() {
		return Paymenttitle;
	}

	public void setPaymenttitle(String paymenttitle) {
		Paymenttitle = paymenttitle;
	}

	public String getPaymenttime() {
		return Paymenttime;
	}

	public void setPaymenttime(String paymenttime) {
		Paymenttime = paymenttime;
	}

	public String getAmountofPayment() {
		return AmountofPayment;
	}

	public void setAmountofPayment(String amountofPayment) {
		AmountofPayment = amountofPayment;
	}
}
