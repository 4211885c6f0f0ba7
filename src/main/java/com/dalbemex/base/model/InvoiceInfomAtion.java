/*
 * Carries the details of an invoice request as plain strings with no checks or conversion: the
 * header, content, amount and delivery method, plus a postal recipient with address, post code and
 * two phone numbers. It implements Serializable, and every field is a String, so a whole instance
 * can go through Java serialization without extra handling. Callers build it either with the empty
 * constructor and the setters, or with the nine-argument constructor.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

public class InvoiceInfomAtion implements Serializable{

    /**
     * Fields are package-private, so classes in com.dalbemex.base.model can bypass the setters.
     */
    String postMethodStr;
    String amount;
    String fixPhoneNumber;
    String invoiceContentStr;
    String  invoiceHeader;
    String phoneNumber;
    String postAddress;
    String postCode;
    String receiverName;

    /**
     * Leaves every field null until a setter runs.
     */
    public InvoiceInfomAtion() {
    }

    /**
     * Parameters follow the field declaration order, and all of them are Strings, so two swapped
     * arguments still compile and end up stored in the wrong fields.
     */
    public InvoiceInfomAtion( String postMethodStr, String amount, String fixPhoneNumber, String invoiceContentStr, String invoiceHeader, String phoneNumber, String postAddress, String postCode, String receiverName) {
        this.postMethodStr = postMethodStr;
        this.amount = amount;
        this.fixPhoneNumber = fixPhoneNumber;
        this.invoiceContentStr = invoiceContentStr;
        this.invoiceHeader = invoiceHeader;
        this.phoneNumber = phoneNumber;
        this.postAddress = postAddress;
        this.postCode = postCode;
        this.receiverName = receiverName;
    }

    public String getPostMethodStr() {
        return postMethodStr;
    }

    public void setPostMethodStr(String postMethodStr) {
        this.postMethodStr = postMethodStr;
    }

    /**
     * The amount is kept as text and is never parsed here, so callers format and validate it
     * themselves.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFixPhoneNumber() {
        return fixPhoneNumber;
    }

    public void setFixPhoneNumber(String fixPhoneNumber) {
        this.fixPhoneNumber = fixPhoneNumber;
    }

    public String getInvoiceContentStr() {
        return invoiceContentStr;
    }

    public void setInvoiceContentStr(String invoiceContentStr) {
        this.invoiceContentStr = invoiceContentStr;
    }

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
