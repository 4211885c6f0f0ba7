/*
 * Holds one invoice as ten strings with plain get/set pairs and no checks; being Serializable, it
 * can be written whole with Java serialization. Type fields are kept as text, so a caller tells
 * invoice kinds apart by comparing strings.
 */
package com.dalbemex.base.model.shop;

import java.io.Serializable;

/**
 * An invoice the user has kept for orders.
 */
public class InvoiceListModel implements Serializable {
    private String invoiceId;
    /**
     * invoiceType, invoiceContentType and invoiceMediaType are separate fields; nothing here keeps
     * them consistent, so a caller setting one must also set the others that depend on it.
     */
    private String invoiceType;
    private String invoiceContentType;
    private String invoiceMediaType;
    private String receiverName;
    private String postAddress;
    /**
     * Text, so leading zeros and a plus sign survive; storing it as a number would lose them.
     */
    private String phoneNumber;
    /**
     * companyName, taxNumber and bankNumber stay null when not set, so code showing them must
     * handle null rather than expect an empty string.
     */
    private String companyName;
    private String taxNumber;
    private String bankNumber;

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceContentType() {
        return invoiceContentType;
    }

    public void setInvoiceContentType(String invoiceContentType) {
        this.invoiceContentType = invoiceContentType;
    }

    public String getInvoiceMediaType() {
        return invoiceMediaType;
    }

    public void setInvoiceMediaType(String invoiceMediaType) {
        this.invoiceMediaType = invoiceMediaType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }
}
