/*
 * Wraps a server reply listing reporting-interval options, with request sequence, status code and
 * success flag; each field is read and written as is.
 */
package com.dalbemex.base.model.positioner.deviceInfo;

import java.util.List;

/**
 * The intervals at which a tracker can report its position.
 */
public class EcholocationFrequequencyBean {
    /**
     * Null until set; the getter hands back this very list, not a copy.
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
     * One reporting interval: enumId is the minutes, description the text shown.
     */
    public static class ContentBean {
        /**
         * enumId is kept as text; to use it as a number, parse it, for example
         * Integer.parseInt("5") gives 5, while a non-numeric id throws NumberFormatException.
         */
        private String enumId;
        /**
         * Nothing here ties the shown text to enumId, so whoever fills the entry keeps the two in
         * step.
         */
        private String description;

        public String getEnumId() {
            return enumId;
        }

        public void setEnumId(String enumId) {
            this.enumId = enumId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
