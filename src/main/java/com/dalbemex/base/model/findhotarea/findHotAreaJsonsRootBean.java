/*
 * Wraps a findhotarea Content with a request sequence, status code and success flag. Each field is
 * reached through a getter and setter that read or write it directly, with no checks.
 */
package com.dalbemex.base.model.findhotarea;

public class findHotAreaJsonsRootBean {

    private Content content;
    private int reqseq;
    private int statuscode;
    /**
     * The boolean uses a get-prefixed getter rather than an is-prefixed one, and it reads false
     * until set.
     */
    private boolean successstatuscode;

    public void setContent(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }

    public int getReqseq() {
        return reqseq;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setSuccessstatuscode(boolean successstatuscode) {
        this.successstatuscode = successstatuscode;
    }

    public boolean getSuccessstatuscode() {
        return successstatuscode;
    }

}
