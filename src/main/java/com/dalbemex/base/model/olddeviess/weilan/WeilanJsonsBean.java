/*
 * Wraps a response whose content is a single boolean, together with the request sequence, status
 * code and success flag. Because content is a primitive, a value that was never set reads as
 * false, the same as a real false.
 */
package com.dalbemex.base.model.olddeviess.weilan;

public class WeilanJsonsBean {
    private boolean content;
    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;

    public void setContent(boolean content) {
        this.content = content;
    }

    public boolean getContent() {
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
