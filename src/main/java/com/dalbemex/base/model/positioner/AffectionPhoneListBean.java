/*
 * Wraps a server reply: a list of number slots plus the request sequence, a numeric status and a
 * success flag, each passed in and out unchanged by its getter and setter. Until set, the numeric
 * fields read 0 and the flag reads false.
 */
package com.dalbemex.base.model.positioner;

import java.util.List;

/**
 * The numbers a tracker calls: family, service and SOS.
 */
public class AffectionPhoneListBean {
    /**
     * Holds the caller's list itself, not a copy, and stays null until set, so check for null
     * before iterating.
     */
    private List<ContentBean> content;
    private int reqseq;
    private int statusCode;
    private boolean successStatusCode;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public int getReqseq() {
        return reqseq;
    }

    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccessStatusCode() {
        return successStatusCode;
    }

    public void setSuccessStatusCode(boolean successStatusCode) {
        this.successStatusCode = successStatusCode;
    }

    /**
     * One number slot: sortNo 1 and 2 are the family numbers, 3 the service number, 4 the SOS number.
     */
    public static class ContentBean {
        /**
         * sortNo is text, not a number, so a slot is picked by comparing strings, for example
         * "3".equals(getSortNo()), which is also false for null.
         */
        private String sortNo;
        private String name;
        private String num;

        public String getSortNo() {
            return sortNo;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
