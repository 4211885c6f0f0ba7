/*
 * Wraps the my-service response: a single myservice Content object plus the request sequence,
 * status code and success flag. Unlike ServiceBean, the content here is one object rather than a
 * list, and it is null until set.
 */
package com.dalbemex.base.model.newservice.myservice;

public class MyserviceBean {
    private Content content;
    private int reqseq;
    private int statuscode;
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
