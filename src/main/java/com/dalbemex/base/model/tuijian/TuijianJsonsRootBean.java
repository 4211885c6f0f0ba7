/*
 * Wraps a list of Content entries with a request sequence number, a status code and a success
 * flag. getContent returns the stored list itself, or null when none was set, and the ints start
 * at 0.
 */
package com.dalbemex.base.model.tuijian;

import java.util.List;

public class TuijianJsonsRootBean {

    private List<Content> content;
    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public List<Content> getContent() {
        return this.content;
    }

    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }

    public int getReqseq() {
        return this.reqseq;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public int getStatuscode() {
        return this.statuscode;
    }

    public void setSuccessstatuscode(boolean successstatuscode) {
        this.successstatuscode = successstatuscode;
    }

    /**
     * Uses get rather than is for the boolean, so callers must call getSuccessstatuscode.
     */
    public boolean getSuccessstatuscode() {
        return this.successstatuscode;
    }

}
