/*
 * Wraps a server reply listing service kinds, alongside request sequence, status code and success
 * flag, each passed through its getter and setter unchanged.
 */
package com.dalbemex.base.model.positioner.map;

import java.util.List;

/**
 * The kinds of service that can be looked for around a tracker.
 */
public class ServiceCategoryBean {
    /**
     * Null until set; callers iterating it must check for null, and the getter returns this same
     * list.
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
     * One kind of service around the device; its name is the search word.
     */
    public static class ContentBean {
        /**
         * id and name are independent strings; nothing here checks that an id is unique or that a
         * name is non-empty, so an empty name is used as it is.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
