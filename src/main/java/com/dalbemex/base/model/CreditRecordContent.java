package com.dalbemex.base.model;

/**
 * The credit records of a kind: their total and one page of them.
 */
public class CreditRecordContent {
    private double total;
    private InviteRecord pageData;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public InviteRecord getPageData() {
        return pageData;
    }

    public void setPageData(InviteRecord pageData) {
        this.pageData = pageData;
    }
}
